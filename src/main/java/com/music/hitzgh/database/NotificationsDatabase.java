/*
 * Stores received notifications in one SQLite table, reached through a single helper per
 * application and its inner NotificationsDao. The database assigns each stored notification its
 * own id, and getAll returns those ids, which deleteNotification then uses to find the row again.
 */
package com.music.hitzgh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.hitzgh.models.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Received notifications, newest first.
 */
public class NotificationsDatabase extends SQLiteOpenHelper {

    /**
     * The single helper handed out by getAppDatabase; replaced when a different application
     * context asks.
     */
    private static NotificationsDatabase INSTANCE;
    private final Context context;
    private final NotificationsDao notificationsDao = new NotificationsDao();

    private NotificationsDatabase(Context context) {
        super(context, "notifications.db", null, 1);
        this.context = context;
    }

    /**
     * One instance per application; a new Application (as each Robolectric test has) gets its own.
     */
    public static synchronized NotificationsDatabase getAppDatabase(Context context) {
        // Contexts are compared by reference, so any context of the same application reuses the
        // stored instance.
        if (INSTANCE == null || INSTANCE.context != context.getApplicationContext()) {
            INSTANCE = new NotificationsDatabase(context.getApplicationContext());
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids always grow, which is what lets getAll sort newest first by id.
        db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, timestamp TEXT,"
                + " type INTEGER, img TEXT, postId INTEGER, url TEXT, msgTitle TEXT, msgBody TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public NotificationsDao notificationsDao() {
        return notificationsDao;
    }

    public class NotificationsDao {

        public List<Notification> getAll() {
            List<Notification> notifications = new ArrayList<>();
            Cursor cursor = getReadableDatabase().query("notifications", new String[]{"id", "title", "timestamp",
                    "type", "img", "postId", "url", "msgTitle", "msgBody"}, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                // Indexes follow the projection order, which matches the Notification
                // constructor's parameter order.
                notifications.add(new Notification(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8)));
            }
            cursor.close();
            return notifications;
        }

        /**
         * Stores a received notification under a new id; the id it carries is not used.
         */
        public void insertNotification(Notification notification) {
            ContentValues values = new ContentValues();
            values.put("title", notification.getTitle());
            values.put("timestamp", notification.getTimestamp());
            // type and postId are ints in the model; a notification without a post still stores
            // its postId value, typically 0.
            values.put("type", notification.getType());
            values.put("img", notification.getImg());
            values.put("postId", notification.getPostId());
            values.put("url", notification.getUrl());
            values.put("msgTitle", notification.getMsgTitle());
            values.put("msgBody", notification.getMsgBody());
            getWritableDatabase().insert("notifications", null, values);
        }

        public void deleteNotification(Notification notification) {
            // Matches on the row id, so the notification must be one read back through getAll. One
            // built with any other id removes nothing or a different row.
            getWritableDatabase().delete("notifications", "id = ?", new String[]{String.valueOf(notification.getId())});
        }
    }
}
