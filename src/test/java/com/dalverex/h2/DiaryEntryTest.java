/*
 * Drives NewEntryActivity as a user would, through the helpers in DiaryTestSupport. Each value is
 * entered by touching a form row and tapping the app's on-screen keypad, and pages are switched by
 * their tabs. The action bar's right text then moves from the value pages to the page with the
 * period and meal grids. A test either saves with the done button and checks the stored Diary
 * (and, where relevant, the server's copy), or checks the alert a rejected entry raises and that
 * the entry stayed on the value pages. The entry field must be set by openNewEntry or entryOptions
 * before the other helpers use it.
 */
package com.dalverex.h2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.NumberPicker;

import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonObject;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Logging a reading from the add tab (glucose, blood pressure with pulse, weight with body fat,
 * time, period, meal and note), and the input checks on the way: both blood pressure values or
 * neither, systolic above diastolic, an implausible weight, a duplicate glucose reading; a photo
 * from the camera and a mood.
 */
@RunWith(H2TestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DiaryEntryTest {

    /**
     * The screen under test. The page, showPage and typeInto calls all read from it, so it must be
     * set first.
     */
    private NewEntryActivity entry;

    /** What the add tab opens for a signed-in user (mmol/L is this user's glucose unit). */
    private void openNewEntry(String phone) throws Exception {
        DiaryTestSupport.signedIn(phone);
        // The unit is checked up front because the values typed and the unit asserted on save
        // assume mmol/L.
        assertEquals("mmol/L", AppPreferences.getUserSetting().getUnitType());
        entry = DiaryTestSupport.newEntry();
    }

    /**
     * Resolves the pager page that holds the given field, so the rows and keypad looked up under
     * it belong to that page and not to another page that uses the same ids.
     */
    private View page(int id) {
        return DiaryTestSupport.pageOf(entry.findViewById(id));
    }

    /** Selects the entry page the way a user does, by its tab. */
    private View showPage(int tab, int fieldId) {
        TabLayout tabs = entry.findViewById(R.id.tab_layout);
        // Selecting the tab and then idling lets the pager switch before the page is looked up by
        // a field on it.
        tabs.getTabAt(tab).select();
        AppTestSupport.idle();
        return page(fieldId);
    }

    private static void typeInto(View page, int rowId, String keys) {
        // The row is touched first, as a user does, so the keypad keys that follow are meant for
        // that row. The keypad searched is the one on the same page.
        DiaryTestSupport.touch(page.findViewById(rowId));
        DiaryTestSupport.type((AdapterView<?>) page.findViewById(R.id.h2_custom_keyboard), keys);
    }

    @Test
    public void logsAReadingWithPeriodMealAndNote() throws Exception {
        openNewEntry("13800001201");
        typeInto(page(R.id.glucose_value_edit), R.id.glucose_layout, "6.5");
        View pressure = showPage(1, R.id.systolic_value_edit);
        typeInto(pressure, R.id.systolic_layout, "128");
        typeInto(pressure, R.id.diastolic_layout, "82");
        typeInto(pressure, R.id.pulse_layout, "71");
        View weight = showPage(2, R.id.weight_value_edit);
        typeInto(weight, R.id.weight_layout, "62.5");
        typeInto(weight, R.id.body_fat_layout, "24");
        // The right-hand text leaves the value pages; the period grid is found only after that,
        // which the validation tests use by finding it null while an alert blocks.
        DiaryTestSupport.tapActionBarRight(entry);

        // Grid items are matched by their shown text, so the expected strings come from the app's
        // resources and follow the zh-rCN qualifier.
        DiaryTestSupport.tapItem(entry.findViewById(R.id.period_grid_view), entry.getString(R.string.before_meal));
        DiaryTestSupport.tapItem(entry.findViewById(R.id.meal_grid_view), entry.getString(R.string.period_breakfast));

        entry.findViewById(R.id.note_layout).performClick();
        AppTestSupport.idle();
        android.widget.EditText note = entry.findViewById(R.id.edit_note);
        note.setText("after a walk");
        // Back leaves the note page; the note row on the options page is then expected to show the
        // typed text.
        DiaryTestSupport.tapActionBarBack(entry);
        assertEquals("after a walk", ((android.widget.TextView) entry.findViewById(R.id.note_text)).getText().toString());
        Diary saved = DiaryTestSupport.save(entry);
        assertEquals(6.5f, saved.getGlucoseValue(), 0.01f);
        assertEquals("mmol/L", saved.getUnit());
        assertEquals(128f, saved.getSystolic(), 0.01f);
        assertEquals(82f, saved.getDiastolic(), 0.01f);
        assertEquals(71, saved.getPulse().intValue());
        assertEquals(62.5f, saved.getWeight(), 0.01f);
        assertEquals(24f, saved.getBodyFat(), 0.01f);
        assertEquals("before_meal", saved.getState());
        assertEquals("breakfast", saved.getMeal());
        assertEquals("after a walk", saved.getDetail());
        assertTrue(entry.isFinishing());

        // The upload runs after the save. The test waits for exactly one diary on the server
        // before reading its fields.
        long user = AppTestSupport.server().accountId("13800001201");
        AppTestSupport.waitFor("the upload", () ->
                AppTestSupport.server().account(user).getAsJsonArray("diaries").size() == 1);
        JsonObject uploaded = AppTestSupport.server().account(user).getAsJsonArray("diaries").get(0).getAsJsonObject();
        assertEquals(6.5, uploaded.get("glucose_value").getAsDouble(), 0.01);
        assertEquals("before_meal", uploaded.get("state").getAsString());
        assertEquals("after a walk", uploaded.get("detail").getAsString());
    }

    @Test
    public void setsTheTimeOfAReading() throws Exception {
        openNewEntry("13800001206");
        typeInto(page(R.id.glucose_value_edit), R.id.glucose_layout, "6.5");
        DiaryTestSupport.tapActionBarRight(entry);
        // taken yesterday at 7:30
        entry.findViewById(R.id.period_time_layout).performClick();
        AppTestSupport.idle();
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.date_picker)).setValue(88);
        ((NumberPicker) time.findViewById(R.id.hour_picker)).setValue(7);
        ((NumberPicker) time.findViewById(R.id.minute_picker)).setValue(30);
        // The pickers' values are set directly, and only the dialog's select button applies them
        // to the entry.
        time.findViewById(R.id.select).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.tapItem(entry.findViewById(R.id.period_grid_view), entry.getString(R.string.bedtime));
        DiaryTestSupport.save(entry);
        // The expected time is rebuilt from today minus one day with hour and minute set, in the
        // same default zone. Both sides are formatted to the minute, so seconds and milliseconds
        // cannot differ.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 7);
        yesterday.set(Calendar.MINUTE, 30);
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(minutes.format(yesterday.getTime()),
                minutes.format(DiaryRepository.getInstance().loadAll().get(0).getRecordedAt()));
    }

    @Test
    public void bloodPressureNeedsBothValuesAndSystolicAboveDiastolic() throws Exception {
        openNewEntry("13800001202");
        View pressure = showPage(1, R.id.systolic_value_edit);
        typeInto(pressure, R.id.systolic_layout, "120");
        DiaryTestSupport.tapActionBarRight(entry);
        // A systolic value alone raises the missing-value alert. The null period grid shows that
        // the entry stayed on the value pages.
        assertEquals(entry.getString(R.string.new_entry_bp_missing_error), DiaryTestSupport.alertMessage(entry));
        assertNull(entry.findViewById(R.id.period_grid_view));

        // A diastolic above the systolic (130 over 120) now passes the first rule and trips the
        // second, so both checks are seen in turn on the same entry.
        typeInto(pressure, R.id.diastolic_layout, "130");
        DiaryTestSupport.tapActionBarRight(entry);
        assertEquals(entry.getString(R.string.new_entry_bp_diastolic_ht_systolic), DiaryTestSupport.alertMessage(entry));
        assertNull(entry.findViewById(R.id.period_grid_view));
    }

    @Test
    public void anImplausibleWeightIsSavedOnlyAfterTheWarning() throws Exception {
        openNewEntry("13800001203");
        View weight = showPage(2, R.id.weight_value_edit);
        // A weight of 6.5 raises the warning that a glucose value may have been logged by mistake;
        // after it is confirmed, the entry goes on to the period grid.
        typeInto(weight, R.id.weight_layout, "6.5");
        DiaryTestSupport.tapActionBarRight(entry);
        assertEquals(entry.getString(R.string.message_blood_glucose_mistakenly_logged), DiaryTestSupport.alertMessage(entry));
        assertNull(entry.findViewById(R.id.period_grid_view));

        DiaryTestSupport.confirmAlert(entry);
        assertNotNull(entry.findViewById(R.id.period_grid_view));
    }

    @Test
    public void aDuplicateGlucoseReadingIsRejected() throws Exception {
        openNewEntry("13800001204");
        // An earlier reading with the same value and unit, recorded five minutes ago, is put
        // straight into the repository, so the new entry has one to collide with.
        Diary earlier = new Diary();
        earlier.setGlucoseValue(6.5f);
        earlier.setUnit("mmol/L");
        earlier.setRecordedAt(new Date(System.currentTimeMillis() - 5 * 60 * 1000));
        earlier.setState("other");
        DiaryRepository.getInstance().insert(earlier);

        typeInto(page(R.id.glucose_value_edit), R.id.glucose_layout, "6.5");
        DiaryTestSupport.tapActionBarRight(entry);
        DiaryTestSupport.tapItem(entry.findViewById(R.id.period_grid_view), entry.getString(R.string.bedtime));
        // The complete button is clicked directly instead of through save, because save waits for
        // a count of one, which the earlier reading already meets.
        entry.findViewById(R.id.entry_complete_button).performClick();
        AppTestSupport.idle();

        assertEquals(entry.getString(R.string.duplicated_manual_record), DiaryTestSupport.alertMessage(entry));
        // Still one row and the screen still open: the duplicate was neither stored nor let
        // through.
        assertEquals(1, DiaryRepository.getInstance().countAll());
        assertTrue(!entry.isFinishing());
    }

    @Test
    public void addsACameraPhotoAndAMood() throws Exception {
        DiaryTestSupport.signedIn("13800001205");
        long user = AppTestSupport.server().accountId("13800001205");
        // entryOptions has already typed a bedtime glucose reading and moved on, so the test
        // starts on the options page.
        entry = DiaryTestSupport.entryOptions();

        // the mood page: "angry" is picked
        entry.findViewById(R.id.mood_layout).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.tapText(entry.getWindow().getDecorView(), entry.getString(R.string.mood_angry));
        DiaryTestSupport.tapActionBarBack(entry);

        // a photo from the phone's camera app
        DiaryTestSupport.cameraApp(entry);
        entry.findViewById(R.id.take_photo_layout).performClick();
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_source_camera).performClick();
        AppTestSupport.idle();
        // takePicture writes a small JPEG into the file the capture intent named and returns
        // RESULT_OK, as a camera app would.
        DiaryTestSupport.takePicture(entry);

        Diary saved = DiaryTestSupport.save(entry);
        assertEquals(14, saved.getFeelings()[0].getId());
        assertEquals(1, saved.getDiaryPhotoList().size());
        // The wait covers both the diary and its one attachment, so the mood's id is checked on
        // the server only after the upload that carries the photo.
        AppTestSupport.waitFor("the upload with its photo", () ->
                AppTestSupport.server().account(user).getAsJsonArray("diaries").size() == 1
                && AppTestSupport.server().account(user).getAsJsonArray("diaries").get(0).getAsJsonObject()
                        .getAsJsonArray("attachments").size() == 1);
        JsonObject uploaded = AppTestSupport.server().account(user).getAsJsonArray("diaries").get(0).getAsJsonObject();
        assertEquals(14, uploaded.getAsJsonArray("feelings").get(0).getAsInt());
    }
}
