/*
 * Collects welcome-screen settings through a chained Builder whose setters each return the
 * builder; build passes the builder's own page list to the configuration, so pages added
 * afterwards also appear there.
 */
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.stephentuso.welcome.WelcomeConfiguration (library not served by Maven Central):
 * the pages, fonts, swipe-to-dismiss flag and exit animation a WelcomeActivity shows.
 */
public class WelcomeConfiguration {

    final List<BasicPage> pages;
    final String titleTypefacePath;
    final String descriptionTypefacePath;
    final boolean swipeToDismiss;
    final int exitAnimation;

    private WelcomeConfiguration(Builder builder) {
        pages = builder.pages;
        titleTypefacePath = builder.titleTypefacePath;
        descriptionTypefacePath = builder.descriptionTypefacePath;
        swipeToDismiss = builder.swipeToDismiss;
        exitAnimation = builder.exitAnimation;
    }

    public static class Builder {

        private final List<BasicPage> pages = new ArrayList<>();
        private String titleTypefacePath;
        private String descriptionTypefacePath;
        private boolean swipeToDismiss;
        private int exitAnimation;

        public Builder(Context context) {
        }

        public Builder defaultTitleTypefacePath(String path) {
            titleTypefacePath = path;
            return this;
        }

        public Builder defaultDescriptionTypefacePath(String path) {
            descriptionTypefacePath = path;
            return this;
        }

        /** Headers belong to the library's title pages; basic pages have none, so this only keeps the call chain. */
        public Builder defaultHeaderTypefacePath(String path) {
            return this;
        }

        public Builder page(BasicPage page) {
            pages.add(page);
            return this;
        }

        public Builder swipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        public Builder exitAnimation(int animResId) {
            exitAnimation = animResId;
            return this;
        }

        public WelcomeConfiguration build() {
            return new WelcomeConfiguration(this);
        }
    }
}
