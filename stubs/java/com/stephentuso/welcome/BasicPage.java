package com.stephentuso.welcome;

/**
 * Stand-in for com.stephentuso.welcome.BasicPage (library not served by Maven Central):
 * one welcome page made of an image, a title and a description over a background colour.
 */
public class BasicPage {

    final int drawableResId;
    final String title;
    final String description;
    int backgroundColorResId = android.R.color.transparent;

    public BasicPage(int drawableResId, String title, String description) {
        this.drawableResId = drawableResId;
        this.title = title;
        this.description = description;
    }

    public BasicPage background(int colorResId) {
        this.backgroundColorResId = colorResId;
        return this;
    }
}
