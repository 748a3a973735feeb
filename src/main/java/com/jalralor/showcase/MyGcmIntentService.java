/*
 * Runs on the IntentService worker thread, so the token request made in onHandleIntent stays off
 * the main thread. The token is requested for the sender id Defines.PROJECT_ID. Any component
 * registered with LocalBroadcastManager for the "GCM" action receives it under the "token" extra.
 * If the request throws, the error is logged and no broadcast is sent.
 */
package com.jalralor.showcase;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Fetches the GCM registration token and sends it out as a local "GCM" broadcast.
 */
public class MyGcmIntentService extends IntentService {

    private static final String TAG = MyGcmIntentService.class.getSimpleName();
    /**
     * Extra key under which the token travels in the local broadcast.
     */
    private static final String TOKEN = "token";

    public MyGcmIntentService() {
        super("MyGcmIntentService");
    }

    /**
     * Resolves the app's display name by looking up the string resource that the application label
     * points to.
     */
    public static String getApplicationName(Context applicationContext) {
        return applicationContext.getString(applicationContext.getApplicationInfo().labelRes);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            String token = instanceID.getToken(Defines.PROJECT_ID,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Intent localIntent = new Intent("GCM");
            localIntent.putExtra(TOKEN, token);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);

        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh", e);
        }
    }


}
