/*
 * Drives the medication picker of a new reading through the UI: the type dialog on an empty entry,
 * SelectMedicationActivity with its catalog and dose pages, and a custom medicine form. Each flow
 * ends with the diary saved locally and its upload read back from the server account. The
 * medicines the user chose or made are also read back from the server's medicine preferences.
 * SelectMedicationActivity is built by hand from the Intent the entry screen records, and its
 * later pages are reached through DiaryTestSupport.topPage.
 */
package com.dalverex.h2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.revamp.activities.SelectMedicationActivity;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding medicines to a new reading: the medication type asked first, an insulin or an oral
 * medicine picked from the catalog, a medicine of the user's own made on the way, their doses in
 * the saved and uploaded diary, and the user's medicines on the server. (English: the bundled medicine catalog names its medicines in
 * English only.)
 */
@RunWith(H2TestRunner.class)
public class MedicationTest {

    @Test
    public void picksAnInsulinAndLogsItsDose() throws Exception {
        DiaryTestSupport.signedIn("13800001251");
        long user = AppTestSupport.server().accountId("13800001251");
        NewEntryActivity entry = DiaryTestSupport.entryOptions();

        // no medicine yet: the type is asked first
        entry.findViewById(R.id.insulin_layout).performClick();
        AppTestSupport.idle();
        Dialog types = ShadowDialog.getLatestDialog();
        DiaryTestSupport.tapItem((ListView) types.findViewById(R.id.option_listview),
                entry.getString(R.string.select_insulin_title));
        // The chosen type starts SelectMedicationActivity; the recorded Intent is checked and then
        // used to build it.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(SelectMedicationActivity.class.getName(), next.getComponent().getClassName());
        SelectMedicationActivity select = Robolectric.buildActivity(SelectMedicationActivity.class, next).setup().get();

        // the catalog's insulins, in groups: the first one is picked
        ExpandableListView catalog = select.findViewById(R.id.insulin_listview);
        // The first insulin of the first group is read from the adapter, so the test does not
        // depend on catalog names.
        InsulinEntry insulin = (InsulinEntry) catalog.getExpandableListAdapter().getChild(0, 0);
        tapChild(catalog, insulin.getName());
        DiaryTestSupport.tapActionBarRight(select);

        // the dose page: the insulin is checked and given 8 units
        ListView doses = DiaryTestSupport.topPage(select).findViewById(R.id.insulin_listview);
        View row = rowShowing(doses, insulin.getName());
        // The left part of a row checks the medicine before its amount is typed. The dose row is a
        // different view from the catalog row.
        row.findViewById(R.id.row_left_part_layout).performClick();
        ((EditText) row.findViewById(R.id.insulin_value_edit_text)).setText("8");
        DiaryTestSupport.tapActionBarRight(select);
        // Confirming the doses finishes the picker.
        assertTrue(select.isFinishing());

        Diary saved = DiaryTestSupport.save(entry);
        assertEquals(1, saved.getInsulinItems().size());
        assertEquals(insulin.getUid(), saved.getInsulinItems().get(0).getUid());
        assertEquals(8f, saved.getInsulinItems().get(0).getAmount(), 0.01f);
        // The picked insulin is also kept in the app's preferences as one of the user's insulins.
        assertEquals(insulin.getUid(), AppPreferences.getInsulinServings().get(0).getUid());

        AppTestSupport.waitFor("the upload", () ->
                AppTestSupport.server().account(user).getAsJsonArray("diaries").size() == 1);
        JsonObject uploaded = AppTestSupport.server().account(user).getAsJsonArray("diaries").get(0).getAsJsonObject();
        JsonObject dose = uploaded.getAsJsonArray("insulins").get(0).getAsJsonObject();
        assertEquals(insulin.getUid(), dose.get("uid").getAsInt());
        assertEquals(8.0, dose.get("serving").getAsDouble(), 0.01);
        String token = AppPreferences.getAccessToken();
        // The preference update reaches the server after the save, so it is polled until one
        // insulin is listed.
        AppTestSupport.waitFor("the medicine preferences", () -> preferredInsulins(token).size() == 1);
        assertEquals(insulin.getUid(), preferredInsulins(token).get(0).getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void picksAnOralMedicineAndMakesACustomOne() throws Exception {
        DiaryTestSupport.signedIn("13800001252");
        long user = AppTestSupport.server().accountId("13800001252");
        NewEntryActivity entry = DiaryTestSupport.entryOptions();
        entry.findViewById(R.id.insulin_layout).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_listview),
                entry.getString(R.string.select_oral_title));
        SelectMedicationActivity select = Robolectric.buildActivity(SelectMedicationActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();

        // the catalog's oral medicines: Metformin is picked
        rowShowing(DiaryTestSupport.topPage(select).findViewById(R.id.oral_listview), "Metformin").performClick();
        AppTestSupport.idle();
        DiaryTestSupport.tapActionBarRight(select);

        // the dose page: one tablet of Metformin...
        View oral = rowShowing(DiaryTestSupport.topPage(select).findViewById(R.id.oral_listview), "Metformin");
        oral.findViewById(R.id.row_left_part_layout).performClick();
        ((EditText) oral.findViewById(R.id.insulin_value_edit_text)).setText("1");

        // ...and a medicine of the user's own: its name, type and unit
        DiaryTestSupport.topPage(select).findViewById(R.id.add_new_custom_layout).performClick();
        AppTestSupport.idle();
        ((EditText) DiaryTestSupport.topPage(select).findViewById(R.id.medication_name_edit_text)).setText("Aspirin");
        // The type and the unit are each chosen on their own page, and back returns to the form.
        DiaryTestSupport.topPage(select).findViewById(R.id.medication_type_layout).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.topPage(select).findViewById(R.id.bp_oral_option).performClick();
        DiaryTestSupport.tapActionBarBack(select);
        DiaryTestSupport.topPage(select).findViewById(R.id.medication_unit_layout).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.topPage(select).findViewById(R.id.unit_tablet_option).performClick();
        DiaryTestSupport.tapActionBarBack(select);
        DiaryTestSupport.tapActionBarRight(select);
        String token = AppPreferences.getAccessToken();
        // Waits until the custom list exists, has an adapter and shows exactly one row, the
        // medicine just made.
        AppTestSupport.waitFor("the custom medicine listed", () ->
                DiaryTestSupport.topPage(select).findViewById(R.id.custom_listview) != null
                && ((ListView) DiaryTestSupport.topPage(select).findViewById(R.id.custom_listview)).getAdapter() != null
                && ((ListView) DiaryTestSupport.topPage(select).findViewById(R.id.custom_listview)).getAdapter().getCount() == 1);
        // The server returns the user's medicine preferences, and the first entry is expected to
        // be the new custom medicine.
        JsonObject stored = AppTestSupport.call("GET", "/api/v2/medicine/preference/fetch", null, token)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Aspirin", stored.get("name").getAsString());
        // The bp_oral_option choice is stored as pressure_oral, and the tablet option as tablets.
        assertEquals("pressure_oral", stored.get("medicine_type").getAsString());
        assertEquals("tablets", stored.get("unit").getAsString());

        // half a tablet of it
        View custom = rowShowing(DiaryTestSupport.topPage(select).findViewById(R.id.custom_listview), "Aspirin");
        custom.findViewById(R.id.row_left_part_layout).performClick();
        ((EditText) custom.findViewById(R.id.custom_value_edit_text)).setText("0.5");
        DiaryTestSupport.tapActionBarRight(select);
        assertTrue(select.isFinishing());

        Diary saved = DiaryTestSupport.save(entry);
        assertEquals(1, saved.getOralMedicines().size());
        assertEquals("Metformin", saved.getOralMedicines().get(0).getName());
        assertEquals(1f, saved.getOralMedicines().get(0).getAmount(), 0.01f);
        assertEquals(1, saved.getCustomMedicines().size());
        // Custom medicine amounts are read with getValue, catalog ones with getAmount.
        assertEquals(0.5f, saved.getCustomMedicines().get(0).getValue(), 0.01f);

        AppTestSupport.waitFor("the upload", () ->
                AppTestSupport.server().account(user).getAsJsonArray("diaries").size() == 1);
        JsonObject uploaded = AppTestSupport.server().account(user).getAsJsonArray("diaries").get(0).getAsJsonObject();
        JsonObject dose = uploaded.getAsJsonArray("oral_medicines").get(0).getAsJsonObject();
        assertEquals(saved.getOralMedicines().get(0).getUid(), dose.get("uid").getAsInt());
        assertEquals(1.0, dose.get("serving").getAsDouble(), 0.01);
        // custom_medicines is keyed by the custom medicine's server id as a string, with the dose
        // as the value.
        assertEquals(0.5, uploaded.getAsJsonObject("custom_medicines").get(stored.get("id").getAsString())
                .getAsDouble(), 0.01);
    }

    /** The insulins the server keeps as the user's medicine preferences (sent at launch). */
    private static JsonArray preferredInsulins(String token) throws Exception {
        // The launch response carries the preferences under data.medicine_preferences.insulins.
        return AppTestSupport.call("GET", "/api/launch", null, token).getAsJsonObject("data")
                .getAsJsonObject("medicine_preferences").getAsJsonArray("insulins");
    }

    /** Taps the row of an expandable list that shows the given text. */
    private static void tapChild(ExpandableListView list, String text) {
        // Only rows the list has drawn are searched, so a row scrolled out of view fails with an
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DiaryTestSupport.findText(list.getChildAt(i), text) != null) {
                // The matched child is tapped through AppTestSupport.tap rather than through the
                // list's item click.
                AppTestSupport.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    /** The row of a list that shows the given text, as the list draws it. */
    private static View rowShowing(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // Drawn rows are checked first so that the returned view is the one on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DiaryTestSupport.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Otherwise each position is inflated afresh with no recycled view, giving a row that is
        // not attached to the list.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (DiaryTestSupport.findText(row, text) != null) {
                return row;
            }
        }
        // Reached when neither the drawn rows nor the adapter show the text, which includes an
        // empty list.
        throw new AssertionError("no row \"" + text + "\"");
    }
}
