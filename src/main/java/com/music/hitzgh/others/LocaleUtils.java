/*
 * Parses language codes into Locales and applies one to the process default and to the
 * application's resources, so later lookups and formatting use it.
 */
package com.music.hitzgh.others;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Turns the language codes of R.array.language_locale into Locales and applies one to the app.
 */
public class LocaleUtils {

    /**
     * "en" gives Locale("en"); "pt_BR" or "pt-BR" gives Locale("pt", "BR").
     */
    public static Locale transform(String code) {
        // Anything after a second separator is ignored: "pt-BR-x" still gives Locale("pt", "BR").
        String[] parts = code.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static void updateLocaleConfiguration(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        // Edits a copy of the current configuration, and also sets the layout direction so that a
        // right-to-left language mirrors the layout.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
