/*
 * Turns each incoming GCM message into a system notification. onMessageReceived pulls the
 * "message" text from the bundle and hands it to sendNotification. sendNotification registers a
 * notification channel on Android 8.0 and later, builds a notification that opens MainActivity,
 * and posts it under a fixed id. Send errors are only logged.
 */
package com.jalralor.showcase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmBroadcastReceiver extends GcmListenerService {
	
	private static final String TAG = MyGcmBroadcastReceiver.class.getSimpleName();
	/**
	 * Every notification is posted under this one id, so a new message replaces the one still
	 * showing instead of stacking beside it.
	 */
	public static final int NOTIFICATION_ID = 1;
	protected NotificationManager notificationManager;

	@Override
	public void onSendError(String msgId, String error) {
		Log.e(TAG, "msgId " + msgId + " onSendError: " + error);
	}

	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		// Bundle.getString returns null when the key is absent, and that null is passed on as the
		// notification text.
		String msg = bundle.getString("message");
		sendNotification(msg);
	}

	private void sendNotification(String message) {


		// The channel id is the package name, and the builder below uses the same id, so on
		// Android 8.0 and later the notification is posted to this channel.
		String CHANNEL_ID = getPackageName();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// NotificationChannel exists only from API 26, so older devices skip channel setup and
		// rely on the builder's own sound and defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(
					CHANNEL_ID, "My Notifications", importance);

// Configure the notification channel.
			mChannel.setDescription("Channel description");

			mChannel.enableLights(true);

// Sets the notification light color for notifications posted to this
// channel, if the device supports this feature.
			mChannel.setLightColor(Color.RED);

			// The pattern alternates wait and vibrate times in milliseconds: start at once,
			// vibrate 1000, pause 500, vibrate 1000.
			mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});

			mChannel.enableVibration(true);

			notificationManager.createNotificationChannel(mChannel);
		}
		// The "option" extra set to "notifications" tells MainActivity which screen the tap came
		// from.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("option", "notifications");
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap picture = BitmapFactory.decodeResource(getResources(), R.drawable.icon512);

		// Auto-cancel removes the notification when it is tapped. BigTextStyle lets long message
		// text expand beyond one line.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSound(alarmSound)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(picture)
				.setWhen(System.currentTimeMillis())
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentTitle(Defines.APP_TITLE)
				.setContentText( message);
        mBuilder.setContentIntent(contentIntent);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
