/*
 * These tests check that pushed data messages raise system notifications and appear as rows on
 * page 5 of MainActivity's pager. Tapping a row must act according to its type, and swiping or
 * refreshing must update the stored list. push builds the data map that Push.deliver hands to the
 * app's message handling. The rows are read as the list's child views after waiting for frames, so
 * the assertions need layout to be finished.
 */
package com.music.hitzgh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.music.hitzgh.database.NotificationsDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import pushstub.Push;

/** Pushed notifications are stored, listed on MainActivity's page 5, opened by type, swiped away. */
public class NotificationsTest extends Screens {

    private static void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate between key and value. An odd count would throw when reading the
        // value for the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        Push.deliver(data);
    }

    @Test
    public void eachTypeIsListedOpensAndIsSwipedAway() {
        Context app = RuntimeEnvironment.getApplication();
        // Type 1 carries a postId and an img, type 2 carries a url, and type 3 carries msgTitle
        // and msgBody. Each push must raise exactly one notification.
        push("type", "1", "title", "New song", "postId", "108", "img", Config.SITE_URL + "/wp-content/uploads/2024/05/sunrise.jpg");
        push("type", "2", "title", "Our site", "url", "https://example.com/news");
        push("type", "3", "title", "Hello", "msgTitle", "Greetings", "msgBody", "Thanks for listening");
        assertEquals(3, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());

        MainActivity main = open(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(5);
        Site.waitFor(() -> main.findViewById(R.id.notificationRecycler) != null);
        RecyclerView list = main.findViewById(R.id.notificationRecycler);
        Site.waitFor(() -> list.getAdapter().getItemCount() == 3);
        frames(500);
        // The newest entry is at the top, so the type 3 message pushed last comes first.
        assertEquals("Message", text(list.getChildAt(0), R.id.notificationType));

        // Tapping type 3 shows its body in a dialog, type 2 starts WebViewActivity with the url,
        // and type 1 opens DetailActivity for post 108.
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Thanks for listening", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.dismiss();
        list.getChildAt(1).performClick();
        assertEquals("https://example.com/news", started(main, WebViewActivity.class).getStringExtra("URL"));
        list.getChildAt(2).performClick();
        DetailActivity post = open(DetailActivity.class, started(main, DetailActivity.class));
        Site.waitFor(() -> text(post, R.id.postTitleView).contains("Sunrise"));

        // Swipe the first row (the message) to the left, past half the list's width.
        View row = list.getChildAt(0);
        // The swipe starts 10 px from the right edge, at the row's vertical middle, and moves left
        // in ten equal steps 20 ms apart, ending at x 0. For a list 1000 px wide, x starts at 990
        // and each step is 99 px.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 0, y, 0));
        frames(500);
        // The swipe removes the message from the database, leaving two entries with the link now
        // at the top.
        Site.waitFor(() -> NotificationsDatabase.getAppDatabase(app).notificationsDao().getAll().size() == 2);
        assertEquals("Our site", text(list.getChildAt(0), R.id.notificationTitle));

        // The post's row, with its picture, bound again to the link, which has none.
        ImageView picture = list.getChildAt(1).findViewById(R.id.notificationImg);
        Site.waitFor(() -> picture.getDrawable() != null);
        Drawable shown = picture.getDrawable();
        // The post row's holder is rebound with position 0, which is the link and has no image.
        // The drawable must change, so a reused holder does not keep the previous picture.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        frames(500);
        assertNotSame(shown, picture.getDrawable());
    }

    @Test
    public void pullToRefreshAddsWhatCameSince() {
        push("type", "2", "title", "Our site", "url", "https://example.com/news");
        MainActivity main = open(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(5);
        Site.waitFor(() -> main.findViewById(R.id.notificationRecycler) != null);
        RecyclerView list = main.findViewById(R.id.notificationRecycler);
        Site.waitFor(() -> list.getAdapter().getItemCount() == 1);
        push("type", "3", "title", "Hello", "msgTitle", "Greetings", "msgBody", "Thanks for listening");
        // A one-element array lets the anonymous observer add to a count the test can read.
        int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // The SwipeRefreshLayout is the list's direct parent view.
        pull((View) list.getParent());
        // The list grows to two rows because the new push is fetched by the refresh.
        Site.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list tells its view the fetched rows are new ones, not changed ones.
        assertEquals(2, inserted[0]);
        frames(500);
        assertEquals("Hello", text(list.getChildAt(0), R.id.notificationTitle));
    }
}
