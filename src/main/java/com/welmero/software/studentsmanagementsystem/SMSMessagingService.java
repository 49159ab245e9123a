/*
 * Turns Firebase push messages into a single system notification that opens the splash screen when
 * tapped. A message's notification part is shown directly. Its data part must carry a "data" entry
 * whose text is a JSON object; handleDataPayload checks it has all the listed fields before
 * showing its title and message. Every notification uses id 100 on channel "FPESIMS", so a newer
 * one replaces the one already shown.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSMessagingService extends FirebaseMessagingService {
	private static final String TAG = SMSMessagingService.class.getSimpleName();

	private void showNotification(String title, String message) {
		Intent resultIntent = new Intent(this, SMSSplash.class);
		// NEW_TASK with CLEAR_TASK makes a tap restart the app at the splash screen instead of
		// stacking on an existing task.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				this,
				0,
				resultIntent,
				Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
		);

		Notification notification = new NotificationCompat.Builder(getApplicationContext(), "FPESIMS")
				.setTicker(getString(R.string.app_name))
				.setWhen(0)
				.setContentTitle(title)
				.setContentText(message)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(Bitmap.createScaledBitmap(icon, 42, 42, false))
				.setDefaults(7)
				.setContentIntent(resultPendingIntent)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.build();

		NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
		// Channels exist only from Android O; re-creating the channel with the same id on each
		// call keeps the existing one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel notificationChannel = new NotificationChannel("FPESIMS", "com.welmero.software.studentsmanagementsystem", importance);
			notificationChannel.setLightColor(Color.BLUE);
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		// The fixed id means a message with both a notification and a data part shows one
		// notification, the later replacing the first.
		notificationManager.notify(100, notification);
	}
	private void handleDataPayload(JSONObject json) {
		try {
			// Reads the object that onMessageReceived wrapped under "data"; a missing title or
			// message throws and is logged, so nothing is shown.
			JSONObject data = json.getJSONObject("data");
			String title = data.getString("title");
			String message = data.getString("message");
			// Required fields; a missing one aborts the notification
			data.getBoolean("is_background");
			data.getString("image");
			data.getString("timestamp");
			data.getJSONObject("payload");

			showNotification(title, message);
		} catch (JSONException e) {
			Log.e(TAG, "Json Exception: " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		// Returns before touching the message, so both display paths below need a non-null
		// message.
		if (remoteMessage == null)
			return;

		if (remoteMessage.getNotification() != null) {
			showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
		}

		if (remoteMessage.getData().size() > 0) {
			Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
			try {
				// The "data" value arrives as text and is parsed into an object; text that is not
				// a JSON object throws here and is only logged.
				JSONObject json = new JSONObject().put("data", new JSONObject(remoteMessage.getData().get("data")));
				handleDataPayload(json);
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.getMessage());
			}
		}
	}
}
