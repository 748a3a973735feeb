/*
 * Turns a mixed list of RootObject rows into one TextView per row for a RecyclerView.
 * getItemViewType tells Event rows from plain header rows, and onCreateViewHolder styles each view
 * by that type. onBindViewHolder fills the view and, for events only, wires tap and long press to
 * the AdapterCallback. Every method reads the same list reference, and updateList swaps it
 * wholesale and then redraws everything.
 */
package com.jalralor.showcase;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.List;

/**
 * One TextView a row: headers in bold, events with their date and place. A tap on an event calls
 * back with its alt press off, a long press with it on.
 */
public class AmazingAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped event; the adapter sets the event's alt-press flag just before the call,
     * so the receiver reads that flag to tell a tap from a long press.
     */
    public interface AdapterCallback {
        void onMethodCallback(RootObject rootObject);
    }

    private static final int HEADER = 0;
    private static final int EVENT = 1;

    private final Context context;
    private List<RootObject> rootObjects;
    private final AdapterCallback callback;

    public AmazingAdapter2(Context context, List<RootObject> rootObjects, AdapterCallback callback) {
        this.context = context;
        this.rootObjects = rootObjects;
        this.callback = callback;
    }

    /**
     * Keeps the given list itself rather than a copy; notifyDataSetChanged rebinds every row
     * because no finer change is reported.
     */
    public void updateList(List<RootObject> newRootObjects) {
        rootObjects = newRootObjects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any Event, subclasses included, counts as EVENT; every other RootObject is a header.
        return rootObjects.get(position) instanceof Event ? EVENT : HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // setPadding takes raw pixels, not dp.
        textView.setPadding(32, 24, 32, 24);
        textView.setTypeface(viewType == HEADER ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the holder
        // carries nothing but the TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        final RootObject rootObject = rootObjects.get(position);
        if (!(rootObject instanceof Event)) {
            textView.setText(rootObject.getTitle());
            return;
        }
        final Event event = (Event) rootObject;
        // For example, an event titled T starting on S at L shows T on the first line and S, two
        // spaces, then L on the second.
        textView.setText(event.getTitle() + "\n" + event.getStartDate() + "  " + event.getLocation());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written onto the event object itself, so it stays set on that object
                // after the callback returns.
                event.setAltPress(false);
                callback.onMethodCallback(event);
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                event.setAltPress(true);
                callback.onMethodCallback(event);
                // Returning true consumes the long press, so no tap is delivered after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return rootObjects.size();
    }
}
