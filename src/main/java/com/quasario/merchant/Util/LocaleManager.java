package com.quasario.merchant.Util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources use the chosen language; BaseActivity.attachBaseContext picks
 * the method from the saved language. Each call also sets the process default locale.
 */
public final class LocaleManager {

    private LocaleManager() {

    }

    /**
     * English ("en").
     */
    public static Context setLocale(Context context) {
        return updateResources(context, "en");
    }

    /**
     * Japanese ("ja").
     */
    public static Context setLocaleJapan(Context context) {
        return updateResources(context, "ja");
    }

    /**
     * Czech ("cs").
     */
    public static Context setLocaleCzech(Context context) {
        return updateResources(context, "cs");
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
