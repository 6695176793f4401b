/*
 * Connects the settings fragment's tappable items to its handler methods in ButterKnife style. For
 * each item, the constructor looks up the required view by id in source, keeps a reference to it,
 * and sets a debounced listener that calls the matching SettingsFragment method. unbind reverses
 * this by clearing target and every listener and view reference. The constructor runs once before
 * unbind, and unbind may be called only once.
 */
package com.music.hitzgh.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.hitzgh.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses its null state to detect a second
     * call.
     */
    private SettingsFragment target;

    /**
     * Each item view is kept only so unbind can remove its listener later.
     */
    private View aboutUsItemView;
    private View licenseItemView;
    private View privacyItemView;
    private View disableAdsItemView;
    private View shareAppItemView;
    private View changeAppLanguageView;
    private View changeThemeItemView;
    private View checkForUpdateView;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the bound method for that error message.
        view = Utils.findRequiredView(source, R.id.about_us_item, "method 'aboutUsClicked'");
        aboutUsItemView = view;
        // A DebouncingOnClickListener drops clicks that arrive too soon after one it already
        // handled, so a quick double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aboutUsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.license_item, "method 'openLicensePage'");
        licenseItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openLicensePage();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_item, "method 'openPrivacyPage'");
        privacyItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPrivacyPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.disable_ads_item, "method 'disableAdsClicked'");
        disableAdsItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.disableAdsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_app_item, "method 'shareClicked'");
        shareAppItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.changeAppLanguage, "method 'changeLanguage'");
        changeAppLanguageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeLanguage();
            }
        });
        view = Utils.findRequiredView(source, R.id.chnageThemeItem, "method 'changeThemeClicked'");
        changeThemeItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeThemeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_for_update, "method 'onViewClicked'");
        checkForUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        // A second unbind call fails here instead of reaching the view fields, which are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener drops the anonymous class's reference to the fragment, and then
        // the view field is nulled.
        aboutUsItemView.setOnClickListener(null);
        aboutUsItemView = null;
        licenseItemView.setOnClickListener(null);
        licenseItemView = null;
        privacyItemView.setOnClickListener(null);
        privacyItemView = null;
        disableAdsItemView.setOnClickListener(null);
        disableAdsItemView = null;
        shareAppItemView.setOnClickListener(null);
        shareAppItemView = null;
        changeAppLanguageView.setOnClickListener(null);
        changeAppLanguageView = null;
        changeThemeItemView.setOnClickListener(null);
        changeThemeItemView = null;
        checkForUpdateView.setOnClickListener(null);
        checkForUpdateView = null;
    }
}
