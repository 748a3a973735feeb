/*
 * Checks under Robolectric that push messages leave a single notification that opens MainActivity,
 * that the registration service broadcasts a token locally, and that the application-name helper
 * returns the manifest label. A push is delivered by resolving, from the manifest, the service
 * that handles the push receive action and starting that service with a message intent.
 */
package com.jalralor.showcase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Push notification, registration token and app name.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service that the manifest declares for push messages, as the GCM stand-in is started. */
    private void deliver(String message) throws Exception {
        // setPackage limits resolution to this app's own services, so resolveService finds the one
        // the manifest declares for this action.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        String service = app.getPackageManager().resolveService(push, 0).serviceInfo.name;
        push.putExtra("from", Defines.PROJECT_ID).putExtra("message", message);
        // The service is built by its resolved class name, and calling create and then
        // startCommand mirrors how the system starts it for one delivery.
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), push).create().startCommand(0, 1);
    }

    @Test
    public void aPushMessageReplacesTheNotificationThatOpensMainActivity() throws Exception {
        // Two deliveries: the second has to replace the first, so exactly one notification
        // remains, and it shows the later text.
        deliver("Welcome");
        deliver("Doors open at 9");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(MyGcmBroadcastReceiver.NOTIFICATION_ID);
        assertEquals(app.getPackageName(), notification.getChannelId());
        assertEquals(Defines.APP_TITLE, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Doors open at 9", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // The content intent has to reopen the launcher activity with the option extra set to
        // notifications.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notifications", open.getStringExtra("option"));
    }

    @Test
    public void theRegistrationTokenIsBroadcastLocally() {
        final List<String> tokens = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("GCM"));

        Robolectric.buildService(MyGcmIntentService.class).create().get().onHandleIntent(new Intent());
        // LocalBroadcastManager posts the broadcast to the main looper instead of sending it at
        // once, so the looper is idled before the receiver's list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, tokens.size());
        assertNotNull(tokens.get(0));
    }

    @Test
    public void theApplicationNameIsTheManifestLabel() {
        assertEquals("Potato Conf", MyGcmIntentService.getApplicationName(app));
    }
}
