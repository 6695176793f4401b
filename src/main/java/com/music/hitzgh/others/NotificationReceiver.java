/*
 * Receives push payloads, saves each one as a Notification row and, unless turned off, posts a
 * status-bar notification that opens the app through its launcher entry. Messages reach this class
 * only after register has handed an instance to Push.setReceiver. enabled and notificationId are
 * static, so every instance shares them and reads them on each message. The receiver keeps the
 * application context, so it holds no Activity.
 */
package com.music.hitzgh.others;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.music.hitzgh.R;
import com.music.hitzgh.SplashActivity;
import com.music.hitzgh.database.NotificationsDatabase;
import com.music.hitzgh.models.Notification;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import pushstub.Push;

/**
 * The app's side of the push service. Each message is stored as a Notification for the
 * notifications page and, while enabled, also shown in the status bar. Payload keys: "title",
 * "type" (1 post, 2 link, 3 message), "img", and by type "postId", "url", or "msgTitle" and
 * "msgBody".
 */
public class NotificationReceiver implements Push.Receiver {

    private static final String CHANNEL_ID = "HitzGhNotifications";
    private static boolean enabled = true;
    /**
     * Starts at 0 and grows by one per shown notification, so within one process run a new
     * notification never replaces an earlier one still in the status bar.
     */
    private static int notificationId;
    private final Context context;

    private NotificationReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void register(Context context) {
        Push.setReceiver(new NotificationReceiver(context));
    }

    /**
     * Turns the status-bar notifications on or off; messages are stored either way.
     */
    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public void onMessageReceived(Map<String, String> data) {
        String postId = data.get("postId");
        // The time of receipt is stored as text in the default locale's date-time format. parseInt
        // throws on a missing or non-numeric "type", so such a message is neither stored nor
        // shown. A missing "postId" becomes 0.
        Notification notification = new Notification(0, data.get("title"), DateFormat.getDateTimeInstance().format(new Date()),
                Integer.parseInt(data.get("type")), data.get("img"), postId == null ? 0 : Integer.parseInt(postId),
                data.get("url"), data.get("msgTitle"), data.get("msgBody"));
        NotificationsDatabase.getAppDatabase(context).notificationsDao().insertNotification(notification);
        if (enabled) {
            show(notification);
        }
    }

    private void show(Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26+ a notification posted to an unregistered channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The launcher's own intent: it brings a running app to the front instead of stacking a new one.
        Intent intent = new Intent(context, SplashActivity.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Title and text come from the stored row. The text is msgBody, so a post or link
        // notification may show only its title. Auto-cancel removes the notification once tapped.
        manager.notify(notificationId++, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMsgBody())
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
                .setAutoCancel(true)
                .build());
    }
}
