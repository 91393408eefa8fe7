/*
 * Drives the settings tab of MainActivity, and the activities it starts, under Robolectric. Each
 * edit is checked in local state and on the test server. openSettings() advances the clock, builds
 * MainActivity and switches to tab 4. tap(), view() and text() then act on whichever fragment the
 * tab shows, and each change of screen is followed by polling current() or top() with waitFor.
 * Started activities are not launched automatically, so started() takes the recorded intent,
 * checks its target class and builds the activity. The server is read back through the stored
 * account record or through the API with the saved access token.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.messageOf;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.SettingsFragment;
import com.dalverex.h2.fragment.diaries.PhotoSelectFragment;
import com.dalverex.h2.fragment.settings.A1cTrackingFragment;
import com.dalverex.h2.fragment.settings.AboutFragment;
import com.dalverex.h2.fragment.settings.DailyRoutineFragment;
import com.dalverex.h2.fragment.settings.EditHeightFragment;
import com.dalverex.h2.fragment.settings.EditProfileItemFragment;
import com.dalverex.h2.fragment.settings.HelpFragment;
import com.dalverex.h2.fragment.settings.SettingAlarmTimeFragment;
import com.dalverex.h2.fragment.settings.SettingProfileFragment;
import com.dalverex.h2.fragment.settings.UnitSettingsFragment;
import com.dalverex.h2.fragment.settings.WebviewFragment;
import com.dalverex.h2.fragment.settings.report.SendReportFragment;
import com.dalverex.h2.revamp.activities.A1cTrackingActivity;
import com.dalverex.h2.revamp.activities.GoalsActivity;
import com.dalverex.h2.revamp.activities.MeasurementPlanActivity;
import com.dalverex.h2.revamp.activities.ReportActivity;
import com.dalverex.h2.revamp.activities.SetMedicationActivity;
import com.dalverex.h2.revamp.fragment.a1c.A1CConfirmFragment;
import com.dalverex.h2.revamp.fragment.a1c.A1CEditFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonObject;
import com.h2.activity.H2ContainerActivity;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.util.UserPreferences;
import com.h2.view.license.OpenSourceLicenseListFragment;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

/**
 * The settings tab's jobs, each started from the tab as a user would: profile, units and routine,
 * measurement plan, targets, A1c, medication, reports, and the help and about pages.
 */
@RunWith(H2TestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() {
        // Every test starts from freshProcess() and uses its own phone number, so accounts never
        // carry over between tests.
        AppTestSupport.freshProcess();
    }

    /** Lets the last tap settle (the debounced buttons re-arm on the main looper). */
    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper after the test's last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Height 175 cm and a 70 kg reading give a BMI of 70 / 1.75² = 22.86, shown as 22.9. After the
     * height becomes 160, the BMI is 70 / 1.6² = 27.34, shown as 27.3.
     */
    @Test
    public void profileShowsTheBmiAndItsEditedNameHeightAndPhotoReachTheServer() throws Exception {
        AppTestSupport.signedIn("13800001001");
        // The height goes to the server, while the local height unit is set separately so that
        // values show in centimetres.
        call("POST", "/api/me", "{\"height\":175,\"height_unit\":\"cm\"}", AppPreferences.getAccessToken());
        AppPreferences.setHeightUnitType("cm");
        Diary weight = new Diary();
        weight.setWeight(70f);
        weight.setRecordedAt(new Date());
        // The 70 kg reading is stored only locally; the BMI shown must come from it.
        DiaryRepository.getInstance().insert(weight);
        MainActivity main = openSettings();

        tap(main, R.id.setting_profile);
        waitFor("the profile", () -> current(main) instanceof SettingProfileFragment);
        // startsWith skips the category text that follows the number in parentheses.
        waitFor("the BMI", () -> text(main, R.id.setting_BMI).startsWith("22.9 ("));

        tap(main, R.id.layout_setting_name);
        waitFor("the name editor", () -> current(main) instanceof EditProfileItemFragment);
        // In this region the first field holds the last name.
        ((EditText) view(main, R.id.first_edit_item)).setText("Zhang");
        ((EditText) view(main, R.id.second_edit_item)).setText("Anna");
        // Going back from the name editor returns to the profile page with the new name.
        main.onBackPressed();
        // The profile shows the second field then the first, the reverse of the editor's order.
        waitFor("the new name", () -> current(main) instanceof SettingProfileFragment
                && text(main, R.id.setting_name).equals("Anna Zhang"));

        tap(main, R.id.layout_setting_height);
        waitFor("the height editor", () -> current(main) instanceof EditHeightFragment);
        ((EditText) view(main, R.id.editText_first_field)).setText("160");
        // Going back from the height editor returns with the new height and a recomputed BMI.
        main.onBackPressed();
        waitFor("the new height and BMI", () -> current(main) instanceof SettingProfileFragment
                && text(main, R.id.setting_height).equals("160 " + main.getString(R.string.height_unit_cm))
                && text(main, R.id.setting_BMI).startsWith("27.3 ("));

        // and a photo from the album
        File photo = new File(main.getCacheDir(), "me.png");
        // A 40×40 PNG in the cache directory becomes the one picture the album can list.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The media store authority is served by the support class, so the album query finds the
        // picture registered next.
        Robolectric.setupContentProvider(AppTestSupport.PhonePhotos.class, MediaStore.AUTHORITY);
        AppTestSupport.picture(photo.getPath(), "Camera", "image/png");
        tap(main, R.id.profile_image);
        // The photo dialog's gallery button opens the album page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        // One grid child means the album lists exactly the registered picture.
        waitFor("the album", () -> current(main) instanceof PhotoSelectFragment
                && ((GridView) view(main, R.id.photogridView)).getChildCount() == 1);
        ((GridView) view(main, R.id.photogridView)).getChildAt(0).performClick();
        // The custom action bar's back button leaves the album and returns to the profile.
        main.getCustomActionBar().findViewById(R.id.view_back_button).performClick();
        waitFor("the profile again", () -> current(main) instanceof SettingProfileFragment);
        // The profile is left before the server checks, which poll until the edits arrive.
        main.onBackPressed();

        long id = server().accountId("13800001001");
        // The server stores the editor's first field as last_name.
        waitFor("the new name on the server", () -> "Zhang".equals(
                server().account(id).getAsJsonObject("user").get("last_name").getAsString()));
        // A non-null picture field means a photo was uploaded.
        waitFor("the photo on the server", () -> !server().account(id).getAsJsonObject("user").get("picture").isJsonNull());
    }

    /**
     * Switches the weight unit to the dialog's second choice and sets breakfast to 08:30. The
     * planned before-breakfast reminder must then fire getAlertBm() minutes before 08:30.
     */
    @Test
    public void unitsAndDailyRoutineAreSavedAndSyncedAndTheRemindersMoved() throws Exception {
        AppTestSupport.signedIn("13800001002");
        // Monday's before-breakfast reminder is on.
        call("POST", "/api/measurementPlanUpdate", "{\"plan\":[2]}", AppPreferences.getAccessToken());
        // The plan goes to the server and alerts are switched on locally, so the planned slot has
        // a reminder due.
        AppPreferences.setAlertMeasurementPlan(true);
        MainActivity main = openSettings();

        tap(main, R.id.setting_unit);
        waitFor("the units", () -> current(main) instanceof UnitSettingsFragment);
        tap(main, R.id.layout_weight_unit);
        // unit_setting_two is the dialog's second choice, which the server later holds as "lb".
        ShadowDialog.getLatestDialog().findViewById(R.id.unit_setting_two).performClick();
        main.onBackPressed();
        waitFor("the settings", () -> current(main) instanceof SettingsFragment);

        tap(main, R.id.setting_daily_routine);
        waitFor("the daily routine", () -> current(main) instanceof DailyRoutineFragment);
        tap(main, R.id.setting_dr_breakfast);
        ((NumberPicker) view(main, R.id.hour_picker)).setValue(8);
        ((NumberPicker) view(main, R.id.minute_picker)).setValue(30);
        // btn_done closes the time picker; the row must then read 08:30.
        tap(main, R.id.btn_done);
        assertEquals("08:30", text(main, R.id.setting_dr_breakfast_value));
        main.onBackPressed();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm, for the one planned slot.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        java.util.Calendar reminder = java.util.Calendar.getInstance();
        reminder.setTimeInMillis(shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs());
        // Only the time of day is compared, not the date. With an offset of 30, for example, the
        // alarm time is 8×60+30−30 = 480 minutes, i.e. 08:00.
        assertEquals(8 * 60 + 30 - AppPreferences.getAlertBm(),
                reminder.get(java.util.Calendar.HOUR_OF_DAY) * 60 + reminder.get(java.util.Calendar.MINUTE));

        long id = server().accountId("13800001002");
        // The server must hold both the unit and the breakfast time.
        waitFor("the unit and routine on the server", () -> {
            JsonObject settings = server().account(id).getAsJsonObject("settings");
            return "lb".equals(settings.get("weight_unit").getAsString()) && settings.has("routine")
                    && "08:30".equals(settings.getAsJsonObject("routine").get("breakfast").getAsString());
        });
    }

    /**
     * Sets a before-meal alert offset of 20 minutes and plans Monday before breakfast. The test
     * then checks the plan on the server and that reminders are scheduled once the sync has
     * settled.
     */
    @Test
    public void measurementPlanAndAlertsSetRemindersAndReachTheServer() throws Exception {
        AppTestSupport.signedIn("13800001003");
        MainActivity main = openSettings();
        tap(main, R.id.setting_measurement_plan);
        // started() takes the intent MainActivity recorded and builds MeasurementPlanActivity from
        // it.
        MeasurementPlanActivity plan = started(main, MeasurementPlanActivity.class);

        // The alert button sits in the activity's custom action bar view, not in the fragment.
        plan.getActionBar().getCustomView().findViewById(R.id.btn_alert).performClick();
        waitFor("the alerts", () -> top(plan) instanceof SettingAlarmTimeFragment);
        ((Switch) top(plan).getView().findViewById(R.id.alert_time_switch)).setChecked(true);
        // Opens the before-meal time picker.
        top(plan).getView().findViewById(R.id.setting_before_meal_alarm).performClick();
        ((NumberPicker) top(plan).getView().findViewById(R.id.time_picker)).setValue(20);
        // Confirming stores 20 locally as the before-meal alert offset, checked straight after.
        top(plan).getView().findViewById(R.id.btn_done).performClick();
        assertEquals(20, AppPreferences.getAlertBm());
        // Going back returns from the alerts page to the plan list.
        plan.onBackPressed();

        // The list being shown means the plan fragment is on top again.
        waitFor("the plan", () -> top(plan).getView().findViewById(R.id.mp_list_view).isShown());
        ListView days = (ListView) top(plan).getView().findViewById(R.id.mp_list_view);
        // Monday, before breakfast: the plan's slot 2.
        days.getChildAt(0).findViewById(R.id.mp_breakfast_before_meal).performClick();
        // Leaving the plan finishes the activity; the server check that follows waits for the
        // upload.
        plan.onBackPressed();
        assertTrue(plan.isFinishing());

        long id = server().accountId("13800001003");
        // [2] is the plan holding only the one tapped slot.
        waitFor("the plan on the server", () -> server().account(id).getAsJsonObject("measurement_plan")
                .getAsJsonArray("plan").toString().equals("[2]"));
        // Alarms are checked only after needsDataSync clears, once the server's answer has been
        // handled.
        waitFor("the server's answer", () -> !AppPreferences.needsDataSync);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void targetsAreEditedWithThePickerAndSaved() throws Exception {
        AppTestSupport.signedIn("13800001004");
        MainActivity main = openSettings();
        tap(main, R.id.setting_target_range);
        GoalsActivity goals = started(main, GoalsActivity.class);

        top(goals).getView().findViewById(R.id.layout_before_meal_blood_glucose).performClick();
        // The picker values depend on the glucose unit: in mmol/L they are tenths, so 40 and 70
        // show as "4 - 7"; in mg/dL they are the values themselves.
        boolean mmol = "mmol/L".equals(AppPreferences.getUserSetting().getUnitType());
        ((NumberPicker) goals.findViewById(R.id.low_threshold_picker)).setValue(mmol ? 40 : 72);
        ((NumberPicker) goals.findViewById(R.id.high_threshold_picker)).setValue(mmol ? 70 : 126);
        // picker_done writes the range into the row checked next.
        goals.findViewById(R.id.picker_done).performClick();
        assertEquals(mmol ? "4 - 7" : "72 - 126",
                ((TextView) goals.findViewById(R.id.txt_before_meal_blood_glucose_value)).getText().toString());
        // Going back finishes the goals activity, and the range is then awaited on the server.
        goals.onBackPressed();
        assertTrue(goals.isFinishing());

        long id = server().accountId("13800001004");
        waitFor("the target on the server", () -> {
            JsonObject glucose = server().account(id).getAsJsonObject("settings")
                    .getAsJsonObject("target_range").getAsJsonObject("glucose");
            // The server holds the displayed values, 4 and 7 or 72 and 126, not the picker steps.
            return glucose.get("before_meal_from").getAsDouble() == (mmol ? 4 : 72)
                    && glucose.get("before_meal_to").getAsDouble() == (mmol ? 7 : 126);
        });
    }

    /**
     * A weight goal of 75 against a latest reading of 70 must be saved with the status "gain".
     */
    @Test
    public void theWeightGoalSetInTheTargetsGetsItsStatusFromTheLatestWeight() throws Exception {
        AppTestSupport.signedIn("13800001009");
        Diary weight = new Diary();
        weight.setWeight(70f);
        weight.setRecordedAt(new Date());
        // The latest weight, 70, is stored locally.
        DiaryRepository.getInstance().insert(weight);
        MainActivity main = openSettings();
        tap(main, R.id.setting_target_range);
        GoalsActivity goals = started(main, GoalsActivity.class);

        top(goals).getView().findViewById(R.id.layout_weight_goal).performClick();
        waitFor("the goal screen", () -> goals.findViewById(R.id.weight_value_edit_text) != null
                && goals.findViewById(R.id.weight_value_edit_text).isShown());
        ((EditText) goals.findViewById(R.id.weight_value_edit_text)).setText("75");
        // The first back returns from the goal screen to the targets list.
        goals.onBackPressed();
        waitFor("the targets again", () -> goals.findViewById(R.id.layout_weight_goal) != null
                && goals.findViewById(R.id.layout_weight_goal).isShown());
        // The second back leaves the goals activity.
        goals.onBackPressed();

        long id = server().accountId("13800001009");
        waitFor("the goal and its status on the server", () -> {
            JsonObject saved = server().account(id).getAsJsonObject("settings")
                    .getAsJsonObject("target_range").getAsJsonObject("weight");
            // Both the numeric goal and its derived status must be present: 75 above the latest 70
            // gives "gain".
            return saved != null && saved.has("weight_goal") && saved.get("weight_goal").isJsonPrimitive()
                    && saved.get("weight_goal").getAsFloat() == 75f
                    && saved.has("weight_goal_status") && "gain".equals(saved.get("weight_goal_status").getAsString());
        });
    }

    @Test
    public void a1cIsAddedWithARangeCheckEditedAndDeleted() throws Exception {
        AppTestSupport.signedIn("13800001005");
        // With the percent unit, the entered value is range-checked as a percentage.
        AppPreferences.setA1cUnitType("%");
        MainActivity main = openSettings();
        tap(main, R.id.a1c_tracking_layout);
        // The container activity is built from the started intent, and its first fragment is the
        // A1c list.
        H2ContainerActivity tracking = started(main, H2ContainerActivity.class);
        A1cTrackingFragment list = (A1cTrackingFragment) tracking.getSupportFragmentManager().getFragments().get(0);

        // With no records the entry screen opens by itself.
        A1cTrackingActivity entry = started(tracking, A1cTrackingActivity.class);
        // Keys are pressed by grid position; the comments on the clicks give the key each position
        // stands for.
        GridView keys = (GridView) entry.findViewById(R.id.keyboard_grid);
        keys.performItemClick(null, 3, 3); // 4
        keys.performItemClick(null, 10, 10); // 0
        // tapNext presses the action bar's right button to move on from the entry.
        tapNext(entry);
        // 40 % is out of range: the screen stays.
        assertEquals(entry.getString(R.string.a1c_out_of_range_precent),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
        // Dismissing the warning leaves "40" in the entry for correction.
        ShadowDialog.getLatestDialog().dismiss();
        // One deletion turns 40 into 4, and the next two keys make 4.5.
        keys.performItemClick(null, 9, 9); // delete
        keys.performItemClick(null, 11, 11); // .
        keys.performItemClick(null, 4, 4); // 5
        tapNext(entry);
        // 4.5 % passes the range check, so the confirmation page follows.
        waitFor("the confirmation", () -> top(entry) instanceof A1CConfirmFragment);
        // Completing saves the record and closes the entry screen.
        entry.findViewById(R.id.complete_a1c_edit_layout).performClick();
        waitFor("the entry to close", entry::isFinishing);

        // a1cs() returns the launch data's records as JSON text, so contains() finds the value
        // anywhere in it.
        waitFor("the A1c on the server", () -> a1cs().contains("4.5"));
        // The list fragment must show exactly one record.
        waitFor("the list", () -> list.getView().findViewById(R.id.a1c_record_list_view) != null
                && ((ListView) list.getView().findViewById(R.id.a1c_record_list_view)).getCount() == 1);

        ListView records = (ListView) list.getView().findViewById(R.id.a1c_record_list_view);
        // Tapping the record starts the entry activity again, this time on its edit page.
        records.performItemClick(null, 0, 0);
        A1cTrackingActivity edit = started(tracking, A1cTrackingActivity.class);
        assertTrue(top(edit) instanceof A1CEditFragment);
        EditText value = (EditText) edit.findViewById(R.id.edit_a1c_value);
        value.setText("6.5");
        edit.findViewById(R.id.btn_done).performClick();
        waitFor("the edit on the server", () -> a1cs().contains("6.5"));

        // A long press on the first record asks whether to delete it.
        records.getOnItemLongClickListener().onItemLongClick(records, null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_done).performClick();
        // The record stays on the server but is marked inactive.
        waitFor("the soft delete on the server", () -> a1cs().contains("inactive"));
    }

    /**
     * Opens the insulin, oral and custom medication lists from the medication settings. Only the
     * insulin choice is checked on the server.
     */
    @Test
    public void medicationListsOpenFromTheMedicationRow() throws Exception {
        AppTestSupport.signedIn("13800001006");
        MainActivity main = openSettings();
        tap(main, R.id.set_medication_layout);
        SetMedicationActivity medication = started(main, SetMedicationActivity.class);

        medication.findViewById(R.id.layout_medication_types_insulin).performClick();
        // Fragments are matched by their simple class name.
        waitFor("the insulin list", () -> top(medication).getClass().getSimpleName().equals("InsulinTypeFragment"));
        ExpandableListView insulins = (ExpandableListView) top(medication).getView().findViewById(R.id.insulin_listview);
        // The first insulin, under the first group's title.
        insulins.getChildAt(1).performClick();
        // Going back from the insulin list returns to the medication types.
        medication.onBackPressed();
        // The launch data must hold one insulin preference.
        waitFor("the insulin on the server", () -> launch().getAsJsonObject("medicine_preferences")
                .getAsJsonArray("insulins").size() == 1);
        medication.findViewById(R.id.layout_medication_types_oral).performClick();
        waitFor("the oral list", () -> top(medication).getClass().getSimpleName().equals("OralTypeFragment"));
        // The oral list is only opened and left.
        medication.onBackPressed();
        medication.findViewById(R.id.layout_medication_types_custom).performClick();
        waitFor("the custom list", () -> top(medication).getClass().getSimpleName().equals("CustomMedsFragment"));
    }

    @Test
    public void reportsArePreviewedAndSentWithinTheQuotas() throws Exception {
        AppTestSupport.signedIn("13800001007");
        // Today's date followed by the T separator; the reading's time is appended to it.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd'T'").format(new Date());
        // A glucose reading as the app sends it, with -1 for the values it leaves empty.
        call("POST", "/api/v5/diary/new", "{\"recorded_at\":\"" + day + "07:30:00Z\",\"state\":\"before_meal\","
                + "\"glucose_value\":112,\"unit\":\"mg/dL\",\"systolic\":-1,\"diastolic\":-1,\"pulse\":-1,\"weight\":-1,"
                + "\"body_fat\":-1}", AppPreferences.getAccessToken());
        MainActivity main = openSettings();
        tap(main, R.id.setting_report);
        ReportActivity report = started(main, ReportActivity.class);

        // txt_download starts a PDF preview.
        report.findViewById(R.id.txt_download).performClick();
        // An inactive premium asks before a download is used up.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        // The viewer is started asynchronously, so the test waits for the recorded intent.
        waitFor("the PDF viewer", () -> shadowOf(report).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file handed to the viewer is read as text; it must spell out the reading and must
        // not hold the empty-report notice.
        String pdf = new String(java.nio.file.Files.readAllBytes(new File(viewer.getData().getPath()).toPath()));
        assertTrue(pdf, pdf.contains("glucose 112.0 mg/dL before_meal)") && !pdf.contains("No readings"));
        // After the one preview, two downloads remain.
        assertEquals(2, UserPreferences.getPremium().getReportDownloadRemaining());

        long id = server().accountId("13800001007");
        // Three sends, each checked on the server and against the quota: 2, 1 and 0 sends remain
        // after sends 1, 2 and 3.
        for (int sent = 1; sent <= 3; sent++) {
            report.findViewById(R.id.txt_send_report).performClick();
            waitFor("the send screen", () -> top(report) instanceof SendReportFragment);
            ((EditText) report.findViewById(R.id.edit_report_email)).setText("doctor@example.com");
            top(report).getView().findViewById(R.id.txt_send_report).performClick();
            // A final copy of the loop counter for use in the lambda.
            int reports = sent;
            waitFor("the report on the server", () -> server().account(id).getAsJsonArray("reports").size() == reports
                    && server().account(id).getAsJsonArray("reports").toString().contains("doctor@example.com"));
            // After a send, the send page leaves the top.
            waitFor("the report screen again", () -> !(top(report) instanceof SendReportFragment));
            assertEquals(3 - sent, UserPreferences.getPremium().getReportSendRemaining());
        }
        // With no sends left, a fourth send offers Premium instead.
        report.findViewById(R.id.txt_send_report).performClick();
        // The limit dialog's message shows that the fourth send was blocked.
        assertEquals(report.getString(R.string.pdf_excel_send_limit_reached), messageOf(ShadowDialog.getLatestDialog()));

        // With no downloads left, a PDF preview offers Premium instead.
        report.finish();
        com.h2.model.api.Premium premium = UserPreferences.getPremium();
        premium.setReportDownloadRemaining(0);
        // The saved premium is what the new ReportActivity reads, so it sees no downloads left.
        UserPreferences.savePremium(premium);
        tap(main, R.id.setting_report);
        ReportActivity again = started(main, ReportActivity.class);
        again.findViewById(R.id.txt_download).performClick();
        assertEquals(again.getString(R.string.preview_report_quota_reached_dialog_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void helpAboutFeedbackAndSharingOpenFromTheTab() throws Exception {
        AppTestSupport.signedIn("13800001008");
        MainActivity main = openSettings();

        tap(main, R.id.setting_help);
        waitFor("the help", () -> current(main) instanceof HelpFragment);
        tap(main, R.id.setting_user_guide);
        waitFor("the manual", () -> current(main) instanceof WebviewFragment);
        // The manual URL is built on the test server's base URL.
        assertEquals(server().getUrl() + "/user_manual",
                shadowOf((WebView) view(main, R.id.webview_id)).getLastLoadedUrl());
        main.onBackPressed();
        // Two backs: from the manual to help, then from help to the settings list.
        main.onBackPressed();

        tap(main, R.id.setting_about);
        waitFor("the about page", () -> current(main) instanceof AboutFragment);
        tap(main, R.id.setting_term_of_use);
        waitFor("the terms", () -> current(main) instanceof WebviewFragment);
        // The terms page is loaded from the same base URL.
        assertEquals(server().getUrl() + "/terms-of-use",
                shadowOf((WebView) view(main, R.id.webview_id)).getLastLoadedUrl());
        main.onBackPressed();
        tap(main, R.id.third_party_libraries_licenses_entry_text_view);
        waitFor("the licences", () -> current(main) instanceof OpenSourceLicenseListFragment);
        // The licence list must hold 25 entries.
        assertEquals(25, ((android.support.v7.widget.RecyclerView) view(main, R.id.license_list_recycler_view))
                .getAdapter().getItemCount());
        main.onBackPressed();
        // Back from the licences to the about page, then to the settings list.
        main.onBackPressed();

        tap(main, R.id.setting_send_feedback);
        // Feedback goes through a chooser, and the mail intent is its EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        tap(main, R.id.share_app);
        // The share intent also sits inside a chooser.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The edit-profile container shows the server's height of 175 cm. Switching units must work
     * with a partial value or a comma fraction typed in, and 5 ft 8 in is shown as 5' 8".
     */
    @Test
    public void theProfileEditorShowsTheHeightInItsUnitAndChangesTheUnitWithAFractionEntered() throws Exception {
        // The account is registered and given a height directly, and signedInAs then signs in with
        // this token.
        String token = AppTestSupport.registerUser("13800001010", "secret1");
        call("POST", "/api/me", "{\"height\":175,\"height_unit\":\"cm\"}", token);
        AppTestSupport.signedInAs(token);
        // The same clock advance as in openSettings, so the first taps are not ignored.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // The edit-profile container is built directly, not reached through the settings tab.
        H2ContainerActivity profile = Robolectric.buildActivity(H2ContainerActivity.class,
                H2ContainerActivity.createEditProfileIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        AppTestSupport.tap(profile.findViewById(R.id.form_item_height).findViewById(R.id.tv_click));
        waitFor("the height editor", () -> profile.findViewById(R.id.et_value_1) != null);
        EditText value = profile.findViewById(R.id.et_value_1);
        TextView unit = profile.findViewById(R.id.tv_unit_1);
        assertEquals("175", value.getText().toString());
        assertEquals(profile.getString(R.string.height_unit_cm), unit.getText().toString());

        // The unit changed with a height begun, and changed back.
        value.setText("1");
        AppTestSupport.tap(profile.findViewById(R.id.tv_change_unit));
        assertEquals(profile.getString(R.string.height_unit_ft), unit.getText().toString());
        AppTestSupport.tap(profile.findViewById(R.id.tv_change_unit));
        assertEquals(profile.getString(R.string.height_unit_cm), unit.getText().toString());

        // A fraction typed with a comma, then the unit changed to feet and inches.
        value.setText("172,5");
        AppTestSupport.tap(profile.findViewById(R.id.tv_change_unit));
        assertEquals(profile.getString(R.string.height_unit_ft), unit.getText().toString());
        value.setText("5");
        ((EditText) profile.findViewById(R.id.et_value_2)).setText("8");
        // layout_back closes the editor and returns to the form.
        AppTestSupport.tap(profile.findViewById(R.id.layout_back));
        waitFor("the new height", () -> "5' 8\"".contentEquals(((TextView) profile.findViewById(R.id.form_item_height)
                .findViewById(R.id.tv_click)).getText()));
    }

    static MainActivity openSettings() throws Exception {
        // The phone has been on for a while (the app ignores taps in its first second).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The tab adapter exists and its current fragment is resumed before any tab is chosen.
        waitFor("the tabs", () -> main.getTabAdapter() != null && main.getTabAdapter().getCurrentFragment().isResumed());
        GridView tabs = main.findViewById(R.id.indicator);
        // Position 4 is the settings tab, so the click passes the fifth cell.
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        // Both the pager position and the resumed fragment are awaited, so the fragment's views
        // exist.
        waitFor("the settings tab", () -> main.getPager().getCurrentItem() == 4 && current(main).isResumed());
        return main;
    }

    static BaseFragment current(MainActivity main) {
        // Returns the fragment that is current in the tab; the tests rely on it to follow the
        // pages shown within the settings tab.
        return main.getTabAdapter().getCurrentFragment();
    }

    static View view(MainActivity main, int id) {
        // Views are looked up only inside the current fragment's view.
        return current(main).getView().findViewById(id);
    }

    static void tap(MainActivity main, int id) {
        // A tap comes after the last one has settled, as a user's would.
        shadowOf(Looper.getMainLooper()).idle();
        View view = view(main, id);
        // The tap goes through Robolectric's clickOn.
        ShadowView.clickOn(view);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /** The activity the app started from {@code from}, brought up as the phone would. */
    static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        // The app may start the activity only after queued work, so the test waits; the class name
        // labels the wait.
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent must target the expected class before it is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen on top of a single-container activity. */
    static Fragment top(FragmentActivity activity) {
        // The screen on top is the fragment in R.id.container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void tapNext(Activity activity) {
        // Presses the right-hand view in the activity's custom action bar.
        activity.getActionBar().getCustomView().findViewById(R.id.txt_right).performClick();
    }

    /** What the server hands the signed-in user at launch: A1c records, medicines, settings. */
    static JsonObject launch() throws Exception {
        JsonObject launch = call("GET", "/api/launch", null, AppPreferences.getAccessToken());
        // The data object is unwrapped when present; otherwise the whole response is returned.
        return launch.has("data") ? launch.getAsJsonObject("data") : launch;
    }

    static String a1cs() throws Exception {
        // Returned as JSON text for contains() checks.
        return launch().getAsJsonArray("a1cs").toString();
    }
}
