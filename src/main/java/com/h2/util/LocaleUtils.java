/*
 * Queries the default locale and the app's string resources. isEnglishLocale and
 * isChineseTraditional inspect Locale.getDefault(). hasTranslation asks getTranslatedLanguages for
 * the set of languages in which a resource differs from its English text, then checks the default
 * language against that set. getTranslatedLanguages resolves the string once per locale listed by
 * the app's assets, changing the locale on the Configuration from the context's resources and
 * finally setting back the one it saved.
 */
package com.h2.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LocaleUtils {

    public static boolean isEnglishLocale(){
        Locale current = Locale.getDefault();
        // The display name is tested rather than the language code; for an English default it is
        // "English", lowercased to "english".
        return current.getDisplayLanguage().toLowerCase().startsWith("en");
    }

    public static boolean isChineseTraditional() {

        Locale current = Locale.getDefault();
        // A "zh" locale counts if its string contains the "Hant" script, or if it has no "Hans"
        // script and its region is Taiwan, Hong Kong or Macau.
        String country = current.getCountry();
        return current.toString().contains("zh") && (current.toString().contains("Hant")
                || (!current.toString().contains("Hans")
                && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))));
    }

    public static boolean hasTranslation(Context context, int resourceId) {
        boolean hasTranslation = false;
        // A null context or a negative id gives false without looking up any resources.
        if (context != null && resourceId >= 0) {
            Set<String> translatedLanguages = getTranslatedLanguages(context, resourceId);
            if (!CollectionUtils.isEmpty(translatedLanguages)) {
                // Only the language code is compared, so a default of en_GB matches the "en"
                // entry.
                hasTranslation = translatedLanguages.contains(Locale.getDefault().getLanguage());
            }
        }
        return hasTranslation;
    }

    /**
     * Finds all locales which has a translation for a given string.
     *
     * @return a set of language codes
     */
    public static Set<String> getTranslatedLanguages(Context context, int resourceId) {
        if (context == null || resourceId < 0) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Resources res = context.getResources();
        Configuration config = context.getResources().getConfiguration();
        // save the original locale
        Locale orig;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the saved locale is the first configured locale that the assets
            // support; before that it is the single config.locale field.
            orig = config.getLocales().getFirstMatch(res.getAssets().getLocales());
        } else {
            orig = config.locale;
        }
        // translate to EN first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(Locale.ENGLISH);
        } else {
            config.locale = Locale.ENGLISH;
        }
        String english;
        if(Build.VERSION.SDK_INT >= 17) {
            // From API 17 the lookup goes through a new configuration context. Below that, a
            // Resources object is built from the same assets, display metrics and modified
            // configuration.
            english = context.createConfigurationContext(config).getString(resourceId);
        } else {
            english = new Resources(context.getAssets(), dm, config).getString(resourceId);
        }
        // check if the string is translated
        Set<String> languages = new HashSet<>();
        // English is always in the set, since it is the reference the other strings are compared
        // against.
        languages.add(Locale.ENGLISH.getLanguage());
        for (String code : context.getAssets().getLocales()) {
            if (!code.isEmpty()) {
                Locale locale;
                if (Build.VERSION.SDK_INT <= 20) {
                    // Up to API 20 only the first two characters of the asset locale code are kept
                    // and used as the language.
                    locale = new Locale(code.substring(0, 2));
                } else {
                    locale = Locale.forLanguageTag(code);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    config.setLocale(locale);
                } else {
                    config.locale = locale;
                }
                String localeString;
                if (Build.VERSION.SDK_INT >= 17) {
                    localeString = context.createConfigurationContext(config).getString(resourceId);
                } else {
                    localeString = new Resources(context.getAssets(), dm, config).getString(resourceId);
                }
                // A language is added only when its text differs from the English one. A locale
                // that falls back to the default resources gives identical text and is left out.
                if (!english.equals(localeString)) {
                    languages.add(locale.getLanguage());
                }
            }
        }

        // restore the original locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Restoring is needed because the lookups changed the Configuration instance returned
            // by getResources(), which would otherwise keep the last locale tried.
            config.setLocale(orig);
        } else {
            config.locale = orig;
        }

        return languages;
    }

}
