/*
 * Sends Google Analytics hits through the shared tracker on H2Application. Every send first sets
 * the tracker's screen name, and the tracker keeps that name for later hits. sendEvent always uses
 * the userAction category, and the tap, input, swipe, back and close helpers also fix the action.
 * sendFullEvent takes the category from the caller, and the two legacy event methods route through
 * it. Custom dimensions arrive as a map from index to value, which toIndexedMap builds from
 * varargs. The event senders print and swallow any exception; logScreen does not catch.
 */
package com.dalverex.h2;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.h2.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that send screen and event hits through H2Application.analyticsTracker. The strings
 * below are the category, action and label values sent in those hits, so renaming a value changes
 * what gets reported.
 */
public class Analytics {

    /**
     * These are public and non-final, so an assignment anywhere changes every later hit that reads
     * them; sendEvent reads userAction at each call.
     */
    public static String userAction = "user_action";
    public static String systemAction = "system_action";

    /** User Action Type **/
    public static String tap = "tap";
    public static String swipe = "swipe";
    public static String rotate = "rotate";
    public static String pick = "pick";
    public static String input = "input";

    /** System Action Type **/
    public static String autoDetect = "auto-detect";
    public static String sync = "sync";
    public static String longPressStart = "long_press_start";
    public static String longPressEnd = "long_press_end";
    public static String otgSync = "otg_sync";
    public static String scan = "scan";
    public static String pair = "pair";
    public static String generateReport = "generate_report";
    public static String editStatus = "edit_status";
    public static String selectStatus = "select_status";

    /**
     * Labels
     */
    public static String back = "back";
    /**
     * Holds the same string as selectStatus, so both report identically.
     */
    public static String selectStatusAlt = "select_status";

    public static String newEntryStart = "New_Entry_Start";
    public static String newEntryPeriod = "New_Entry_Period";
    public static String newEntryOptional = "New_Entry_Optional";
    public static String foodServings = "Food_Servings";
    public static String exerciseDuration = "Exercise_Duration";
    public static String moodSymptoms = "Mood_Symptoms";
    public static String medicationType = "Medication_Type";
    public static String insulinSelection = "Insulin_Selection";
    public static String oralSelection = "Oral_Selection";
    public static String medicationEntry = "Medication_Entry";
    public static String notes = "Notes";
    public static String editDiary = "Edit_Diary";
    public static String dashboard = "Dashboard";
    public static String syncInstructions = "Sync_Instructions";

    /**
     * Actions
     */
    public static String cancel = "cancel";
    public static String next = "next";
    public static String pullDown = "pull_down";
    public static String infiniteScroll = "infinite_scroll";
    public static String scroll = "scroll";
    public static String keystroke = "keystroke";

    /**
     * Screen and view names, each with a prefix for the measurement it belongs to; passed as
     * screen names or labels by callers.
     */
    public static String bgEntryStart = "BG_Entry_Start";
    public static String bpEntryStart = "BP_Entry_Start";
    public static String weightEntryStart = "Weight_Entry_Start";
    public static String editBp = "Edit_BP";
    public static String editWeight = "Edit_Weight";

    public static String bgDashboard = "BG_Dashboard";
    public static String bpDashboard = "BP_Dashboard";
    public static String weightDashboard = "Weight_Dashboard";

    public static String bgFilteredDiaries = "BG_Filtered_Diaries";
    public static String bpFilteredDiaries = "BP_Filtered_Diaries";
    public static String pulseFilteredDiaries = "Pulse_Filtered_Diaries";
    public static String weightFilteredDiaries = "Weight_Filtered_Diaries";
    public static String bodyFatFilteredDiaries = "Body_Fat_Filtered_Diaries";


    public static String bgDiaryList = "BG_Diary_List";
    public static String bpDiaryList = "BP_Diary_List";
    public static String weightDiaryList = "Weight_Diary_List";

    public static String bgDiaryGrid = "BG_Diary_Grid";
    public static String bpDiaryGrid = "BP_Diary_Grid";
    public static String weightDiaryGrid = "Weight_Diary_Grid";

    public static String unitSettings = "Unit_Settings";
    public static String targetSettings = "Target_Settings";

    public static String setMedication = "Set_Medication";
    public static String customMedicationList = "Custom_Medication_List";
    public static String newCustomMedication = "New_Custom_Medication";
    public static String editCustomMedication = "Edit_Custom_Medication";
    public static String customMedicationType = "Custom_Medication_Type";
    public static String customMedicationUnit = "Custom_Medication_Unit";


    public static String profileTos = "Profile_TOS";
    public static String peerPromo = "Peer_Promo";

    /**
     * The context is ignored; this only forwards to logScreen.
     */
    @Deprecated
    public static void logScreenLegacy(Context context, String screenName) {
        Analytics.logScreen(screenName);
    }

    /**
     * The screen name is set before the ScreenViewBuilder hit is built so that the hit carries it.
     * There is no try/catch here, so a null analyticsTracker or a tracker error reaches the
     * caller.
     */
    public static void logScreen(String screenName) {
        H2Application.analyticsTracker.setScreenName(screenName);
        H2Application.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        LogUtils.logInfo("GoogleAnalytics","log screen: "+screenName);
    }

    /**
     * Builds an item hit in which the item id becomes the SKU and the brand becomes the item name.
     * The context is unused. Any exception, including one from a null analyticsItem, is printed
     * and not rethrown.
     */
    @Deprecated
    public static void logItemEventLegacy(Context context, String screenName,
                                          AnalyticsItem analyticsItem) {

        try {
            H2Application.analyticsTracker.setScreenName( screenName );

            HitBuilders.ItemBuilder hit = new HitBuilders.ItemBuilder();
            hit.setSku( analyticsItem.getItemId() )
               .setQuantity( analyticsItem.getQuantity() )
               .setCategory( analyticsItem.getCategory() )
               .setName( analyticsItem.getBrand() );

            H2Application.analyticsTracker.send( hit.build() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Both value and context are dropped, so the hit has no event value and no custom dimensions.
     */
    @Deprecated
    public static void logEventLegacy(Context context,
                                      String screenName,
                                      String category,
                                      String event,
                                      String label,
                                      Long value)
    {
        sendFullEvent(screenName, category, event, label, null );
    }

    /**
     * Like logEventLegacy, but the dimension map is forwarded; value and context are still
     * ignored.
     */
    @Deprecated
    public static void logEventWithParamsLegacy(Context context,
                                               String screenName,
                                               String category,
                                               String event,
                                               String label,
                                               Long value,
                                               Map<Integer, String> maps ) {
        sendFullEvent(screenName, category, event, label, maps);
    }

    /**
     * The category is always Analytics.userAction, and event becomes the hit's action. A null maps
     * sends no custom dimensions.
     */
    public static void sendEvent( String screenName,
                                    String event,
                                    String label,
                                    Map<Integer, String> maps )
    {
        try {
            H2Application.analyticsTracker.setScreenName(screenName);
            HitBuilders.EventBuilder event_hit = new HitBuilders.EventBuilder()
                    .setCategory(Analytics.userAction)
                    .setAction(event)
                    .setLabel(label);

            if(maps != null){
                // Each key is used as the custom dimension index. For example, toIndexedMap("a",
                // "b") puts "a" in dimension 1 and "b" in dimension 2.
                for(Map.Entry<Integer, String> expEntry : maps.entrySet()){
                    event_hit.setCustomDimension(expEntry.getKey(),expEntry.getValue());
                }
            }
            H2Application.analyticsTracker.send(event_hit.build());
            // build() is called again only to produce the log text; the hit that was sent is the
            // one built on the line above.
            LogUtils.logInfo("GoogleAnalytics",screenName + ": " + event_hit.build().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shorthand for sendEvent with no custom dimensions.
     */
    public static void sendBasicEvent(String screenName, String event, String label) {
        sendEvent(screenName, event, label, null);
    }

    public static void sendTapEvent(String screenName, String label) {
        sendBasicEvent(screenName, Analytics.tap, label);
    }

    public static void sendBackEvent(String screenName) {
        // The literal matches the value of Analytics.back, so editing that field does not change
        // this label.
        sendTapEvent(screenName, "back");
    }

    /**
     * Reports a tap with the fixed label "close".
     */
    public static void sendCloseEvent(String screenName) {
        sendTapEvent(screenName, "close");
    }

    public static void sendInputEvent(String screenName, String label) {
        sendBasicEvent(screenName, Analytics.input, label);
    }

    public static void sendInputEventWithParams(String screenName, String label,
                                                Map<Integer, String> params) {
        sendEvent(screenName, Analytics.input, label, params);
    }

    public static void sendTapEventWithParams(String screenName, String label,
                                              Map<Integer, String> params) {
        sendEvent(screenName, Analytics.tap, label, params);
    }

    public static void sendSwipeEvent(String screenName, String label) {
        sendBasicEvent(screenName, Analytics.swipe, label);
    }


    /**
     * Same steps as sendEvent, except the category comes from the caller instead of being fixed to
     * userAction.
     */
    public static void sendFullEvent(String screenName,
                                       String category,
                                       String event,
                                       String label,
                                       Map<Integer, String> maps )
    {
        try {
            H2Application.analyticsTracker.setScreenName(screenName);
            HitBuilders.EventBuilder eventHit = new HitBuilders.EventBuilder();
            eventHit.setCategory(category)
                    .setAction(event)
                    .setLabel(label);
            if(maps != null){
                for(Map.Entry<Integer, String> expEntry : maps.entrySet()){
                    eventHit.setCustomDimension(expEntry.getKey(),expEntry.getValue());
                }
            }
            H2Application.analyticsTracker.send(eventHit.build());
            LogUtils.logInfo("GoogleAnalytics",screenName + ": "+eventHit.build().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than an empty map when params is null or has no elements; the senders
     * treat null as no dimensions. Keys are 1-based, so ("x", "y", "z") gives {1: "x", 2: "y", 3:
     * "z"}.
     */
    public static Map<Integer ,String> toIndexedMap( String ... params ) {

        Map<Integer ,String> map = null;

        // params is null only when a caller passes an explicit null array; calling with no
        // arguments gives a zero-length array.
        if ( params != null && params.length >= 1 ) {

            map = new HashMap<Integer ,String>();
            // Keys start at 1
            for (int i = 0; i < params.length; i++) {
                map.put(i + 1, params[i]);
            }

        }
        return map;
    }
}
