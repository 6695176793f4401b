/*
 * These tests check that IntroActivity's welcome pager shows four pages whose titles appear in a
 * fixed order, and that moving one page past the last finishes the activity.
 */
package com.music.hitzgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class IntroActivityTest extends Screens {

    @Test
    public void showsFourWelcomePagesInOrderThenSwipesAway() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        // The pager is found as the first child of the content view, not looked up by an id.
        ViewPager pager = (ViewPager) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        // ViewPager also keeps neighbouring pages as children, so every LinearLayout child is
        // scanned. Each title, the page's second child, is recorded only the first time it
        // appears.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c) instanceof LinearLayout) {
                    String title = ((TextView) ((LinearLayout) pager.getChildAt(c)).getChildAt(1)).getText().toString();
                    if (!titles.contains(title)) titles.add(title);
                }
            }
        }
        assertEquals(4, titles.size());
        assertEquals("Welcome to HitzGh Music", titles.get(0));
        assertEquals("Your Best Source For", titles.get(1));
        assertEquals("Push Notification", titles.get(2));
        assertEquals("Contact Us On:", titles.get(3));

        // Index 4 is one past the last page, and reaching it must finish the activity.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
