/*
 * Lists events passed in through the fragment arguments in a RecyclerView, with section headers
 * added by EventListUtil.addHeader. Search text filters the shown list by prefix through
 * ContainerSearchIndex. Two toggle buttons switch which list is current. The field
 * currentEventList is the state shared by search, toggling and refreshLayout. Taps come back
 * through onMethodCallback and either open an event detail dialog or start a database download.
 * onCreateView must run before onViewCreated, because the adapter and the first refresh need
 * rcView.
 */
package com.jalralor.showcase.container;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.Defines;
import com.jalralor.showcase.R;
import com.jalralor.showcase.events.EventDetailFragment;
import com.jalralor.showcase.events.EventListUtil;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ContainerListFragment extends Fragment implements AmazingAdapter2.AdapterCallback, TextWatcher, View.OnClickListener {

    /**
     * Argument key under which the caller stores a Parcels-wrapped List<Event>.
     */
    public static final String EVENT_LIST = "EVENT_LIST";

    private AmazingAdapter2 amazingAdapter;
    RecyclerView rcView;
    TextView headerTextBox;
    View searchBox;
    View customToggleBox;
    View customToggleCurrentButton;
    View customToggleMyEventButton;
    EditText searchEditText;

    private List<Event> defaultEventList = new ArrayList<>();
    private List<Event> myEventList = new ArrayList<>();
    /**
     * After onCreateView this refers to the same list object as defaultEventList, until the toggle
     * reassigns it.
     */
    private List<Event> currentEventList = new ArrayList<>();

    /**
     * Rebuilt whenever currentEventList changes, so prefix searches run against the list on
     * screen.
     */
    private ContainerSearchIndex containerSearchIndex;
    /**
     * Empty starting list for the adapter. Later content arrives through updateList.
     */
    private List<RootObject> rootObjects = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public List<Event> getDefaultEventList() {
        return defaultEventList;
    }

    public List<Event> getMyEventList() {
        return myEventList;
    }

    public List<Event> getCurrentEventList() {
        return currentEventList;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Bundle
        if (getArguments() != null) {
            // Without arguments, the default list stays empty and no search index is built.
            defaultEventList = Parcels.unwrap(getArguments().getParcelable(EVENT_LIST));
            currentEventList = defaultEventList;


            containerSearchIndex = new ContainerSearchIndex(currentEventList);
        }




        View root = inflater.inflate(R.layout.fragment_list_event, container, false);
        rcView = root.findViewById(R.id.rcView_list_fragment);
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        rcView.addItemDecoration(itemDecoration);
        headerTextBox = root.findViewById(R.id.textView_header_text_container);
        headerTextBox.setText(Defines.APP_TITLE);
        searchBox = root.findViewById(R.id.search_box);
        customToggleBox = root.findViewById(R.id.linearLayout_custom_toggleButton);
        // Search and toggle start hidden. addLayoutForContainerApp shows them again when
        // isClientApps is false.
        if (searchBox != null) {
            searchBox.setVisibility(View.GONE);
        }
        if (customToggleBox != null) {
            customToggleBox.setVisibility(View.GONE);
        }
        searchEditText = root.findViewById(R.id.editText_search);
        searchEditText.addTextChangedListener(this);

        customToggleCurrentButton = root.findViewById(R.id.custom_toggle_button_current);
        customToggleMyEventButton = root.findViewById(R.id.custom_toggle_button_my_event);
        customToggleCurrentButton.setOnClickListener(this);
        customToggleMyEventButton.setOnClickListener(this);

        addLayoutForContainerApp();

        addColorToLayout();

        return root;
    }

    @SuppressLint("SetTextI18n")
    private void addLayoutForContainerApp() {
        // When the app is not a client app, the header reads "Event Portal" instead of the app
        // title.
        if (!Defines.isClientApps()) {
            headerTextBox.setText("Event Portal");
            if (searchBox != null) {
                searchBox.setVisibility(View.VISIBLE);
            }
            if (customToggleBox != null) {
                customToggleBox.setVisibility(View.VISIBLE);
            }

        }

    }

    private void addColorToLayout() {

        setHeaderTextColor();

        setSearchBoxColor();
    }

    private void setSearchBoxColor() {
        if (searchBox != null) {
            searchBox.setBackgroundColor(getColorFromContainerActivity());
        }
    }


    private void setHeaderTextColor() {
        if (headerTextBox != null) {

            headerTextBox.setBackgroundColor(getColorFromContainerActivity());
        }
    }

    /**
     * The active button gets the white color drawable, and the other gets the rounded outline.
     */
    private void switchToCurrent(boolean current) {
        Drawable outLineRoundedButton = getActivity().getResources().getDrawable(R.drawable.button_round_outline);
        Drawable selectedRoundedButton = getActivity().getResources().getDrawable(R.color.customWhite);
        if (current) {

            customToggleCurrentButton.setBackground(selectedRoundedButton);
            customToggleMyEventButton.setBackground(outLineRoundedButton);
        } else {
            customToggleCurrentButton.setBackground(outLineRoundedButton);
            customToggleMyEventButton.setBackground(selectedRoundedButton);
        }

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with the empty rootObjects list. refreshLayout(null) then fills it
        // from currentEventList.
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        rcView.setAdapter(amazingAdapter);
        refreshLayout(null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //Alt press opens the event details, a normal press downloads the event databases
    @Override
    public void onMethodCallback(RootObject rootObject) {

        // Exact class comparison, so a subclass of Event is not handled here.
        if (rootObject.getClass().equals(Event.class)) {

            Event event = (Event) rootObject;
            // An alt press opens EventDetailFragment as a dialog, with the event Parcels-wrapped
            // under "SELECT_EVENT".
            if (event.isAltPress()) {

                EventDetailFragment fragment = new EventDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SELECT_EVENT", Parcels.wrap(event));
                fragment.setArguments(bundle);
                fragment.show(getFragmentManager(), "EventDetailFragment");
            } else {

                // A normal press builds a DownloadTwoDatabaseAsync for this event and executes it.
                DownloadTwoDatabaseAsync async = new DownloadTwoDatabaseAsync(getActivity(), event);
                if (async.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    async.cancel(true);
                    async = new DownloadTwoDatabaseAsync(getActivity(), event);
                    async.execute();
                } else {
                    async.execute();
                }
            }
        }
    }



    /**
     * A null filter means the whole current list. The result, with headers added, replaces the
     * adapter's contents.
     */
    private void refreshLayout(List<Event> filter) {
        if (filter == null) {
            filter = getCurrentEventList();
        }


        List<RootObject> newRootObjects = new ArrayList<>();
        newRootObjects.addAll(EventListUtil.addHeader(filter));


        amazingAdapter.updateList(newRootObjects);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Nothing happening here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "  Potato " becomes "potato", so the index is queried with lowercased,
        // trimmed text.
        String result = s.toString().toLowerCase().trim();
        List<Event> temporaryList;
        // Non-empty text needs containerSearchIndex, which is built only when arguments were
        // present. Empty text shows the full current list.
        if (!TextUtils.isEmpty(result)) {
            temporaryList = containerSearchIndex.searchPrefix(result);
        } else {
            temporaryList = getCurrentEventList();
        }

        refreshLayout(temporaryList);


    }

    @Override
    public void afterTextChanged(Editable s) {
        //Nothing happening here
    }

    @Override
    public void onClick(View v) {
        // Each button sets which list is current. The index is then rebuilt and the view refreshed
        // from that list.
        if (v.equals(customToggleCurrentButton)) {
            switchToCurrent(true);
            refreshLayout(null);
            currentEventList = getDefaultEventList();
        }
        if (v.equals(customToggleMyEventButton)) {
            switchToCurrent(false);
            currentEventList = getMyEventList();
        }
        containerSearchIndex = new ContainerSearchIndex(currentEventList);
        refreshLayout(currentEventList);

    }

    /**
     * Assumes the host activity is a ContainerActivity; any other host makes this cast throw
     * ClassCastException.
     */
    public int getColorFromContainerActivity() {
        return ((ContainerActivity) getActivity()).getThemeColor();
    }
}
