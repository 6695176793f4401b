/*
 * Shows whether the remove-ads purchase has been made and, if it has not, lets the user buy it
 * through Billing. Both paths to a purchase go through adsRemoved: a purchase already on record
 * when the screen opens, and a successful purchase from the button. adsRemoved turns the ads flag
 * off for the running process and replaces the offer with a confirmation.
 */
package com.music.hitzgh;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import billingstub.Billing;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Offers removing the ads with a purchase. Only a paid purchase turns Config.ENABLE_ADS off; an
 * unpaid answer shows its message and leaves the ads on.
 */
public class DisableAdsActivity extends AppCompatActivity {

    /**
     * MainApplication checks this same product key at start-up to derive Config.ENABLE_ADS.
     */
    public static final String SKU_REMOVE_ADS = "remove_ads";

    private TextView disableAdsText;
    private Button removeAdsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE).getInt("arg_theme_color", 0);
        setTheme(Config.themes[theme]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_ads);

        disableAdsText = findViewById(R.id.disableAdsText);
        removeAdsBtn = findViewById(R.id.removeAdsBtn);

        // This runs before the click handler is set, so a returning buyer sees the confirmation
        // and no button.
        if (Billing.isPurchased(this, SKU_REMOVE_ADS)) {
            adsRemoved();
        }

        removeAdsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Billing.purchase(DisableAdsActivity.this, SKU_REMOVE_ADS, new Billing.Listener() {
                    @Override
                    public void onPurchaseResult(boolean purchased, String message) {
                        if (purchased) {
                            adsRemoved();
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void adsRemoved() {
        // This clears only the in-memory flag. At the next process start, MainApplication derives
        // it again from Billing.isPurchased.
        Config.ENABLE_ADS = false;
        disableAdsText.setText(R.string.ads_removed);
        removeAdsBtn.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
