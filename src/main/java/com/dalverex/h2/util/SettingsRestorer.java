/*
 * Copies one user's stored values from the AppPreferences SharedPreferences store into the
 * matching AppPreferences setters. Most keys are a fixed prefix followed by the current account's
 * email, so that email is read first. Each value is written only when present, and the settings,
 * measurement plan, insulin and oral JSON are parsed before saving. The finally block marks the
 * 1.0.0 preference migration as done whatever happened.
 */
package com.dalverex.h2.util;

import android.content.SharedPreferences;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h2.AccountManager;
import com.h2.model.api.MeasurementPlan;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * Restores the current user's stored preferences into AppPreferences.
 */
public class SettingsRestorer {
    public static void restorePreferences(){
        try{
            // getAll gives a snapshot whose values keep their stored types, so every cast below
            // must match how that key was written. A mismatch throws ClassCastException into the
            // outer catch, which skips all remaining steps.
            SharedPreferences sp=AppPreferences.getPreferences(H2Application.getInstance().getApplicationContext());
            Map<String,?> keys= sp.getAll();
            // Every key below except first_sync_successful ends with this email. An exception here
            // skips all restoring, but the finally block still runs.
            String email=AccountManager.getInstance().getCurrentUser().getEmail();
            String KEY_ALERT_MEASUREMENT_PLAN="alert_measurement_plan"+email;
            String KEY_ALERT_ALERT_BM="alert_bm"+email;
            String KEY_ALERT_ALERT_AM="alert_am"+email;
            String KEY_ALERT_ALERT_BEDTIME="alert_bedtime"+email;

            Boolean isMigrate= (Boolean) keys.get(KEY_ALERT_MEASUREMENT_PLAN);
            Integer alertBm= (Integer) keys.get(KEY_ALERT_ALERT_BM);
            Integer alertAm= (Integer) keys.get(KEY_ALERT_ALERT_AM);
            Integer alertBedTime= (Integer) keys.get(KEY_ALERT_ALERT_BEDTIME);

            if (isMigrate!=null)
                AppPreferences.setAlertMeasurementPlan(isMigrate);
            if (alertBm!=null)
                AppPreferences.setAlertBm(alertBm);
            if (alertAm!=null)
                AppPreferences.setAlertAm(alertAm);
            if (alertBedTime!=null)
                AppPreferences.setAlertBedtime(alertBedTime);

            String settingKey="setting"+email;
            String settingJson= (String) keys.get(settingKey);
            if (settingJson!=null){
                // The date pattern must match how the stored JSON was written. If fromJson yields
                // null, for example for an empty string, a default UserSetting is saved instead.
                Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                UserSetting setting=gson.fromJson(settingJson,UserSetting.class);
                AppPreferences.saveUserSetting(setting==null?new UserSetting():setting,false);
            }

            String planKey="measurement_plan"+email;
            String json= (String) keys.get(planKey);
            if (json!=null){
                Gson gson=new Gson();
                // Uses a plain Gson with no date pattern, unlike the settings parse above.
                AppPreferences.saveMeasurementPlan(gson.fromJson(json,MeasurementPlan.class));
            }

            // This key has no email suffix, so it is shared by every account on the device.
            Boolean firstSyncSuccessful= (Boolean) keys.get("first_sync_successful");
            if (firstSyncSuccessful!=null)
                AppPreferences.setFirstSyncSuccessful(firstSyncSuccessful);

            String unitsKey="default_unit_of_locale"+email;
            String unitString= (String) keys.get(unitsKey);
            if (unitString!=null)
                AppPreferences.setDefaultUnitOfLocale(unitString);

            String manualTimesKey="successful_manual_times"+email;
            Integer manualTimes= (Integer) keys.get(manualTimesKey);
            if (manualTimes!=null)
                AppPreferences.setSuccessfulManualTimes(manualTimes);


            String syncTimesKey="successful_sync_times"+email;
            Integer syncTimes= (Integer) keys.get(syncTimesKey);
            if (syncTimes!=null)
                AppPreferences.setSuccessfulSyncTimes(syncTimes);

            String notRateKey="not_rate_times"+email;
            Integer notRateTimes= (Integer) keys.get(notRateKey);
            if (notRateTimes!=null)
                AppPreferences.setNotRateTimes(notRateTimes);

            // Insulin and oral servings are read with getString rather than from the snapshot.
            // Each block has its own try, so malformed JSON skips only that list. An element
            // {"uid":3,"serving":2.5} becomes an entry with uid 3, amount 2.5f and a name from
            // H2Utils.getLocalizedString(3, "insulin").
            String iSKey = "pref_insulin_serving"+email;

            ArrayList<InsulinEntry> customInsulinList = new ArrayList<InsulinEntry>();

            try {
                String servingJson = AppPreferences.getPreferences(H2Application.getInstance()).getString(iSKey, null);

                if (servingJson != null) {
                    JSONArray jsonArray = new JSONArray(servingJson);

                    InsulinEntry[] insulinEntries = new InsulinEntry[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        insulinEntries[i] = new InsulinEntry();

                        insulinEntries[i].setUid(jsonArray.getJSONObject(i).getInt("uid"));
                        insulinEntries[i].setName(H2Utils.getLocalizedString(insulinEntries[i].getUid(), "insulin"));
                        insulinEntries[i].setAmount((float) jsonArray.getJSONObject(i).getDouble("serving"));
                        customInsulinList.add(insulinEntries[i]);
                    }

                    // The same parsed entries are saved both as the list and as the servings.
                    AppPreferences.saveInsulinList(customInsulinList);
                    AppPreferences.saveInsulinServings(customInsulinList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String oSKey = "pref_oral_serving"+email;

            ArrayList<OralMedicineEntry> customOralMedicineList = new ArrayList<OralMedicineEntry>();

            try {
                String servingJson = AppPreferences.getPreferences(H2Application.getInstance()).getString(oSKey, null);

                if (servingJson != null) {
                    JSONArray jsonArray = new JSONArray(servingJson);

                    OralMedicineEntry[] oralMedicineEntries = new OralMedicineEntry[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        oralMedicineEntries[i] = new OralMedicineEntry();

                        oralMedicineEntries[i].setUid(jsonArray.getJSONObject(i).getInt("uid"));
                        // Same element layout as insulin, but names are looked up with the "oral"
                        // kind.
                        oralMedicineEntries[i].setName(H2Utils.getLocalizedString(oralMedicineEntries[i].getUid(), "oral"));
                        oralMedicineEntries[i].setAmount((float) jsonArray.getJSONObject(i).getDouble("serving"));
                        customOralMedicineList.add(oralMedicineEntries[i]);
                    }

                    AppPreferences.saveOralMedicineList(customOralMedicineList);
                    AppPreferences.saveOralMedicineServings(customOralMedicineList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }



            // The remaining display, refresh-time and unit values are string keys copied
            // unchanged.
            String diaryKey="diary_display_type"+email;
            String diary= (String) keys.get(diaryKey);
            if (diary!=null)
                AppPreferences.setDiaryDisplayType(diary);


            String diaryTimeKey="last_diary_refresh_time"+email;
            String diaryTime= (String) keys.get(diaryTimeKey);
            if (diaryTime!=null)
                AppPreferences.setLastDiaryRefreshTime(diaryTime);


            String a1cKey="a1c_display_type"+email;
            String a1c= (String) keys.get(a1cKey);
            if (a1c!=null)
                AppPreferences.setA1cDisplayType(a1c);

            String a1cUnitKey="a1c_unit_type"+email;
            String a1cUnit= (String) keys.get(a1cUnitKey);
            if (a1cUnit!=null)
                AppPreferences.setA1cUnitType(a1cUnit);

            String a1cTimeKey="last_a1c_refresh_time"+email;
            String a1cTime= (String) keys.get(a1cTimeKey);
            if (a1cTime!=null)
                AppPreferences.setLastA1cRefreshTime(a1cTime);

            String heightKey="height_unit_type"+email;
            String height= (String) keys.get(heightKey);
            if (height!=null)
                AppPreferences.setHeightUnitType(height);

        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            // Runs after success or failure, so the 1.0.0 migration flag is set true even when
            // nothing was restored.
            AppPreferences.setMigratePreference("1.0.0",true);
        }
    }
}
