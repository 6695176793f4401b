package com.synnapps.carouselview;

import android.view.View;

/**
 * Stand-in for com.synnapps.carouselview.ViewListener (library not served by Maven Central):
 * makes the view of one carousel page.
 */
public interface ViewListener {

    View setViewForPosition(int position);
}
