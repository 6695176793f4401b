/*
 * Tests of the settings page, reached through Screens.settings, and of the screens it opens. Each
 * toggle or choice is checked in SharedPreferences and in the matching static flag. The test then
 * checks that the page finished and that SplashActivity was started. A fresh settings page is
 * opened after each restart, because the previous MainActivity is finishing. Activities that the
 * page starts are opened by hand from the intent it recorded.
 */
package com.music.hitzgh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import billingstub.Billing;
import pushstub.Push;

/** The settings page (MainActivity's last page) and the screens it opens. */
public class SettingsTest extends Screens {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file named by Config.DEF_SHAREF_PREF, where the assertions below look for
     * the page's stored choices.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);

    /** Taps a settings item; ButterKnife's debouncing takes the next tap once the looper ran. */
    private static void click(MainActivity main, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
    }

    private static void restarted(MainActivity main) {
        // A restart is the page finishing plus a start of SplashActivity; started takes that
        // intent off the list, so later checks see only newer starts.
        assertTrue(main.isFinishing());
        started(main, SplashActivity.class);
    }

    @Test
    public void switchesAndLanguageAreStoredAndRestartTheApp() {
        MainActivity main = settings(null);
        click(main, R.id.switch_night_mode);
        assertTrue(Config.nightModeOn);
        // Night mode is checked in three places: the Config flag, the AppCompat process default
        // and the night_mode preference.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(prefs.getBoolean("night_mode", false));
        restarted(main);

        main = settings(null);
        click(main, R.id.switch_receive_notification);
        assertEquals("Notifications OFF", ShadowToast.getTextOfLatestToast());
        // The read defaults to true, so false proves a value was written.
        assertFalse(prefs.getBoolean("Notifications", true));
        assertFalse(MainActivity.NotificationsEnabled);
        restarted(main);
        // A message now is not shown in the status bar.
        Push.deliver(Collections.singletonMap("type", "3"));
        // With notifications switched off, the delivered message must leave NotificationManager
        // with no entries.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());

        main = settings(null);
        // The new page reads the stored choice back into its switch.
        assertFalse(((SwitchCompat) main.findViewById(R.id.switch_receive_notification)).isChecked());
        click(main, R.id.changeAppLanguage);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 picks the second entry of the language dialog; its index is stored as
        // site_url_index and the app's locale becomes French.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(1, prefs.getInt("site_url_index", -1));
        assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(dialog.isShowing());
        restarted(main);
    }

    @Test
    public void itemsOpenThemesAndPages() {
        MainActivity main = settings(null);
        click(main, R.id.chnageThemeItem);
        // Robolectric only records a started intent, so the theme screen is opened here from that
        // intent.
        ThemeChangeActivity theme = open(ThemeChangeActivity.class, started(main, ThemeChangeActivity.class));
        RecyclerView grid = theme.findViewById(R.id.themeRecyclerView);
        // 500 ms of looper time lets the grid bind its rows before the count is compared with
        // Config.themes.
        frames(500);
        assertEquals(Config.themes.length, grid.getAdapter().getItemCount());
        // Picking position 2 stores 2 under arg_theme_color, and then the theme screen finishes
        // and restarts the app.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, prefs.getInt("arg_theme_color", 0));
        assertTrue(theme.isFinishing());
        started(theme, SplashActivity.class);

        int[] items = {R.id.about_us_item, R.id.license_item, R.id.privacy_item};
        String[] pages = {"about", "terms", "privacy"};
        // Items and page names are paired by index; each tap must start WebViewActivity with that
        // page's asset file in its URL extra.
        for (int i = 0; i < items.length; i++) {
            click(main, items[i]);
            assertEquals("file:///android_asset/" + pages[i] + ".html", started(main, WebViewActivity.class).getStringExtra("URL"));
        }
    }

    @Test
    public void disableAdsKeepsAdsWhenUnpaidAndAPurchaseDropsTheBanner() {
        MainActivity main = settings(null);
        click(main, R.id.disable_ads_item);
        DisableAdsActivity ads = open(DisableAdsActivity.class, started(main, DisableAdsActivity.class));
        // With no purchase, the button's flow shows a cancel toast, ads stay enabled and the
        // button stays visible.
        ads.findViewById(R.id.removeAdsBtn).performClick();
        assertEquals("Purchase cancelled: no billing service here (unpaid)", ShadowToast.getTextOfLatestToast());
        assertTrue(Config.ENABLE_ADS);
        assertEquals(View.VISIBLE, ads.findViewById(R.id.removeAdsBtn).getVisibility());

        // The purchased flag lives outside the test, so the finally block resets it even when an
        // assertion fails, and later tests run unpaid.
        Billing.setPurchasedForTest(true);
        try {
            // A new DisableAdsActivity reads the purchase when it starts and turns
            // Config.ENABLE_ADS off.
            ads = open(DisableAdsActivity.class, null);
            assertFalse(Config.ENABLE_ADS);
            assertEquals("Ads are removed. Thank you!", text(ads, R.id.disableAdsText));
            DetailActivity post = open(DetailActivity.class, new Intent().putExtra(DetailActivity.ARG_POSTID, 108));
            // The wait ends once the fetched post's title is shown.
            Site.waitFor(() -> !text(post, R.id.postTitleView).isEmpty());
            // Three seconds of looper time let delayed work run before the related posts and the
            // second ad container are checked; the container must have no children.
            frames(3000);
            assertEquals(View.VISIBLE, post.relatedPostLayout.getVisibility());
            assertEquals(0, ((ViewGroup) post.findViewById(R.id.adView2)).getChildCount());
        } finally {
            Billing.setPurchasedForTest(false);
        }
    }
}
