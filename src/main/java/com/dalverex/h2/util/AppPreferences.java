/*
 * Stores app-wide and per-user state in one private SharedPreferences file named "h2", through
 * static getters and setters. Most per-user keys are a fixed prefix plus the id of the user that
 * getUser() reads back from the JSON written by saveUser, so saveUser must run before per-user
 * methods store or find anything. Values are kept as primitives, Gson JSON, org.json arrays or
 * sets of JSON strings. Readers fall back to defaults when no user or no value exists. A few
 * writers have side effects: saving settings may call the server, saving custom medicines reloads
 * MedicationCatalog, and saving custom foods reloads FoodListManager.
 */
package com.dalverex.h2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.model.AndroidPattern;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.model.MeasurementDefaultPlan;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.revamp.model.serializers.DataTypeEnumSerializer;
import com.dalverex.h2.revamp.model.serializers.FormatEnumSerializer;
import com.dalverex.h2.revamp.model.serializers.PeriodEnumSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h2.AccountManager;
import com.h2.medication.MedicationCatalog;
import com.h2.model.api.AppVersion;
import com.h2.model.api.MeasurementPlan;
import com.h2.model.api.Report;
import com.h2.model.api.utils.DateDeserializer;
import com.h2.model.api.utils.DateSerializer;
import com.h2.model.exercise.CustomExercise;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodListManager;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import net.hockeyapp.android.ExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and reaches storage through H2Application.getInstance(), so the
 * application instance must exist before any call; the static fields below are the only state held
 * outside the preferences file.
 */
public class AppPreferences {
    /**
     * Built lazily by getGson() and used only for the stored User JSON; the other methods build
     * their own Gson instances with the adapters they need.
     */
    private static Gson gson = null;
    /**
     * Set to true by saveUserSetting when a sync was requested while no network was available. It
     * is held in memory only, so it is false again after a process restart.
     */
    public static boolean needsSettingSync = false;
    public static boolean needsDataSync = false;
    public static boolean needsReportSync = false;
    /**
     * Shared timestamp formatter with a numeric zone suffix. Locale.US keeps the output in ASCII
     * digits and English text whatever the device locale is.
     */
    public static DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

    static {
        // Pinning the formatter to UTC makes formatted strings the same on every device, whatever
        // zone the device is set to.
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The single entry point to storage for this class; MODE_PRIVATE limits the file to this app.
     * Android hands back the same instance for the same name, so calling this repeatedly does not
     * reopen the file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("h2", Context.MODE_PRIVATE);
    }

    /**
     * Writes with commit(), which blocks until the value is on disk. A null token removes the key,
     * and isLoggedOut() then reports true.
     */
    public static void saveAccessToken(Context context, String accessToken) {
        getPreferences(H2Application.getInstance()).edit()
                .putString("access_token", accessToken).commit();
    }

    /**
     * Returns null when no token is stored; isLoggedOut() treats that null as the logged-out
     * state.
     */
    public static String getAccessToken() {
        return getPreferences(H2Application.getInstance())
                .getString("access_token", null);
    }

    @Deprecated
    public static String getAccessToken(Context context) {
        // Reads the same "access_token" key as the no-argument overload. It is still called by
        // isLoggedOut().
        return getPreferences(H2Application.getInstance())
                .getString("access_token", null);
    }

    /**
     * Stores the user as JSON under the app-wide key "user". Every per-user key in this class is
     * built from the id read back from this entry, so saving a different user changes which keys
     * all later calls read and write.
     */
    public static void saveUser(User user) {
        getPreferences(H2Application.getInstance()).edit()
                .putString("user", getGson().toJson(user)).commit();
    }

    /**
     * Parses the stored JSON on every call, so each call returns a new User object and changes
     * made to it are lost unless saveUser is called. Gson returns null for a null string, so this
     * returns null when no user is saved; most per-user methods check for that before they build a
     * key.
     */
    @Deprecated
    public static User getUser() {
        return getGson().fromJson(
                getPreferences(H2Application.getInstance()).getString("user",
                        null), User.class);
    }

    /**
     * Keeps the older behavior, in which every save also goes to the server.
     */
    @Deprecated
    public static void saveUserSetting(UserSetting userSetting) {
        saveUserSetting(userSetting, true);
    }

    /**
     * Does nothing while logged out. When needToSync is true, the server call is made even when
     * offline, but needsSettingSync is raised first to record that the device had no network. The
     * local copy is written in every logged-in case, under "setting" plus the user id; user 42
     * gives "setting42".
     */
    public static void saveUserSetting(UserSetting userSetting, boolean needToSync) {
        if (!isLoggedOut()) {
            if (needToSync && !NetworkUtils.isNetworkAvailable(H2Application.getInstance())) {
                needsSettingSync = true;
            }
            if (needToSync) {
                H2Api.saveUserSetting(H2Application.getInstance(), userSetting);
            }

            // Expects a stored user whenever an access token exists, because getUser() is
            // dereferenced here without a check.
            String key = "setting" + getUser().getId();
            // Date fields go through DateSerializer and DateDeserializer. getUserSetting builds
            // the same adapters, so stored dates read back in the same form.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateSerializer())
                    .registerTypeAdapter(Date.class, new DateDeserializer()).create();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, gson.toJson(userSetting)).commit();
        }
    }

    /**
     * Never returns null. A logged-out state, or a logged-in user with no stored setting, yields a
     * new default UserSetting.
     */
    public static UserSetting getUserSetting() {
        UserSetting setting = null;
        if (isLoggedOut()) {
            setting = new UserSetting();
        } else {
            String key = "setting" + getUser().getId();
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateSerializer())
                    .registerTypeAdapter(Date.class, new DateDeserializer()).create();
            setting = gson.fromJson(
                    getPreferences(H2Application.getInstance()).getString(key,
                            null), UserSetting.class);
            // Gson returns null for a missing stored string, so this check is what turns "never
            // saved" into a default object.
            if (setting == null) {
                setting = new UserSetting();
            }
        }
        return setting;
    }

    /**
     * Kept under an app-wide key rather than a per-user one, so the value stays the same when the
     * saved user changes.
     */
    public static void saveDeviceToken(String deviceToken) {
        getPreferences(H2Application.getInstance()).edit()
                .putString("device_token", deviceToken).commit();
    }

    /**
     * Returns null until saveDeviceToken has stored a value.
     */
    public static String getDeviceToken() {
        return getPreferences(H2Application.getInstance()).getString(
                "device_token", null);
    }

    /**
     * Writes "unit_type" plus the user id, and only when a user is stored; with no user the call
     * does nothing.
     */
    @Deprecated
    public static void saveUnitType(String unit) {
        User user = getUser();
        if (user != null) {
            String key = "unit_type" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, unit).commit();
        }
    }

    /**
     * App-wide flag that reads as true until setWelcome(false) is stored.
     */
    public static boolean isWelcome() {
        return getPreferences(H2Application.getInstance()).getBoolean(
                "welcome", true);
    }

    public static void setWelcome(boolean welcome) {
        getPreferences(H2Application.getInstance()).edit()
                .putBoolean("welcome", welcome).commit();
    }

    /**
     * Returns false when no user is stored or when the per-user flag was never set.
     */
    public static boolean hasDiary() {
        boolean ret = false;
        User user = getUser();
        if (user != null) {
            String key = "has_diary" + user.getId();
            ret = getPreferences(H2Application.getInstance()).getBoolean(key,
                    false);
        }
        return ret;
    }

    /**
     * With no stored user the flag is not written, so hasDiary() keeps returning false.
     */
    public static void setHasDiary(boolean hasDiary) {
        User user = getUser();
        if (user != null) {
            String key = "has_diary" + user.getId();

            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, hasDiary).commit();
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isLoggedOut() {
        // Calls the deprecated overload only to read the same "access_token" key. Any non-null
        // token counts as logged in, including an empty string.
        return getAccessToken(H2Application.getInstance()) == null;
    }

    /**
     * Lazily created plain Gson with no adapters, which is all the User JSON needs.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Per-user switch stored under "alert_measurement_plan" plus the user id; with no stored user
     * it is not written.
     */
    public static void setAlertMeasurementPlan(boolean active) {
        User user = getUser();
        if (user != null) {
            String key = "alert_measurement_plan" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, active).commit();
        }
    }

    /**
     * Reads as true for a stored user who never set it, but false when no user is stored.
     */
    public static boolean isAlertMeasurementPlan() {
        boolean isActive = false;
        if (getUser() != null) {
            String key = "alert_measurement_plan" + getUser().getId();
            isActive = getPreferences(H2Application.getInstance())
                    .getBoolean(key, true);
        }
        return isActive;
    }


    /**
     * Expects a stored user, because getUser() is dereferenced without a check. Returns 30 until
     * setAlertBm stores a value. The am and bedtime getters below follow the same shape, with
     * defaults of 60 and 30.
     */
    public static int getAlertBm() {
        int ret = 0;
        String key = "alert_bm" + getUser().getId();
        ret = getPreferences(H2Application.getInstance()).getInt(key, 30);
        return ret;
    }


    public static int getAlertAm() {
        int ret = 0;
        String key = "alert_am" + getUser().getId();
        ret = getPreferences(H2Application.getInstance()).getInt(key, 60);
        return ret;
    }


    public static int getAlertBedtime() {
        int ret = 0;
        String key = "alert_bedtime" + getUser().getId();
        ret = getPreferences(H2Application.getInstance()).getInt(key, 30);
        return ret;
    }


    /**
     * Writes the key that getAlertBm reads. Like the other two alert setters, it expects a stored
     * user.
     */
    public static void setAlertBm(int bm) {
        String key = "alert_bm" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit()
                .putInt(key, bm).commit();
    }


    public static void setAlertAm(int am) {
        String key = "alert_am" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit()
                .putInt(key, am).commit();
    }


    public static void setAlertBedtime(int bedtime) {
        String key = "alert_bedtime" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit()
                .putInt(key, bedtime).commit();
    }


    /**
     * Stores the plan as plain Gson JSON under "measurement_plan" plus the user id. With no stored
     * user it returns without writing anything.
     */
    public static void saveMeasurementPlan(MeasurementPlan measurementPlan) {
        User user = getUser();
        if (user != null) {
            String key = "measurement_plan" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key,
                            (new Gson()).toJson(measurementPlan))
                    .commit();
        }
    }


    /**
     * Returns null when no user is stored or no plan was saved, because Gson maps a null string to
     * null.
     */
    public static MeasurementPlan getMeasurementPlan() {
        MeasurementPlan measurementPlan = null;
        User user = getUser();
        if (user != null) {
            String key = "measurement_plan" + user.getId();
            measurementPlan = (new Gson())
                    .fromJson(getPreferences(H2Application.getInstance()).getString(
                            key, null), MeasurementPlan.class);
        }
        return measurementPlan;
    }


    /**
     * Each plan becomes one JSON string in a HashSet. Two plans with identical JSON collapse into
     * a single entry, and the order of the given list is not kept.
     */
    public static void saveDefaultMeasurementPlans(List<MeasurementDefaultPlan> defaultMeasurementPlans) {
        User user = getUser();
        if (user != null) {
            String key = "measurement_plan_default" + user.getId();
            Gson gson = new Gson();
            Set<String> jsonPlans = new HashSet<>();
            for (MeasurementDefaultPlan plan : defaultMeasurementPlans) {
                jsonPlans.add(gson.toJson(plan));
            }

            getPreferences(H2Application.getInstance()).edit()
                    .putStringSet(key, jsonPlans)
                    .commit();
        }
    }


    /**
     * Rebuilds the plans in the set's iteration order, which need not match the order passed to
     * saveDefaultMeasurementPlans. Returns an empty list when no user is stored or nothing was
     * saved.
     */
    public static ArrayList<MeasurementDefaultPlan> getDefaultMeasurementPlans() {
        ArrayList<MeasurementDefaultPlan> activePlans = new ArrayList<>();
        if (getUser() != null) {
            String key = "measurement_plan_default" + getUser().getId();
            Gson gson = new Gson();
            Set<String> set = getPreferences(H2Application.getInstance()).getStringSet(key, null);
            if (set != null) {
                for (String jsonPlan : set) {
                    MeasurementDefaultPlan plan = gson.fromJson(jsonPlan,
                            MeasurementDefaultPlan.class);
                    activePlans.add(plan);
                }
            }
        }

        return activePlans;
    }


    /**
     * Keeps a most-recent-first list of at most five types. The given type is removed from its old
     * place, put at the front, and the tail is trimmed. From [A, B, C, D, E], adding C gives [C,
     * A, B, D, E]; adding F gives [F, A, B, C, D] once E is dropped.
     */
    @Deprecated
    public static void addRecentInsulinType(String insulinType) {
        LinkedList<String> list = getInsulinTypes();
        LinkedList<String> newList = new LinkedList<String>();

        for (String inputtedType : list) {
            if (!insulinType.equals(inputtedType)) {
                newList.addLast(inputtedType);
            }
        }
        newList.addFirst(insulinType);
        // The stored list holds at most five entries and one is added per call, so this loop
        // removes at most one element.
        while (newList.size() > 5) {
            newList.removeLast();
        }
        saveInsulinTypes(newList);
    }

    /**
     * Each entry goes under its own key: the prefix, then the user id, then the slot index. User
     * 42, slot 0 gives "insulin_type42" followed by "0", which is "insulin_type420". One commit is
     * made per slot.
     */
    @Deprecated
    private static void saveInsulinTypes(LinkedList<String> list) {
        User user = getUser();
        if (user != null) {
            String key = "insulin_type" + user.getId();
            for (int i = 0; i < list.size(); i++) {

                getPreferences(H2Application.getInstance()).edit()
                        .putString(key + i, list.get(i)).commit();
            }
        }
    }

    /**
     * Reads slots 0 to 4 and skips any slot with nothing stored, so the result holds zero to five
     * entries in slot order.
     */
    @Deprecated
    public static LinkedList<String> getInsulinTypes() {
        LinkedList<String> list = new LinkedList<String>();
        User user = getUser();
        if (user != null) {
            String key = "insulin_type" + user.getId();
            for (int i = 0; i < 5; i++) {
                String insulinType = getPreferences(H2Application.getInstance())
                        .getString(key + i, null);
                if (insulinType != null) {
                    list.addLast(insulinType);
                }
            }
        }
        return list;
    }


    /**
     * With no stored user the flag is not written.
     */
    public static void setFirstSyncSuccessful(boolean successful) {
        User user = getUser();
        if (user != null) {
            String key = "first_sync_successful" + user.getId();

            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, successful).commit();
        }
    }

    /**
     * Reports false when no user is stored, but true for a stored user who never had the flag set.
     */
    public static boolean isFirstSyncSuccessful() {
        User user = getUser();
        if (user == null) {
            return false;
        } else {
            String key = "first_sync_successful" + user.getId();
            return getPreferences(H2Application.getInstance()).getBoolean(key,
                    true);
        }
    }


    /**
     * App-wide flag; isFirstAutoDetect reads it as true until false is stored.
     */
    public static void setFirstAutoDetect(boolean autoDetect) {
        getPreferences(H2Application.getInstance()).edit()
                .putBoolean("first_auto_detect", autoDetect).commit();
    }

    public static boolean isFirstAutoDetect() {
        return getPreferences(H2Application.getInstance()).getBoolean(
                "first_auto_detect", true);
    }

    /**
     * App-wide flag; hasRunAutoDetect reads it as false until true is stored.
     */
    public static void setHaveRunAutoDetect(boolean autoDetect) {
        getPreferences(H2Application.getInstance()).edit()
                .putBoolean("have_run_auto_detect", autoDetect).commit();
    }

    public static boolean hasRunAutoDetect() {
        return getPreferences(H2Application.getInstance()).getBoolean(
                "have_run_auto_detect", false);
    }

    /**
     * App-wide, not per user; hasSync reads false until it is set.
     */
    public static void setHaveSync(boolean sync) {
        getPreferences(H2Application.getInstance()).edit()
                .putBoolean("have_sync", sync).commit();
    }

    public static boolean hasSync() {
        return getPreferences(H2Application.getInstance()).getBoolean(
                "have_sync", false);
    }

    /**
     * One-way marker: this class only ever writes true here, and the reader defaults to false.
     */
    public static void markSyncAfterThirtyDays() {
        getPreferences(H2Application.getInstance()).edit()
                .putBoolean("has_sync_after_thirty_days", true).commit();
    }

    public static boolean hasSyncAfterThirtyDays() {
        return getPreferences(H2Application.getInstance()).getBoolean(
                "has_sync_after_thirty_days", false);

    }


    /**
     * Stored under an app-wide key as a set of JSON strings. The HashSet drops duplicate JSON and
     * keeps no order.
     */
    public static void saveAndroidPatterns(List<AndroidPattern> androidPatterns) {
        Gson gson = new Gson();
        Set<String> jsons = new HashSet<>();

        for (AndroidPattern androidPattern : androidPatterns) {
            jsons.add(gson.toJson(androidPattern));
        }
        getPreferences(H2Application.getInstance()).edit()
                .putStringSet("android_pattern", jsons)
                .commit();
    }


    /**
     * Returns an empty list when the set was never saved; otherwise the order is the set's
     * iteration order.
     */
    public static ArrayList<AndroidPattern> getAndroidPatterns() {
        ArrayList<AndroidPattern> androidPatterns = new ArrayList<>();
        Gson gson = new Gson();
        Set<String> jsons = getPreferences(H2Application.getInstance()).getStringSet("android_pattern", null);

        if (jsons != null) {
            for (String json : jsons) {
                AndroidPattern pattern = gson.fromJson(json, AndroidPattern.class);
                androidPatterns.add(pattern);
            }
        }

        return androidPatterns;
    }


    /**
     * Returns 0 when no dismissal time was stored.
     */
    public static long getDismissUpgradeTime() {
        return getPreferences(H2Application.getInstance()).getLong("dismiss_upgrade_time", 0);
    }


    public static void setDismissUpgradeTime(long dismissTime) {
        getPreferences(H2Application.getInstance()).edit()
                .putLong("dismiss_upgrade_time", dismissTime).commit();
    }


    /**
     * Returns 0 until setDismissUpgradeNumber stores a count.
     */
    public static int getDismissUpgradeNumber() {
        return getPreferences(H2Application.getInstance()).getInt("dismiss_upgrade_number", 0);
    }

    
    public static void setDismissUpgradeNumber(int dismissNumber) {
		getPreferences(H2Application.getInstance()).edit()
        .putInt("dismiss_upgrade_number", dismissNumber).commit();
	}


    /**
     * Returns "" when no user is stored, but null when a user exists and nothing was saved, so
     * callers must handle both values.
     */
    public static String getDefaultUnitOfLocale() {
        String defaultUnit = "";
        User user = getUser();
        if (user != null) {
            String key = "default_unit_of_locale" + user.getId();
            defaultUnit = getPreferences(H2Application.getInstance()).getString(
                    key, null);
        }
        return defaultUnit;
    }


    /**
     * Expects a stored user, because getUser() is dereferenced without a check.
     */
    public static void setDefaultUnitOfLocale(String unit) {
        String key = "default_unit_of_locale" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit()
                .putString(key, unit).commit();
    }


    /**
     * This method and the get/set pairs that follow for manual, sync and not-rate counts share one
     * shape: a per-user int that defaults to 0, with a stored user required.
     */
    public static int getSuccessfulManualTimes() {
        String key = "successful_manual_times" + getUser().getId();
        return getPreferences(H2Application.getInstance()).getInt(key, 0);
    }


    public static void setSuccessfulManualTimes(int times) {
        String key = "successful_manual_times" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit()
                .putInt(key, times).commit();
    }


    public static int getSuccessfulSyncTimes() {
        String key = "successful_sync_times" + getUser().getId();
        return getPreferences(H2Application.getInstance()).getInt(key, 0);
    }


    public static void setSuccessfulSyncTimes(int times) {
        String key = "successful_sync_times" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit()
                .putInt(key, times).commit();
    }


    public static int getNotRateTimes() {
        String key = "not_rate_times" + getUser().getId();
        return getPreferences(H2Application.getInstance()).getInt(key, 0);
    }


    public static void setNotRateTimes(int times) {
        String key = "not_rate_times" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit()
                .putInt(key, times).commit();
    }

    /**
     * Expects a stored user; hasShownGraphTutorial reads the same key and defaults to false.
     */
    @Deprecated
    public static void setHasShownGraphTutorial(boolean shown) {
        String key = "has_shown_graph_tutorial" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit()
                .putBoolean(key, shown).commit();
    }

    @Deprecated
    public static boolean hasShownGraphTutorial() {
        String key = "has_shown_graph_tutorial" + getUser().getId();
        return getPreferences(H2Application.getInstance()).getBoolean(key, false);
    }

    /**
     * Uses apply(), so the disk write happens in the background. A read made right afterwards
     * still sees the new list, because apply() updates the in-memory copy first.
     */
    public static void saveStickerUrls(List<String> urls) {
        Gson gson = new Gson();
        getPreferences(H2Application.getInstance()).edit().putString("sticker_url_list", gson.toJson(urls))
                .apply();
    }

    /**
     * A null or empty stored string gives an empty list. Otherwise the type token supplies the
     * list's element type, which Gson cannot get from the raw List type at runtime.
     */
    public static List<String> getStickerUrls() {
        Gson gson = new Gson();
        Type stickerUrls = new StringListTypeToken().getType();
        String listString = getPreferences(H2Application.getInstance()).getString("sticker_url_list", null);
        if (TextUtils.isEmpty(listString)) {
            return new ArrayList<>();
        }
        return gson.fromJson(listString, stickerUrls);
    }
    /**
     * Returns null when no user is stored or no message id has been saved.
     */
    public static String getLatestSuccessReceivedMessage() {
        String latestSuccessReceivedMessage = null;
        if (getUser() != null){
            String key = "latest_success_received_message" + getUser().getId();
            latestSuccessReceivedMessage = getPreferences(H2Application.getInstance()).getString(key, null);
        }
        return latestSuccessReceivedMessage;
    }

    /**
     * Expects a stored user, unlike the getter above, which checks for one.
     */
    public static void setLatestSuccessReceivedMessage(String messageId) {
        String key = "latest_success_received_message" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit().putString(key, messageId).commit();
    }

    /**
     * Removes the key, so getLatestSuccessReceivedMessage reads null again.
     */
    public static void clearLatestSuccessReceivedMessage() {
        String key = "latest_success_received_message" + getUser().getId();
        getPreferences(H2Application.getInstance()).edit().remove(key).commit();
    }

    /**
     * Partner ids are kept as one comma-terminated string: starting from "", adding 12 and then 7
     * gives "12,7,". The membership check at the start keeps an id from being appended twice.
     */
    public static void addNoHistoryMessagePartnerId(int partnerId){
        if(!hasNoHistoryMessagePartnerId(partnerId)) {
            String key = "no_history_message_partner_id" + getUser().getId();
            // Appends to the current string rather than rebuilding it, so the existing ids keep
            // their order.
            String list = getNoHistoryMessagePartnerIds() + String.valueOf(partnerId) + ",";
            getPreferences(H2Application.getInstance()).edit().putString(key, list).commit();
        }
    }

    /**
     * Returns "" when nothing is stored, which hasNoHistoryMessagePartnerId treats as an empty
     * list.
     */
    public static String getNoHistoryMessagePartnerIds() {
        String key = "no_history_message_partner_id" + getUser().getId();
        return getPreferences(H2Application.getInstance()).getString(key, "");
    }

    /**
     * Splits on commas and compares whole tokens. With "12,7,", partner 1 is not found while 12
     * and 7 are; split drops the trailing empty token.
     */
    public static boolean hasNoHistoryMessagePartnerId(int partnerId) {
        String list = getNoHistoryMessagePartnerIds();
        boolean result = false;
        if(!list.equals("")) {
            String[] partnerIds = list.split(",");
            for(String id : partnerIds) {
                if(id.equals(String.valueOf(partnerId))){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Logs instead of throwing when no user is stored, whereas the add and has methods above
     * dereference getUser() directly.
     */
    public static void clearNoHistoryMessagePartnerIds() {
        User currentUser = getUser();
        if(currentUser != null) {
            String key = "no_history_message_partner_id" + currentUser.getId();
            getPreferences(H2Application.getInstance()).edit().remove(key).commit();
        } else {
            LogUtils.logException(new NullPointerException("current user is null when clear no history partner id"));
        }
    }
    
	/**
	 * Compares the incoming list with the stored servings from getInsulinServings using
	 * H2Utils.sameElements. Only when they differ does it write the uids as a JSON array, such as
	 * [3,8], and return true. Returns false when no user is stored or nothing differs.
	 */
	public static boolean saveInsulinList(List<InsulinEntry> insulins) {
		String key;
		String value;
        boolean hasChange = false;
		User user = getUser();
		if (user != null) {
			key = "pref_insulin_list" + user.getId();
			List<InsulinEntry> existInsulins = getInsulinServings();
			if (!H2Utils.sameElements(existInsulins, insulins)) {
				JSONArray insulinObjectArray = new JSONArray();
				for (InsulinEntry insulin : insulins) {
					insulinObjectArray.put(insulin.getUid());
				}
				value = insulinObjectArray.toString();
				getPreferences(H2Application.getInstance()).edit()
						.putString(key, value).commit();
                hasChange = true;
			}
		}
		return hasChange;
	}

    // only save the servings
    public static void saveInsulinServings(List<InsulinEntry> st) {
        // Writes each entry as an object holding the uid as a string and the amount as "serving",
        // for example [{"uid":"3","serving":2.5}]. Any failure, including no stored user, is
        // printed and leaves the old value in place.
        String key;
        String value;
        try {
            key = "pref_insulin_serving" + getUser().getId();
            JSONArray insulinArray = new JSONArray();

            for (InsulinEntry insulinEntry: st) {
                JSONObject insulinJson = new JSONObject();
                // The uid is stored as text. getInsulinServings reads it back with getInt, which
                // org.json parses from a numeric string.
                insulinJson.put("uid", String.valueOf(insulinEntry.getUid()));
                insulinJson.put("serving", insulinEntry.getAmount());
                insulinArray.put(insulinJson);
            }

            value = insulinArray.toString();
            getPreferences(H2Application.getInstance()).edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // return insulin list with their uid and servings
	public static ArrayList<InsulinEntry> getInsulinServings() {
		// The key is built outside the try block, so this method needs a stored user. Inside the
		// block, a parse failure stops the loop and the entries read so far are returned.
		String key = "pref_insulin_serving" + getUser().getId();
		ArrayList<InsulinEntry> list = new ArrayList<>();
		try {
            String jsonString = getPreferences(H2Application.getInstance()).getString(key, null);
            if (jsonString != null) {

                JSONArray jsonArray = new JSONArray(jsonString);

                InsulinEntry[] insulinEntry = new InsulinEntry[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {

                    insulinEntry[i] = new InsulinEntry();
                    insulinEntry[i].setUid(jsonArray.getJSONObject(i).getInt("uid"));
                    // Names are not stored. Each one is looked up from MedicationCatalog under
                    // "insulin" by uid every time the list is read.
                    insulinEntry[i].setName(MedicationCatalog.getInstance().getDisplayName("insulin", insulinEntry[i].getUid()));
                    // Stored as a JSON number and narrowed to float, so a stored 2.5 reads back as
                    // 2.5f.
                    insulinEntry[i].setAmount((float)
                            jsonArray.getJSONObject(i).getDouble("serving"));

                    list.add(insulinEntry[i]);
                }
            }
		} catch (Exception e) {
            e.printStackTrace();
        }
		return list;
	}

    /**
     * Merges amounts by uid. When nothing is stored, the received list is saved as it is.
     * Otherwise only current entries whose uid appears in the received list take that amount.
     * Current [3:2.0, 8:1.0] with received [8:4.0, 9:1.0] saves [3:2.0, 8:4.0]; uid 9 is not
     * added.
     */
    public static void mergeInsulinServings(List<InsulinEntry> receivedServings) {
        try {
            List<InsulinEntry> currentServings = getInsulinServings();
            if (currentServings.size() == 0) {
                saveInsulinServings(receivedServings);
            } else {
                for (InsulinEntry rs: receivedServings) {
                    for (InsulinEntry cs: currentServings) {
                        if (rs.getUid() == cs.getUid()) {
                            cs.setAmount(rs.getAmount());
                            break;
                        }
                    }
                }
                saveInsulinServings(currentServings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Same compare-then-write rule as saveInsulinList, using the oral servings for the comparison
	 * and "pref_oral_list" for the write.
	 */
	public static boolean saveOralMedicineList(List<OralMedicineEntry> obs) {
		String key;
		String value;
        boolean hasChange = false;
		User user = getUser();
		if (user != null) {
			key = "pref_oral_list" + user.getId();
			List<OralMedicineEntry> existOralMedicines = getOralMedicineServings();
			if (!H2Utils.sameElements(existOralMedicines, obs)) {
                JSONArray oralMedicineArray = new JSONArray();
                for (OralMedicineEntry oral: obs) {
                    oralMedicineArray.put(oral.getUid());
                }
				value = oralMedicineArray.toString();
				getPreferences(H2Application.getInstance()).edit()
                        .putString(key, value).commit();
                hasChange = true;
            }
		}
		return hasChange;
	}

    /**
     * Same layout as saveInsulinServings under "pref_oral_serving". It returns true even when the
     * write failed and the exception was caught.
     */
    public static boolean saveOralMedicineServings(List<OralMedicineEntry> st) {
        String key;
        String value;
        try {
            key = "pref_oral_serving" + getUser().getId();
            JSONArray oralArray = new JSONArray();
            for (OralMedicineEntry oral: st) {
                JSONObject oralJson = new JSONObject();
                oralJson.put("uid", String.valueOf(oral.getUid()));
                oralJson.put("serving", oral.getAmount());
                oralArray.put(oralJson);
            }
            value = oralArray.toString();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

	/**
	 * Unlike getInsulinServings, the key is built inside the try block, so a missing user is
	 * caught and gives an empty list. Names come from MedicationCatalog under "oral.medicine".
	 */
	public static ArrayList<OralMedicineEntry> getOralMedicineServings() {
		ArrayList<OralMedicineEntry> list = new ArrayList<>();
		String key;
		try {
            key = "pref_oral_serving" + getUser().getId();
            String jsonString = getPreferences(H2Application.getInstance()).getString(key, null);

            if (jsonString != null) {
                JSONArray jsonArray = new JSONArray(jsonString);
                OralMedicineEntry[] oralMedicineEntry = new OralMedicineEntry[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {

                    oralMedicineEntry[i] = new OralMedicineEntry();
                    oralMedicineEntry[i].setUid(jsonArray.getJSONObject(i).getInt("uid"));
                    oralMedicineEntry[i].setName(MedicationCatalog.getInstance().getDisplayName("oral.medicine", oralMedicineEntry[i].getUid()));
                    oralMedicineEntry[i].setAmount((float) jsonArray.getJSONObject(i).getDouble("serving"));

                    list.add(oralMedicineEntry[i]);
                }
            }
		} catch (Exception e) {
            e.printStackTrace();
        }
		return list;
	}

    /**
     * Same uid-based merge as mergeInsulinServings, applied to oral medicines: amounts update in
     * place and unknown uids are not added.
     */
    public static void mergeOralMedicineServings(List<OralMedicineEntry> receivedServings) {
        try {
            List<OralMedicineEntry> currentServings = getOralMedicineServings();
            if (currentServings.size() == 0) {
                saveOralMedicineServings(receivedServings);
            } else {
                for (OralMedicineEntry rs: receivedServings) {
                    for (OralMedicineEntry cs: currentServings) {
                        if (rs.getUid() == cs.getUid()) {
                            cs.setAmount(rs.getAmount());
                            break;
                        }
                    }
                }
                saveOralMedicineServings(currentServings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With needActiveOnly set, an entry is kept only if is_preference is true and its status is
     * "active", because && binds tighter than ||. Status and preference are read first because the
     * filter needs them; the other fields are read only for entries that are kept.
     */
    public static ArrayList<Medicine> getCustomMedicines(boolean needActiveOnly){
        ArrayList<Medicine> list = new ArrayList<>();

        String key;
        if (getUser() != null) {
            key = "pref_custom_med_list" + getUser().getId();
            String mString;
            try {
                mString = getPreferences(H2Application.getInstance()).getString(key, null);
                if (mString != null) {
                    JSONArray jsonArray = new JSONArray(mString);
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);

                        Medicine medicine = new Medicine();
                        medicine.setStatus(object.optString("status"));
                        medicine.setPreference(object.optBoolean("is_preference"));
                        if (!needActiveOnly || medicine.isPreference() && medicine.getStatus().equals("active")){
                            medicine.setMedicineId(object.optInt("id"));
                            medicine.setName(object.optString("name"));
                            medicine.setMedicineType(object.optString("medicine_type"));
                            medicine.setUnit(object.optString("unit"));
                            medicine.setCustomUnit(object.optString("custom_unit"));
                            // The value may be stored as any JSON number. It is turned into text
                            // and parsed, so 5 gives 5.0f. A missing value makes get throw, which
                            // ends the loop and returns the entries already added.
                            medicine.setValue(
                                    Float.valueOf(String.valueOf(object.get("value"))));
                            list.add(medicine);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }


    /**
     * Rewrites the whole list each time. A medicine that fails to serialize is skipped and the
     * rest are still saved. Returns true whenever a user is stored.
     */
    public static boolean saveCustomMedicines(List<Medicine> medicineList) {
        boolean hasUpdateCustomMedicines = false;
        String key;
        String value;

        if (getUser() != null) {
            key = "pref_custom_med_list" + getUser().getId();

            JSONArray medicineArray = new JSONArray();
            for (Medicine medicine : medicineList) {
                try {
                    JSONObject medicineObject = new JSONObject();
                    medicineObject.put("id", medicine.getMedicineId());
                    medicineObject.put("is_preference", medicine.isPreference());
                    medicineObject.put("name", medicine.getName());
                    medicineObject.put("medicine_type", medicine.getMedicineType());
                    medicineObject.put("unit", medicine.getUnit());
                    medicineObject.put("custom_unit", medicine.getCustomUnit());
                    medicineObject.put("value", medicine.getValue());
                    medicineObject.put("status", medicine.getStatus());
                    medicineArray.put(medicineObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            value = medicineArray.toString();
            getPreferences(H2Application.getInstance()).edit().putString(key, value).commit();
            // Runs after the synchronous commit, so the stored list is already updated when
            // MedicationCatalog.loadInsulins runs.
            MedicationCatalog.getInstance().loadInsulins();
            hasUpdateCustomMedicines = true;
        }

        return hasUpdateCustomMedicines;
    }


    /**
     * Appends one medicine to the per-user pending list, creating the array when none is stored,
     * then raises the pending flag. It does not look for an existing entry with the same id.
     */
    public static void addUnsyncCustomMedicine(Medicine medicine){
        if (getUser() != null){
            String key = "pref_unsync_custom_med_list" + getUser().getId();
            ArrayList<Medicine> medicineArrayList = new ArrayList<>();
            try {
                String mString = getPreferences(H2Application.getInstance()).getString(key, null);

                JSONArray jsonArray = (mString != null)?
                        new JSONArray(mString) : new JSONArray();

                JSONObject medicineObject = new JSONObject();
                medicineObject.put("id", medicine.getMedicineId());
                medicineObject.put("is_preference", medicine.isPreference());
                medicineObject.put("name", medicine.getName());
                medicineObject.put("medicine_type", medicine.getMedicineType());
                medicineObject.put("unit", medicine.getUnit());
                medicineObject.put("custom_unit", medicine.getCustomUnit());
                medicineObject.put("value", medicine.getValue());
                medicineObject.put("status", medicine.getStatus());
                jsonArray.put(medicineObject);

                mString = jsonArray.toString();
                getPreferences(H2Application.getInstance()).edit().putString(key, mString).commit();

                setHasUnsyncCustomMedicines(true);

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Drops every pending entry with the medicine's id. The pending flag is cleared only when the
     * array ends up empty, and nothing happens when no pending list is stored.
     */
    public static void removeUnsyncCustomMedicine(Medicine medicine){
        if (getUser() != null){
            String key = "pref_unsync_custom_med_list" + getUser().getId();
            try {
                String mString = getPreferences(H2Application.getInstance()).getString(key, null);
                if (mString != null){
                    JSONArray jsonArray = new JSONArray(mString);
                    JSONArray newJsonArray = new JSONArray();
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.getInt("id") != medicine.getMedicineId()){
                            newJsonArray.put(object);
                        }
                    }

                    mString = newJsonArray.toString();
                    getPreferences(H2Application.getInstance()).edit().putString(key, mString).commit();

                    if (newJsonArray.length() == 0){
                        setHasUnsyncCustomMedicines(false);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Unlike getCustomMedicines, no status filter applies, so every pending entry is returned. A
     * bad entry ends the loop, and the entries already read are returned.
     */
    public static List<Medicine> getUnsyncCustomMedicines(){
        ArrayList<Medicine> list = new ArrayList<>();

        String key;
        if (getUser() != null) {
            key = "pref_unsync_custom_med_list" + getUser().getId();
            String mString;
            try {
                mString = getPreferences(H2Application.getInstance()).getString(key, null);
                if (mString != null) {
                    JSONArray jsonArray = new JSONArray(mString);
                    Medicine medicine[] = new Medicine[jsonArray.length()];

                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        medicine[i] = new Medicine();
                        medicine[i].setMedicineId(object.optInt("id"));
                        medicine[i].setPreference(object.optBoolean("is_preference"));
                        medicine[i].setName(object.optString("name"));
                        medicine[i].setMedicineType(object.optString("medicine_type"));
                        medicine[i].setUnit(object.optString("unit"));
                        medicine[i].setCustomUnit(object.optString("custom_unit"));
                        medicine[i].setValue(Float.valueOf(String.valueOf(object.get("value"))));
                        medicine[i].setStatus(object.optString("status"));
                        list.add(medicine[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }


    /**
     * A null value removes the key, so later reads find no pending list. The pending flag is not
     * changed here.
     */
    public static void clearUnsyncCustomMedicines(){
        if (getUser() != null){
            String key = "pref_unsync_custom_med_list" + getUser().getId();
            getPreferences(H2Application.getInstance()).edit().putString(key, null).commit();
        }
    }


    /**
     * Removes the stored custom list, in the same way clearUnsyncCustomMedicines removes the
     * pending list.
     */
    public static void clearCustomMedicines(){
        if (getUser() != null){
            String key = "pref_custom_med_list" + getUser().getId();
            getPreferences(H2Application.getInstance()).edit().putString(key, null).commit();
        }
    }


    /**
     * Reads the flag kept by the add and remove methods, not the pending list itself.
     */
    public static boolean hasUnsyncCustomMedicines(){
        boolean hasUnsyncCustomMedicines = false;
        if (getUser() != null){
            String key = "pref_has_unsync_custom" + getUser().getId();
            hasUnsyncCustomMedicines = getPreferences(H2Application.getInstance())
                    .getBoolean(key, false);
        }

        return hasUnsyncCustomMedicines;
    }


    public static void setHasUnsyncCustomMedicines(boolean disable){
        if (getUser() != null){
            String key = "pref_has_unsync_custom" + getUser().getId();
            getPreferences(H2Application.getInstance()).edit().putBoolean(key, disable).commit();
        }
    }

    /**
     * A separate per-user flag under its own key, independent of the pending-medicines flag above.
     */
    public static boolean hasUnsyncCustomMedicinePreferences(){
        boolean hasUnsyncCustomMedicines = false;
        if (getUser() != null){
            String key = "pref_has_unsync_custom_pref" + getUser().getId();
            hasUnsyncCustomMedicines = getPreferences(H2Application.getInstance())
                    .getBoolean(key, false);
        }

        return hasUnsyncCustomMedicines;
    }

    public static void setHasUnsyncCustomMedicinePreferences(boolean hasUnsyncCustom){
        if (getUser() != null){
            String key = "pref_has_unsync_custom_pref" + getUser().getId();
            getPreferences(H2Application.getInstance()).edit().
                    putBoolean(key, hasUnsyncCustom).commit();
        }
    }

    /**
     * Copies values from received medicines onto stored ones with the same id. Inactive entries
     * are included, because the read is unfiltered, and then the whole list is saved again. Stored
     * medicines with no match keep their value, and received medicines that are not already stored
     * are ignored.
     */
    public static void updateCustomMedicineValues(List<Medicine> receivedCustomMedicines) {
        if (getUser() != null){
            String key = "pref_custom_med_list" + getUser().getId();
            List<Medicine> currentCustomMedicines = getCustomMedicines(false);
            for(Medicine cm: currentCustomMedicines) { // cm: current medicine
                for (int i = 0; i < receivedCustomMedicines.size(); i++) {
                    if(cm.getMedicineId() == receivedCustomMedicines.get(i).getMedicineId()) {
                        cm.setValue(receivedCustomMedicines.get(i).getValue());
                        break;
                    }
                }
            }
            saveCustomMedicines(currentCustomMedicines);
        }
    }

    /**
     * Per-user string; with no stored user nothing is written.
     */
    public static void setDiaryDisplayType(String diaryDisplayType){
        String key;
        User user = getUser();
        if (user != null) {
            key = "diary_display_type" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, diaryDisplayType).commit();
        }
    }

    /**
     * Returns "listView" for a user with nothing stored, and "" when no user is stored.
     */
    public static String getDiaryDisplayType(){
        String result = "";
        User user = getUser();
        if (user != null) {
            String key = "diary_display_type" + user.getId();
            result = getPreferences(H2Application.getInstance())
                    .getString(key, "listView");
        }
        return result;
    }

    /**
     * The diary type sits between the prefix and the user id, so type "X" and user 42 give
     * "refetch_diary_when_migrationX42".
     */
    public static void setRefetchDiaryWhenMigration(String diaryType, boolean value) {
        String key;
        User user = getUser();
        if (user != null) {
            key = "refetch_diary_when_migration" + diaryType + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, value).commit();
        }
    }

    /**
     * Defaults to true, so each diary type reads as needing a refetch until it is set false for
     * that user.
     */
    public static boolean isRefetchDiaryWhenMigration(String diaryType) {
        boolean result = false;
        User user = getUser();
        if (user == null) {
            result = false;
        } else {
            String key = "refetch_diary_when_migration" + diaryType + user.getId();
            result = getPreferences(H2Application.getInstance()).getBoolean(
                    key, true);
        }
        return result;
    }

    /**
     * Stores the given string as it is under "last_diary_refresh_time" plus the user id.
     */
    public static void setLastDiaryRefreshTime(String diaryType) {
        String key;
        User user = getUser();
        if (user != null) {
            key = "last_diary_refresh_time" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, diaryType).commit();
        }
    }

    /**
     * Returns "" both when no user is stored and when nothing was saved.
     */
    public static String getLastDiaryRefreshTime() {
        String result = "";
        User user = getUser();
        if (user == null) {
            result = "";
        } else {
            String key = "last_diary_refresh_time" + user.getId();
            result = getPreferences(H2Application.getInstance()).getString(
                    key, "");
        }
        return result;
    }

    /**
     * The diary id comes first in the key, so diary 7 and user 42 give
     * "7ha_check_interactive_form_alid42".
     */
    public static void setHaCheckInteractiveForm(int diaryId, boolean value) {
        String key;
        User user = getUser();
        if (user != null) {
            key = String.valueOf(diaryId) + "ha_check_interactive_form_alid" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, value).commit();
        }
    }

    /**
     * Returns false for an unset diary or when no user is stored.
     */
    public static boolean hasHaCheckInteractiveForm(int diaryId) {
        boolean hasHaCheckInteractiveForm = false;
        User user = getUser();
        if (user != null) {
            String key = String.valueOf(diaryId) + "ha_check_interactive_form_alid" + user.getId();
            hasHaCheckInteractiveForm = getPreferences(H2Application.getInstance()).getBoolean(
                    key, false);
        }
        return hasHaCheckInteractiveForm;
    }

    /**
     * Keyed per chat room and per user. isRefetchMessageList reads true until this stores false.
     */
    public static void setRefetchMessageList(String chatRoomId, boolean value) {
        String key;
        User user = getUser();
        if (user != null) {
            key = "refetch_message_list" + chatRoomId + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, value).commit();
        }
    }

    public static boolean isRefetchMessageList(String chatRoomId) {
        boolean result = false;
        User user = getUser();
        if (user == null) {
            result = false;
        } else {
            String key = "refetch_message_list" + chatRoomId + user.getId();
            result = getPreferences(H2Application.getInstance()).getBoolean(
                    key, true);
        }
        return result;
    }

    /**
     * Same shape as the message-list flag, keyed by the given id and the user id, and reading true
     * until it is set.
     */
    public static void setRefetchProfile(String id, boolean value) {
        String key;
        User user = getUser();
        if (user != null) {
            key = "refetch_profile" + id + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, value).commit();
        }
    }

    public static boolean isRefetchProfile(String id) {
        boolean result = false;
        User user = getUser();
        if (user == null) {
            result = false;
        } else {
            String key = "refetch_profile" + id + user.getId();
            result = getPreferences(H2Application.getInstance()).getBoolean(
                    key, true);
        }
        return result;
    }

    public static void setA1cDisplayType(String a1cDisplayType){
        String key;
        User user = getUser();
        if (user != null) {
            key = "a1c_display_type" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, a1cDisplayType).commit();
        }
    }

    /**
     * Returns "listView" for a user with nothing stored, and "" when no user is stored.
     */
    public static String getA1cDisplayType(){
        String result = "";
        User user = getUser();
        if (user != null) {
            String key = "a1c_display_type" + user.getId();
            result = getPreferences(H2Application.getInstance())
                    .getString(key, "listView");
        }
        return result;
    }

    public static void setA1cUnitType(String unit) {
        String key;
        User user = getUser();
        if (user != null) {
            key = "a1c_unit_type" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, unit).commit();
        }
    }

    /**
     * Returns "%" for a user with nothing stored, and "" when no user is stored.
     */
    public static String getA1cUnitType() {
        String result = "";
        User user = getUser();
        if (user == null) {
            result = "";
        } else {
            String key = "a1c_unit_type" + user.getId();
            result = getPreferences(H2Application.getInstance()).getString(
                    key, "%");
        }
        return result;
    }

    /**
     * Stores "" instead of removing the key; getLastA1cRefreshTime returns "" in both cases.
     */
    public static void clearLastA1cRefreshTime() {
        String key;
        User user = getUser();
        if (user != null) {
            key = "last_a1c_refresh_time" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, "").commit();
        }
    }

    public static void setLastA1cRefreshTime(String time) {
        String key;
        User user = getUser();
        if (user != null) {
            key = "last_a1c_refresh_time" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, time).commit();
        }
    }

    public static String getLastA1cRefreshTime() {
        String result = "";
        User user = getUser();
        if (user == null) {
            result = "";
        } else {
            String key = "last_a1c_refresh_time" + user.getId();
            result = getPreferences(H2Application.getInstance()).getString(
                    key, "");
        }
        return result;
    }

    public static void setHeightUnitType(String heightUnit) {
        String key;
        User user = getUser();
        if (user != null) {
            key = "height_unit_type" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, heightUnit).commit();
        }
    }

    /**
     * Until a unit is saved, the default is worked out again on every read by defaultHeightUnit,
     * so it follows the current locale and zone.
     */
    public static String getHeightUnitType() {
        String result = "";
        User user = getUser();
        if (user == null) {
            result = "";
        } else {
            String key = "height_unit_type" + user.getId();
            result = getPreferences(H2Application.getInstance()).getString(
                    key, defaultHeightUnit());
        }
        return result;
    }

    /**
     * Chooses "in" only when the default locale string contains "en_US" and the zone's current UTC
     * offset lies between -10 h and -3 h inclusive (-36000000 to -10800000 ms); otherwise it
     * chooses "cm". An en_US device at -5 h (-18000000) gets "in"; an en_US device at +1 h, or an
     * en_GB device, gets "cm".
     */
    private static String defaultHeightUnit() {
        String unit = "cm";
        String localeString = Locale.getDefault().toString();
        Date date = new Date();
        TimeZone timeZone = TimeZone.getDefault();
        // getOffset includes daylight saving at the given instant, so the same zone can give
        // different offsets at different times of the year.
        int offsetFromUtc = timeZone.getOffset(date.getTime());

        if (localeString.contains("en_US")) {
            if (offsetFromUtc >= -36000000 &&
                    offsetFromUtc <= -10800000) {
                unit = "in";
            }
        }

        return unit;
    }

    /**
     * Keyed by type and user id, such as type "X" and user 42 giving "migrate_preferenceX42".
     */
    public static void setMigratePreference(String type, boolean value) {
        User user = getUser();
        if (user != null) {
            String key = "migrate_preference" + type + user.getId();
            getPreferences(H2Application.getInstance()).edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Returns false when no user is stored or the type was never marked.
     */
    public static boolean hasMigratePreference(String type) {
        boolean hasMigrated = false;
        User user = getUser();
        if (user != null) {
            String key = "migrate_preference" + type + user.getId();
            hasMigrated = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return hasMigrated;
    }

    /**
     * Per-user flag; hasAddedDiary reads false until true is stored.
     */
    public static void setHasAddedDiary(boolean hasAddedDiary) {
        User user = getUser();
        if(user != null) {
            String key = "has_added_diary" + user.getId();
            getPreferences(H2Application.getInstance()).edit().putBoolean(key, hasAddedDiary).commit();
        }
    }

    public static boolean hasAddedDiary() {
        boolean hasAddedDiary = false;
        User user = getUser();
        if (user != null) {
            String key = "has_added_diary" + user.getId();
            hasAddedDiary = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return hasAddedDiary;
    }

    /**
     * Per-user flag; shouldRefreshDiary reads false until true is stored.
     */
    public static void setShouldRefreshDiary(boolean shouldRefreshDiary) {
        User user = getUser();
        if(user != null) {
            String key = "should_refresh_diary" + user.getId();
            getPreferences(H2Application.getInstance()).edit().putBoolean(key, shouldRefreshDiary).commit();
        }
    }

    public static boolean shouldRefreshDiary() {
        boolean shouldRefreshDiary = false;
        User user = getUser();
        if (user != null) {
            String key = "should_refresh_diary" + user.getId();
            shouldRefreshDiary = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return shouldRefreshDiary;
    }

    /**
     * Stores the enum's key string rather than its name; getLastViewDashboard maps it back with
     * MeasurementType.fromKey.
     */
    public static void saveLastViewDashboard(MeasurementType type) {
        User user = getUser();
        if (user != null) {
            String key = "last_view_dashboard" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, type.getKey()).commit();
        }
    }

    /**
     * Falls back to BLOOD_GLUCOSE when no user is stored; with a user, the default key passed to
     * getString gives the same type when nothing is stored.
     */
    public static MeasurementType getLastViewDashboard() {
        MeasurementType type = MeasurementType.BLOOD_GLUCOSE;
        User user = getUser();
        if(user == null) {
            type = MeasurementType.BLOOD_GLUCOSE;
        } else {
            String key = "last_view_dashboard" + user.getId();
            type = MeasurementType.fromKey(getPreferences(H2Application.getInstance()).getString(
                    key, MeasurementType.BLOOD_GLUCOSE.getKey()));
        }
        return type;
    }

    /**
     * Same key-string storage as saveLastViewDashboard, under a separate per-user key.
     */
    public static void saveLastViewDiaryList(MeasurementType type) {
        User user = getUser();
        if (user != null) {
            String key = "last_view_diary_list" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putString(key, type.getKey()).commit();
        }
    }

    public static MeasurementType getLastViewDiaryList() {
        MeasurementType type = MeasurementType.BLOOD_GLUCOSE;
        User user = getUser();
        if(user == null) {
            type = MeasurementType.BLOOD_GLUCOSE;
        } else {
            String key = "last_view_diary_list" + user.getId();
            type = MeasurementType.fromKey(getPreferences(H2Application.getInstance()).getString(
                    key, MeasurementType.BLOOD_GLUCOSE.getKey()));
        }
        return type;
    }

    /**
     * Per-user count; the getter returns 0 when unset or when no user is stored. The body-fat pair
     * below works the same way.
     */
    public static void setNumberOfWeightDiary(int numOfEntries) {
        User user = getUser();
        if(user != null) {
            String key = "number_of_weight_diary" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putInt(key, numOfEntries).commit();
        }
    }

    public static int getNumberOfWeightDiary() {
        int numOfEntries = 0;
        User user = getUser();
        if(user != null) {
            String key = "number_of_weight_diary" + user.getId();
            numOfEntries = getPreferences(H2Application.getInstance()).getInt(key, 0);
        }
        return numOfEntries;
    }

    public static void setNumberOfBodyFatDiary(int numOfEntries) {
        User user = getUser();
        if(user != null) {
            String key = "number_of_body_fat_diary" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putInt(key, numOfEntries).commit();
        }
    }

    public static int getNumberOfBodyFatDiary() {
        int numOfEntries = 0;
        User user = getUser();
        if(user != null) {
            String key = "number_of_body_fat_diary" + user.getId();
            numOfEntries = getPreferences(H2Application.getInstance()).getInt(key, 0);
        }
        return numOfEntries;
    }

    /**
     * Per-user flag; hasClickNewEntry reads false until true is stored.
     */
    public static void setHasClickNewEntry(boolean hasClick) {
        User user = getUser();
        if(user != null) {
            String key = "has_click_new_entry" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, hasClick).commit();
        }
    }

    public static boolean hasClickNewEntry() {
        boolean hasClick = false;
        User user = getUser();
        if(user != null) {
            String key = "has_click_new_entry" + user.getId();
            hasClick = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return hasClick;
    }

    /**
     * Stored as Gson JSON, so the list order is kept, unlike the string-set methods in this class.
     */
    public static void saveRecentEmails(ArrayList<String> emails) {
        User user = getUser();
        if (user != null) {
            String key = "recent_emails" + user.getId();
            Gson gson = new Gson();
            String json = gson.toJson(emails);
            getPreferences(H2Application.getInstance()).edit().putString(key, json).commit();
        }
    }

    /**
     * When no list is stored, it seeds one with the user's own email unless the account is a guest
     * or has no email, and saves it so later calls read the stored copy. Returns an empty list
     * when no user is stored.
     */
    public static ArrayList<String> getRecentEmails() {
        ArrayList<String> emails = new ArrayList<String>();
        User user = getUser();
        if (user != null) {
            String key = "recent_emails" + user.getId();
            String json = getPreferences(H2Application.getInstance()).getString(key, null);
            if (json != null) {
                Gson gson = new Gson();
                // The type token supplies the element type of the list, which Gson cannot get from
                // the raw type.
                Type emailList = new ListTypeToken().getType();
                emails = gson.fromJson(json, emailList);
            } else {
                // return registered email when the user do not have recent emails stored
                if (!AccountManager.getInstance().isGuest() && !TextUtils.isEmpty(user.getEmail())) {
                    emails.add(0, user.getEmail());
                    saveRecentEmails(emails);
                }
            }
        }
        return emails;
    }

    /**
     * Dates use the pattern "E MMM dd HH:mm:ss Z yyyy" and the three Report enums use custom
     * serializers. getLastSentReport builds the same configuration, so the two sides must be
     * changed together.
     */
    public static void saveLastSentReport(Report report) {
        User user = getUser();
        if (user != null) {
            String key = "last_sent_report" + user.getId();
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("E MMM dd HH:mm:ss Z yyyy")
                .registerTypeAdapter(Report.Format.class, new FormatEnumSerializer())
                .registerTypeAdapter(Report.Period.class, new PeriodEnumSerializer())
                .registerTypeAdapter(Report.DataType.class, new DataTypeEnumSerializer());
            String json = builder.create().toJson(report);
            getPreferences(H2Application.getInstance()).edit().putString(key, json).commit();
        }
    }

    /**
     * Returns null when no user is stored or no report was saved.
     */
    public static Report getLastSentReport() {
        Report report = null;
        User user = getUser();
        if (user != null) {
            String key = "last_sent_report" + user.getId();
            String json = getPreferences(H2Application.getInstance()).getString(key, null);
            if (json != null) {
                GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("E MMM dd HH:mm:ss Z yyyy")
                    .registerTypeAdapter(Report.Format.class, new FormatEnumSerializer())
                    .registerTypeAdapter(Report.Period.class, new PeriodEnumSerializer())
                    .registerTypeAdapter(Report.DataType.class, new DataTypeEnumSerializer());
                report = builder.create().fromJson(json, Report.class);
            }
        }
        return report;
    }

    /**
     * Per-user long; the getter returns 0 when it is unset or when no user is stored.
     */
    public static void setLastUpdatedDiaryTime(long time){
        User user = getUser();
        if (user != null) {
            String key = "last_updated_diary_time" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putLong(key, time).commit();
        }
    }

    public static long getLastUpdatedDiaryTime(){
        long time = 0;
        User user = getUser();
        if (user != null){
            String key = "last_updated_diary_time" + user.getId();
            time = getPreferences(H2Application.getInstance()).getLong(key, 0);
        }

        return time;
    }

    /**
     * Per-user flag; hasShownMeasurementPlanPromotion reads false until true is stored.
     */
    public static void setHasShowMeasurementPlanPromotion(boolean value) {
        User user = getUser();
        if (user != null) {
            String key = "has_show_measurement_plan_promotion" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, value).commit();
        }
    }

    public static boolean hasShownMeasurementPlanPromotion() {
        boolean result = false;
        User user = getUser();
        if (user != null){
            String key = "has_show_measurement_plan_promotion" + user.getId();
            result = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return result;
    }

	/**
	 * Takes a boxed Long and unboxes it for putLong, so a null argument throws.
	 */
	public static void setRegistrationTime(Long time) {
		User user = getUser();
		if (user != null) {
			String key = "registration_time" + user.getId();
			getPreferences(H2Application.getInstance()).edit()
					.putLong(key, time).commit();
		}
	}

    /**
     * Returns 0 when no user is stored or no time was saved.
     */
    public static Long getRegistrationTime(){
        Long result = 0l;
        User user = getUser();
        if (user != null) {
            String key = "registration_time" + user.getId();
            result = getPreferences(H2Application.getInstance()).getLong(key, 0L);
        }
        return result;
    }

    /**
     * Per-user flag; the matching getter reads false until it is set.
     */
    public static void setHasCheckFourBgQualified(boolean value) {
        User user = getUser();
        if(user != null) {
            String key = "has_check_four_bg_qualified" + user.getId();
            getPreferences(H2Application.getInstance()).edit().putBoolean(key, value).commit();
        }
    }

    public static boolean hasCheckFourBgQualified(){
        boolean hasCheckFourBgQualified = false;
        User user = getUser();
        if(user != null) {
            String key = "has_check_four_bg_qualified" + user.getId();
            hasCheckFourBgQualified = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return hasCheckFourBgQualified;
    }

    /**
     * App-wide flag for the device, unlike the per-user check above.
     */
    public static void setHasDeviceSentFourBgQualified(boolean value) {
        getPreferences(H2Application.getInstance()).edit().putBoolean("has_device_sent_four_bg_qualified", value).commit();
    }

    public static boolean hasDeviceSentFourBgQualified(){
        boolean hasDeviceSentFourBgQualified = false;
        hasDeviceSentFourBgQualified = getPreferences(H2Application.getInstance()).getBoolean("has_device_sent_four_bg_qualified", false);
        return hasDeviceSentFourBgQualified;
    }

    /**
     * Per-user flag; hasShowCoachingFeedbackDialog reads false until it is set.
     */
    public static void setHasShowCoachingFeedbackDialog(boolean value) {
        User user = getUser();
        if(user != null) {
            String key = "has_show_coaching_feedback_dialog" + user.getId();
            getPreferences(H2Application.getInstance()).edit()
                    .putBoolean(key, value).commit();
        }
    }

    public static boolean hasShowCoachingFeedbackDialog() {
        boolean result = false;
        User user = getUser();
        if (user != null) {
            String key = "has_show_coaching_feedback_dialog" + user.getId();
            result = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return result;
    }

    /**
     * Builds CustomExercise objects from the stored JSON array. Absent fields fall back to the opt
     * defaults of 0, "" or false, and the URL fields go through
     * ApiResponseParser.getOptionalString. A malformed array is caught, and the entries read so
     * far are returned.
     */
    public static ArrayList<CustomExercise> getCustomExercises(){
        ArrayList<CustomExercise> list = new ArrayList<>();

        String key;
        if (getUser() != null) {
            key = "pref_custom_exercise_list" + getUser().getId();
            String mString;
            try {
                mString = getPreferences(H2Application.getInstance()).getString(key, null);
                if (mString != null) {
                    JSONArray jsonArray = new JSONArray(mString);
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);

                        CustomExercise customExercise = new CustomExercise();
                        customExercise.setId(object.optInt("id"));
                        customExercise.setStatus(object.optString("status"));
                        customExercise.setCustomName(object.optString("custom_name"));
                        customExercise.setThumbnailUrl(ApiResponseParser.getOptionalString(object, "thumbnail_url"));
                        customExercise.setPictureUrl(ApiResponseParser.getOptionalString(object, "picture_url"));

                        customExercise.setIntensity(object.optString("intensity"));
                        customExercise.setDuration(object.optInt("duration"));
                        customExercise.setHasUploaded(object.optBoolean("has_uploaded"));

                        list.add(customExercise);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }


    /**
     * Every element is cast to CustomExercise, so the list must hold only CustomExercise
     * instances; the catch below handles only JSONException. Intensity is saved through getKey(),
     * the form the reader passes back to setIntensity.
     */
    public static boolean saveCustomExercises(List<CustomExercise> exerciseList) {
        boolean hasUpdateCustomExercise = false;
        String key;
        String value;

        if (getUser() != null) {
            key = "pref_custom_exercise_list" + getUser().getId();

            JSONArray exerciseArray = new JSONArray();
            for (Exercise exercise : exerciseList) {
                try {
                    JSONObject exerciseObject = new JSONObject();
                    exerciseObject.put("status", ((CustomExercise) exercise).getStatus());
                    exerciseObject.put("custom_name", ((CustomExercise) exercise).getCustomName());
                    exerciseObject.put("thumbnail_url", ((CustomExercise) exercise).getThumbnailUrl());
                    exerciseObject.put("picture_url", ((CustomExercise) exercise).getPictureUrl());
                    exerciseObject.put("id", exercise.getId());
                    exerciseObject.put("intensity", exercise.getIntensity().getKey());
                    exerciseObject.put("duration", exercise.getDuration());
                    exerciseObject.put("has_uploaded", exercise.hasUploaded());

                    exerciseArray.put(exerciseObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            value = exerciseArray.toString();
            getPreferences(H2Application.getInstance()).edit().putString(key, value).commit();
            hasUpdateCustomExercise = true;
        }

        return hasUpdateCustomExercise;
    }

    /**
     * Each stored object becomes a CustomExercise when custom_name is non-empty, and a plain
     * Exercise otherwise. Icons and names were stored as resource entry names and are turned back
     * into ids through H2Utils. Every result is marked recent.
     */
    public static ArrayList<Exercise> getRecentExercises(){
        ArrayList<Exercise> list = new ArrayList<>();

        String key;
        if (getUser() != null) {
            key = "pref_recent_exercise_list" + getUser().getId();
            String mString;
            try {
                mString = getPreferences(H2Application.getInstance()).getString(key, null);
                if (mString != null) {
                    JSONArray jsonArray = new JSONArray(mString);
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);

                        String customName = object.optString("custom_name");
                        if (!TextUtils.isEmpty(customName)){
                            CustomExercise customExercise = new CustomExercise();

                            customExercise.setCustomName(customName);
                            customExercise.setId(object.optInt("id"));
                            customExercise.setStatus(object.optString("status"));
                            customExercise.setBigIcon(H2Utils.getDrawableId(object.optString("big_icon")));
                            customExercise.setTagIcon(H2Utils.getDrawableId(object.optString("tag_icon")));
                            customExercise.setThumbnailUrl(ApiResponseParser.getOptionalString(object, "thumbnail_url"));
                            customExercise.setPictureUrl(ApiResponseParser.getOptionalString(object, "picture_url"));

                            customExercise.setIntensity(object.optString("intensity"));
                            customExercise.setName(object.optInt("name"));
                            customExercise.setSort(object.optInt("sort"));
                            customExercise.setDuration(object.optInt("duration"));
                            customExercise.setMet(object.optDouble("met"));

                            customExercise.setRecent(true);
                            list.add(customExercise);

                        } else {
                            Exercise exercise = new Exercise();

                            exercise.setId(object.optInt("id"));
                            exercise.setBigIcon(H2Utils.getDrawableId(object.optString("big_icon")));
                            exercise.setTagIcon(H2Utils.getDrawableId(object.optString("tag_icon")));
                            exercise.setIntensity(object.optString("intensity"));
                            exercise.setName(
                                    H2Utils.getStringResourceId(object.optString("name")));
                            exercise.setSort(object.optInt("sort"));
                            exercise.setDuration(object.optInt("duration"));
                            exercise.setMet(object.optDouble("met"));

                            exercise.setRecent(true);
                            list.add(exercise);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Stores resource entry names rather than numeric ids, because Android may assign different
     * resource ids in another build. A name id of 0 or below is left out. A name that cannot be
     * resolved is reported, and the entry is saved without it. Uses apply(), so the disk write is
     * asynchronous.
     */
    public static boolean saveRecentExercises(List<Exercise> exerciseList) {
        boolean hasEdited = false;
        String key;
        String value;

        if (getUser() != null) {
            key = "pref_recent_exercise_list" + getUser().getId();
            JSONArray exerciseArray = new JSONArray();
            Resources res = H2Application.getInstance().getResources();
            for (Exercise exercise : exerciseList) {
                JSONObject exerciseObject = null;
                try {
                    exerciseObject = new JSONObject();

                    if (exercise instanceof CustomExercise) {
                        CustomExercise customExercise = (CustomExercise) exercise;
                        exerciseObject.put("status", customExercise.getStatus());
                        exerciseObject.put("custom_name", customExercise.getCustomName());
                        exerciseObject.put("thumbnail_url", customExercise.getThumbnailUrl());
                        exerciseObject.put("picture_url", customExercise.getPictureUrl());
                    }

                    exerciseObject.put("id", exercise.getId());
                    // Icon ids must be valid resources: only the name lookup below catches
                    // Resources.NotFoundException.
                    exerciseObject.put("big_icon", res.getResourceEntryName(exercise.getBigIcon()));
                    exerciseObject.put("tag_icon", res.getResourceEntryName(exercise.getTagIcon()));
                    int exerciseNameRes = exercise.getName();
                    if (exerciseNameRes > 0) {
                        try {
                            exerciseObject.put("name", res.getResourceEntryName(exerciseNameRes));
                        } catch (Resources.NotFoundException ex) {
                            // Reports to Crashlytics along with the partial JSON when Fabric is
                            // initialized, and otherwise to the HockeyApp ExceptionHandler.
                            if(io.fabric.sdk.android.Fabric.isInitialized()){
                                com.crashlytics.android.Crashlytics.log(exerciseObject.toString());
                                com.crashlytics.android.Crashlytics.logException(ex);
                            }else{
                                ExceptionHandler.saveException(ex, null);
                            }
                        }
                    }
                    exerciseObject.put("intensity", exercise.getIntensity().getKey());
                    exerciseObject.put("sort", exercise.getSort());
                    exerciseObject.put("met", exercise.getMet());
                    exerciseObject.put("duration", exercise.getDuration());

                    exerciseArray.put(exerciseObject);
                } catch (JSONException e) {
                    if(io.fabric.sdk.android.Fabric.isInitialized()){
                        com.crashlytics.android.Crashlytics.log(exerciseObject.toString());
                        com.crashlytics.android.Crashlytics.logException(e);
                    }else{
                        ExceptionHandler.saveException(e, null);
                    }
                }
            }

            value = exerciseArray.toString();
            getPreferences(H2Application.getInstance()).edit().putString(key, value).apply();
            hasEdited = true;
        }

        return hasEdited;
    }

    /**
     * Keeps only CustomFood entries, each converted by ApiResponseParser.customFoodToJson into one
     * string in a HashSet, so order is lost and identical foods merge. The commit finishes before
     * FoodListManager reloads from preferences, so the reload sees the new set.
     */
    public static void saveCustomFoods(List<Food> foodList) {
        String key;
        String value;
        User user = getUser();
        if (user != null) {
            key = "pref_custom_food_list" + user.getId();

            Set<String> setFoodList = new HashSet<>();

            for (Food food : foodList) {
                if (food instanceof CustomFood) {
                    JSONObject foodObject = ApiResponseParser.customFoodToJson((CustomFood) food);
                    setFoodList.add(foodObject.toString());
                }
            }

            getPreferences(H2Application.getInstance()).edit().putStringSet(key, setFoodList).commit();
            // reload custom foods from preference
            FoodListManager.getInstance().getCustomFoodListFromPreference();
        }
    }

    /**
     * Removes the key, so getCustomFoods returns an empty list afterwards.
     */
    public static void clearCustomFoods() {
        String key;
        User user = getUser();
        if (user != null) {
            key = "pref_custom_food_list" + user.getId();
            getPreferences(H2Application.getInstance()).edit().remove(key).commit();
        }
    }

    /**
     * A string that fails to parse is skipped, and the other foods are still returned in the set's
     * iteration order.
     */
    public static List<Food> getCustomFoods() {
        List<Food> foodList = new ArrayList<>();

        String key;
        User user = getUser();
        if (user != null) {
            key = "pref_custom_food_list" + user.getId();

            Set<String> setFoodList = getPreferences(H2Application.getInstance())
                    .getStringSet(key, null);

            if (setFoodList != null) {
                for (String str: setFoodList) {
                    try {
                        // Get custom food
                        JSONObject jsonObject = new JSONObject(str);
                        foodList.add(ApiResponseParser.parseCustomFood(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return foodList;
    }

    /**
     * App-wide flags for exercise, food and mood, written with apply(); each one reads false until
     * it is set.
     */
    public static void setHasShowedExerciseNewIndicator(boolean value) {
        getPreferences(H2Application.getInstance()).edit().putBoolean("has_showed_exercise_new_indicator", value).apply();
    }

    public static boolean hasShowedExerciseNewIndicator(){
        return getPreferences(H2Application.getInstance()).getBoolean("has_showed_exercise_new_indicator", false);
    }

    public static void setHasShowedFoodNewIndicator(boolean value) {
        getPreferences(H2Application.getInstance()).edit().putBoolean("has_showed_food_new_indicator", value).apply();
    }

    public static boolean hasShowedFoodNewIndicator(){
        return getPreferences(H2Application.getInstance()).getBoolean("has_showed_food_new_indicator", false);
    }

    public static void setHasShowedMoodNewIndicator(boolean value) {
        getPreferences(H2Application.getInstance()).edit().putBoolean("has_showed_mood_new_indicator", value).apply();
    }

    public static boolean hasShowedMoodNewIndicator(){
        return getPreferences(H2Application.getInstance()).getBoolean("has_showed_mood_new_indicator", false);
    }

    /**
     * Reads the user from AccountManager.getCurrentUser() rather than from the stored JSON, so
     * these hint keys follow whichever user that manager holds.
     */
    public static void setHasShowedPeerEditProfileHint(boolean hasShowedHint){
        User user = com.h2.AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            String key = "has_showed_peer_edit_profile_hint" + user.getId();
            getPreferences(H2Application.getInstance()).edit().putBoolean(key, hasShowedHint).apply();
        }
    }


    public static void setHasShowedPeerFollowHint(boolean hasShowedHint){
        User user = com.h2.AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            String key = "has_showed_peer_follow_hint" + user.getId();
            getPreferences(H2Application.getInstance()).edit().putBoolean(key, hasShowedHint).apply();
        }
    }


    public static boolean hasShowedPeerFollowHint(){
        boolean result = false;
        User user = com.h2.AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            String key = "has_showed_peer_follow_hint" + user.getId();
            result = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return result;
    }

    public static boolean hasShowedPeerEditProfileHint(){
        boolean result = false;
        User user = com.h2.AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            String key = "has_showed_peer_edit_profile_hint" + user.getId();
            result = getPreferences(H2Application.getInstance()).getBoolean(key, false);
        }
        return result;
    }

    public static void saveAppVersion(AppVersion version) {
        User user = getUser();
        if (user != null) {
            String key = "app_version" + user.getId();
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(version);
            getPreferences(H2Application.getInstance()).edit().putString(key, json).apply();
        }
    }

    public static AppVersion getAppVersion() {
        AppVersion appVersion = null;
        User user = getUser();
        if (user != null) {
            String key = "app_version" + user.getId();
            String json = getPreferences(H2Application.getInstance()).getString(key, null);
            if (json != null) {
                Gson gson = new Gson();
                appVersion = gson.fromJson(json, AppVersion.class);
            }
        }
        return appVersion;
    }

    /**
     * Written with apply(); with no stored user nothing is written.
     */
    public static void setNeedToResetTargetRange(boolean value) {
        User user = getUser();
        if (user != null) {
            String key = "is_need_to_reset_target_range" + user.getId();
            getPreferences(H2Application.getInstance()).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Returns true for a stored user with nothing saved, and false when no user is stored.
     */
    public static boolean needsToResetTargetRange() {
        User user = getUser();
        boolean result = false;
        if (user == null) {
            result = false;
        } else {
            String key = "is_need_to_reset_target_range" + user.getId();
            result = getPreferences(H2Application.getInstance()).getBoolean(key, true);
        }
        return result;
    }
}
