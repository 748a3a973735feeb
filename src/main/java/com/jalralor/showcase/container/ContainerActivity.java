/*
 * Fetches the event list in the background when the activity is created, parses it into Event
 * objects and hands it to a new ContainerListFragment, which replaces the activity's content. The
 * service base comes from a system property, with a fallback in Defines, and the client key is
 * appended directly to it. Events whose database files all exist in their show folder are added to
 * the fragment's My Events list before it is shown.
 */
package com.jalralor.showcase.container;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.jalralor.showcase.Defines;
import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.event.root.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.parceler.Parcels;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the events of the client key from the web service and shows them in a
 * ContainerListFragment.
 */
public class ContainerActivity extends Activity {

    private static final String TAG = ContainerActivity.class.getSimpleName();

    /**
     * The Java system property that, when set, replaces Defines.INITIAL_WEB_SERVICES.
     */
    public static final String WEB_SERVICES_PROPERTY = "showcase.webservices";

    /**
     * The property is read on every call, so a value set at runtime takes effect for later loads
     * and downloads.
     */
    public static String getWebServices() {
        return System.getProperty(WEB_SERVICES_PROPERTY, Defines.INITIAL_WEB_SERVICES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoadEventsAsync().execute();
    }

    public int getThemeColor() {
        return getResources().getColor(R.color.themeColor);
    }

    private class LoadEventsAsync extends AsyncTask<Void, Void, List<Event>> {

        @Override
        protected List<Event> doInBackground(Void... voids) {
            List<Event> events = new ArrayList<>();
            try {
                // Plain string concatenation, so the base has to end where the key can follow it
                // directly.
                URL url = new URL(getWebServices() + Defines.CLIENT_KEY_VALUE);
                JSONArray array = new JSONArray(new String(DownloadTwoDatabaseAsync.download(url), "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    events.add(new Event(array.getJSONObject(i)));
                }
            } catch (IOException | JSONException e) {
                // A failed download or bad JSON is only logged; any events parsed before the
                // failure are still returned, so the fragment is shown with a partial or empty
                // list.
                Log.e(TAG, "Failed to load the events", e);
            }
            return events;
        }

        @Override
        protected void onPostExecute(List<Event> events) {
            ContainerListFragment fragment = new ContainerListFragment();
            Bundle bundle = new Bundle();
            // The full list travels in the arguments as a Parceler wrapper, while My Events is
            // filled directly on the fragment object below, not through the bundle.
            bundle.putParcelable(ContainerListFragment.EVENT_LIST, Parcels.wrap(events));
            fragment.setArguments(bundle);
            for (Event event : events) {
                if (DownloadTwoDatabaseAsync.isOnDevice(ContainerActivity.this, event)) {
                    fragment.getMyEventList().add(event);
                }
            }
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
