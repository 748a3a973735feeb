package com.jalralor.showcase.container;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the two databases of an event into its show folder. When both are there, the show
 * becomes the current one and the event one of My Events; a database the server lacks fails the
 * download and marks nothing.
 */
public class DownloadTwoDatabaseAsync extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = DownloadTwoDatabaseAsync.class.getSimpleName();

    private final Activity activity;
    private final Event event;

    public DownloadTwoDatabaseAsync(Activity activity, Event event) {
        this.activity = activity;
        this.event = event;
    }

    /**
     * The whole body of the answer; a missing file (HTTP 404) throws FileNotFoundException.
     */
    static byte[] download(URL url) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toByteArray();
    }

    /**
     * A database is kept under the last segment of its address in the event's show folder.
     */
    static File getDatabaseFile(Context context, Event event, String address) {
        return new File(Folder.getInstance(context).getShowFolder(event.getShowKey()), Uri.parse(address).getLastPathSegment());
    }

    static boolean isOnDevice(Context context, Event event) {
        for (String address : event.getDatabases()) {
            if (!getDatabaseFile(context, event, address).exists()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            for (String address : event.getDatabases()) {
                // Addresses may be given relative to the web service's.
                byte[] database = download(new URL(new URL(ContainerActivity.getWebServices()), address));
                File file = getDatabaseFile(activity, event, address);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(database);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to download the databases of " + event.getTitle(), e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        if (downloaded) {
            KeyKeeper.getInstance(activity).setShowKey(event.getShowKey());
            ContainerListFragment fragment = (ContainerListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
            if (!fragment.getMyEventList().contains(event)) {
                fragment.getMyEventList().add(event);
            }
        }
    }
}
