/*
 * Drives the new-entry activity under Robolectric, in a zh-rCN locale, through its food picker.
 * The first test builds a custom food with nutrition values, grain servings and a camera photo,
 * then adds it and one listed grain food to a reading and saves. It then checks both the custom
 * food record and the uploaded diary on the server. The second test ends the session on the server
 * before a confirmed long-press delete, so the delete fails. After each tap the test runs
 * AppTestSupport.idle or a waitFor poll, so queued work finishes before the next view lookup.
 */
package com.dalverex.h2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TableLayout;

import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonObject;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The food picker of a new reading, and a custom food (nutrition, servings, photo) made there and saved to the server. */
@RunWith(H2TestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FoodTest {

    @Test
    public void makesACustomFoodAndAddsFoodsToTheReading() throws Exception {
        // The phone number is both the sign-in and the key for the server account id, which the
        // upload check at the end needs.
        DiaryTestSupport.signedIn("13800001231");
        long user = AppTestSupport.server().accountId("13800001231");
        // Tapping the food serving layout opens the picker; every later findViewById searches the
        // activity, so the picker's views must be shown first.
        NewEntryActivity entry = DiaryTestSupport.entryOptions();
        entry.findViewById(R.id.food_serving_layout).performClick();
        AppTestSupport.idle();

        // Opens the custom food form; its EditTexts exist only after idle lets the form appear,
        // otherwise the casts below act on null.
        entry.findViewById(R.id.custom_category_content_add_custom_food_text_view).performClick();
        AppTestSupport.idle();
        ((EditText) entry.findViewById(R.id.food_name_edit_text)).setText("Rice cake");
        ((EditText) entry.findViewById(R.id.food_calories_edit_text)).setText("120");
        ((EditText) entry.findViewById(R.id.food_carbohydrate_edit_text)).setText("25");
        ((EditText) entry.findViewById(R.id.food_proteins_edit_text)).setText("3");
        ((EditText) entry.findViewById(R.id.food_fat_edit_text)).setText("1");

        // its servings by food group: one and a half of grain
        entry.findViewById(R.id.goto_food_break_down_relative_layout).performClick();
        AppTestSupport.idle();
        // topPage returns the page now in front, which here is the food group breakdown opened by
        // the previous tap.
        DiaryTestSupport.topPage(entry).findViewById(R.id.grain_serving_text_view).performClick();
        AppTestSupport.idle();
        // The servings picker is found by its fragment tag, so the test depends on that exact tag
        // string.
        DialogFragment servings = (DialogFragment) entry.getSupportFragmentManager()
                .findFragmentByTag("tag.double.picker.dialog.fragment");
        ((NumberPicker) servings.getDialog().findViewById(R.id.number_picker_right)).setValue(5);
        servings.getDialog().findViewById(R.id.text_view_complete).performClick();
        AppTestSupport.idle();
        // Back leaves the breakdown page and returns to the custom food form, where the image view
        // lives.
        DiaryTestSupport.tapActionBarBack(entry);

        // and a photo of it from the camera
        DiaryTestSupport.cameraApp(entry);
        DiaryTestSupport.topPage(entry).findViewById(R.id.food_image_view).performClick();
        AppTestSupport.idle();
        // The latest dialog is the photo source chooser opened by the image tap; btn_photo picks
        // the camera, and takePicture then completes the capture.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.takePicture(entry);
        // Polls until the form's image view holds a drawable, meaning the taken photo was loaded
        // into it.
        AppTestSupport.waitFor("the photo in place", () ->
                ((ImageView) DiaryTestSupport.topPage(entry).findViewById(R.id.food_image_view)).getDrawable() != null);
        DiaryTestSupport.tapActionBarRight(entry);
        // The save is done when the name field is gone from the hierarchy, since findViewById then
        // returns null.
        AppTestSupport.waitFor("the custom food saved", () -> entry.findViewById(R.id.food_name_edit_text) == null);

        TableLayout custom = entry.findViewById(R.id.custom_category_content_table_layout);
        // Tapping the new custom food adds it, and tapping the first grain item adds one listed
        // food, giving one custom and one listed food in the reading.
        DiaryTestSupport.tapText(custom, "Rice cake");
        ViewGroup grains = entry.findViewById(R.id.grain_category_layout).findViewById(R.id.category_item_list_layout);
        grains.getChildAt(0).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.tapActionBarBack(entry);
        // The complete button being present shows that back returned from the picker to the entry
        // page.
        assertNotNull(entry.findViewById(R.id.entry_complete_button));
        Diary saved = DiaryTestSupport.save(entry);
        assertEquals(1, saved.getCustomFoods().length);
        assertEquals(1, saved.getH2Foods().length);
        // The custom food's id keys both the GET below and the custom_foods map in the uploaded
        // diary.
        int foodId = saved.getCustomFoods()[0].getId();

        JsonObject food = AppTestSupport.call("GET", "/api/v5/custom_diary_tag/" + foodId, null,
                com.dalverex.h2.util.AppPreferences.getAccessToken()).getAsJsonObject("data");
        assertEquals("Rice cake", food.get("name").getAsString());
        assertEquals("food", food.get("type").getAsString());
        // The response's data holds the tag itself; its own nested data object holds the nutrition
        // values and servings.
        JsonObject data = food.getAsJsonObject("data");
        assertEquals(120, data.get("calories").getAsDouble(), 0.01);
        assertEquals(25, data.get("carbs").getAsDouble(), 0.01);
        assertEquals(3, data.get("protein").getAsDouble(), 0.01);
        assertEquals(1, data.get("fat").getAsDouble(), 0.01);
        assertEquals(1.5, data.get("grain_servings").getAsDouble(), 0.01);
        // The photo must have been uploaded and served from the server's media path, not left as a
        // path on the phone.
        assertTrue(food.get("picture_url").getAsString().startsWith(AppTestSupport.server().getUrl() + "/media/"));

        // The diary upload runs in the background, so this polls the account until it holds
        // exactly one diary.
        AppTestSupport.waitFor("the upload", () ->
                AppTestSupport.server().account(user).getAsJsonArray("diaries").size() == 1);
        JsonObject uploaded = AppTestSupport.server().account(user).getAsJsonArray("diaries").get(0).getAsJsonObject();
        // custom_foods maps the food id, as a string key, to a count of 1.
        assertEquals(1, uploaded.getAsJsonObject("custom_foods").get(String.valueOf(foodId)).getAsInt());
        assertEquals(1, uploaded.getAsJsonObject("foods").size());
    }

    @Test
    public void aCustomFoodDeleteTheServerRefusesClosesTheProgressAndSaysSo() throws Exception {
        DiaryTestSupport.freshApp();
        String token = AppTestSupport.registerUser("13800001232", "secret1");
        // The custom food is created on the server with the fresh token before sign-in, so the
        // picker can list Rice cake without the app having made it.
        AppTestSupport.call("POST", "/api/diaryUpdate", "{\"name\":\"Rice cake\",\"type\":\"food\","
                + "\"data\":{\"calories\":120}}", token);
        AppTestSupport.signedInAs(token);
        NewEntryActivity entry = DiaryTestSupport.entryOptions();
        entry.findViewById(R.id.food_serving_layout).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.tapActionBarRight(entry);

        // the session ends on the server, so the delete the user confirms is refused
        AppTestSupport.call("POST", "/api/logout", null, token);
        View row = DiaryTestSupport.findText(DiaryTestSupport.topPage(entry), "Rice cake");
        // findText returns the label view; walking up its parents reaches the nearest
        // long-clickable ancestor, the row that opens the delete prompt.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        // Taken right after the delete is confirmed, the latest dialog is the progress dialog; the
        // error dialog later replaces it as latest.
        Dialog progress = ShadowDialog.getLatestDialog();

        // Waits until the newest dialog shows the server error text; then the progress dialog must
        // already be dismissed.
        AppTestSupport.waitFor("the refusal", () -> entry.getString(R.string.server_error_msg)
                .equals(AppTestSupport.messageOf(ShadowDialog.getLatestDialog())));
        assertFalse(progress.isShowing());
    }
}
