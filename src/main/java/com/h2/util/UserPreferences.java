/*
 * Reads and writes user data in two kinds of preference files through PreferencesStore. The
 * H2_USER_INFO file holds the profile, premium state and last steps sync time. Per-user flags live
 * in a file named H2_USER_CONFIG# followed by the user id. Every method opens a new
 * PreferencesStore for its file. Every per-user method ignores a negative id: setters then do
 * nothing, and getters return false, or null for the connected account.
 */
package com.h2.util;

import android.text.TextUtils;

import com.h2.model.api.Premium;
import com.h2.model.api.Profile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserPreferences {

    public static Profile getProfile() {
        PreferencesStore store = new PreferencesStore("H2_USER_INFO");
        // getObject gives null when no profile has been stored, and that null is passed straight
        // through.
        Object profile = store.getObject("profile", Profile.class);
        return profile == null ? null : (Profile) profile;
    }

    public static void savePremium(Premium premium) {
        PreferencesStore store = new PreferencesStore("H2_USER_INFO");
        // The premium is stored as JSON under "premium". A null premium is written as the text
        // null, which reads back as null and so as the default below.
        store.putObject("premium", premium);
    }

    public static Premium getPremium() {
        PreferencesStore store = new PreferencesStore("H2_USER_INFO");
        Premium premium = (Premium) store.getObject("premium", Premium.class);
        // With no saved record, a fresh Premium is built with 3 report downloads and 3 report
        // sends remaining. It is returned without being saved.
        if (premium == null) {
            premium = new Premium(false, false, null, null);
            premium.setReportDownloadRemaining(3);
            premium.setReportSendRemaining(3);
        }
        return premium;
    }

    public static void setShareDialogShown(long userId) {
        if (userId < 0) {
            return;
        }
        // The id in the file name keeps each user's flags apart; user 42 uses H2_USER_CONFIG#42.
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        // Only true is written here, and nothing in this class sets the flag back to false.
        store.putBoolean("peer.is.share.dialog.shown", true);
    }

    public static boolean isShareDialogShown(long userId) {
        if (userId < 0) {
            return false;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        // An unset flag reads false, so for a new user the dialog counts as not yet shown.
        return store.getBoolean("peer.is.share.dialog.shown");
    }

    public static void setSettingPrefHintShown(long userId) {
        if (userId < 0) {
            return;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        store.putBoolean("peer.is.setting.pref.hint.shown", true);
    }

    public static boolean isSettingPrefHintShown(long userId) {
        if (userId < 0) {
            return false;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        return store.getBoolean("peer.is.setting.pref.hint.shown");
    }

    /**
     * Unlike the hint flags, the fitness flags take a value, so they can be switched back off.
     */
    public static void setFitnessAlertNeverAsk(long userId, boolean value) {
        if (userId < 0) {
            return;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        store.putBoolean("fitness.disable.alert.never.ask", value);
    }

    public static boolean isFitnessAlertNeverAsk(long userId) {
        if (userId < 0) {
            return false;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        return store.getBoolean("fitness.disable.alert.never.ask");
    }

    public static void setFitnessDisableOnLogout(long userId, boolean value) {
        if (userId < 0) {
            return;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        store.putBoolean("fitness.disable.on.logout", value);
    }

    public static boolean isFitnessDisableOnLogout(long userId) {
        if (userId < 0) {
            return false;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        return store.getBoolean("fitness.disable.on.logout");
    }

    /**
     * A null value throws NullPointerException from putString.
     */
    public static void setLastStepsSyncTime(String value) {
        PreferencesStore store = new PreferencesStore("H2_USER_INFO");
        // getLastStepsSyncTime parses this string with yyyy-MM-dd'T'HH:mm:ssZ, so text in any
        // other form reads back as null.
        store.putString("fitness.last.steps.sync.time", value);
    }

    public static Date getLastStepsSyncTime() {
        Date date = null;
        PreferencesStore store = new PreferencesStore("H2_USER_INFO");
        String dateValue = store.getString("fitness.last.steps.sync.time");
        // An empty or unset value skips parsing, and an unparsable one has its trace printed; both
        // give null.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            if (!TextUtils.isEmpty(dateValue)) {
                date = dateFormat.parse(dateValue);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static void setOnDemandBotHintShown(long userId) {
        if (userId < 0) {
            return;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        store.putBoolean("is.on.demand.bot.hint.shown", true);
    }

    public static boolean isOnDemandBotHintShown(long userId) {
        if (userId < 0) {
            return false;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        return store.getBoolean("is.on.demand.bot.hint.shown");
    }

    public static void setGoogleFitHintShown(long userId) {
        if (userId < 0) {
            return;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        store.putBoolean("is.google.fit.hint.shown", true);
    }

    public static boolean isGoogleFitHintShown(long userId) {
        if (userId < 0) {
            return false;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        return store.getBoolean("is.google.fit.hint.shown");
    }

    public static void setConnectedAccount(long userId, String value) {
        if (userId < 0) {
            return;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        // A null value throws NullPointerException from putString. For a valid id with nothing
        // saved, getConnectedAccount returns "".
        store.putString("fitness.connected.account", value);
    }

    public static String getConnectedAccount(long userId) {
        if (userId < 0) {
            return null;
        }
        PreferencesStore store = new PreferencesStore("H2_USER_CONFIG#" + userId);
        return store.getString("fitness.connected.account");
    }

    public static void clearUserInfo() {
        PreferencesStore userInfoPreference = new PreferencesStore("H2_USER_INFO");
        // Afterwards getPremium returns the default again, and getProfile and getLastStepsSyncTime
        // return null.
        userInfoPreference.clear();
    }

}
