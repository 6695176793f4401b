/*
 * Shared base for the Robolectric screen tests. Each test first runs Site.start, which points the
 * app at the test server. Activities opened through open have their controllers recorded in one
 * static list. After the test, closeAll drains the main looper, pauses, stops and destroys every
 * recorded activity, and restores day mode and the default locale captured when the test instance
 * was built. The other helpers drive screens the way a user or the clock would, and they always
 * advance the main looper instead of waiting in real time.
 */
package com.music.hitzgh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the screen tests: the app points at the site stand-in; screens opened here are destroyed
 * afterwards and day mode and the locale put back, so no later test finds them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    /**
     * Static so the static open helper can record into it; cleared after every test so each test
     * tears down only what it opened.
     */
    private static final List<ActivityController<?>> open = new ArrayList<>();
    /**
     * Captured when the test instance is built, before the test body changes the default locale,
     * so closeAll can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void startSite() throws Exception {
        // The server itself starts once per run, but the app's URLs and application load flags are
        // reset before every test.
        Site.start();
    }

    /** Runs what is still queued first, such as the reset of ButterKnife's click debouncing. */
    @After
    public void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : open) {
            // Pause, stop and destroy are driven in the order a real activity leaves by.
            controller.pause().stop().destroy();
        }
        open.clear();
        // Night mode is a process-wide default that settings tests switch on, so it is reset here
        // for the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Locale.setDefault(locale);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept so
        // closeAll can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** MainActivity swiped over to its last page, the settings. */
    static MainActivity settings(Intent intent) {
        MainActivity main = open(MainActivity.class, intent);
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        // Page 5 is selected before page 6; the wait below runs the looper until the login button
        // exists, which shows the settings page's view was created.
        pager.setCurrentItem(5);
        pager.setCurrentItem(6);
        Site.waitFor(() -> main.findViewById(R.id.loginBtn) != null);
        return main;
    }

    /** The intent a screen started last, checked to be for type. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity hands out started intents one at a time, so successive calls walk
        // through the starts in order; with none left the next line fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Fails with a cast error if id is not a TextView, and on null if no view with id is under
        // root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drawn down a pull-to-refresh layout, then the refresh's start. */
    static void pull(View layout) {
        float x = layout.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down at the horizontal middle, 1 pixel from the top; the ten moves then go down 60
        // pixels every 20 ms, so the up event at 220 ms lands at 600 pixels.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        // The looper runs between the moves, as it does while a finger moves.
        for (int i = 1; i <= 10; i++) {
            frames(20);
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, i * 60, 0));
        }
        frames(20);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 600, 0));
        // The spinner (the layout's image) moves into place, but as nothing is drawn here the end
        // of its move, which starts the refresh, is not told to it: that is done by hand.
        frames(500);
        // Only direct children of the layout are searched, and every ImageView among them is told
        // its animation ended.
        for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
            View child = ((ViewGroup) layout).getChildAt(i);
            // The method is called by name through reflection, so this fails at run time if the
            // child's class has no onAnimationEnd without arguments.
            if (child instanceof ImageView) ReflectionHelpers.callInstanceMethod(child, "onAnimationEnd");
        }
    }

    static void frames(int millis) {
        // Advances the paused main looper's clock by millis and runs everything due in that span,
        // so animations and delayed posts move on without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
