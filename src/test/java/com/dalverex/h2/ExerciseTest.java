/*
 * Drives a new reading's exercise picker through the UI. A custom exercise with a name, moderate
 * intensity and a camera photo is made in a separate ContainerActivity, then picked back on the
 * entry screen with a duration and saved in a diary. After each stage the server's records are
 * read back to check what the app sent: the custom tag over the HTTP API, and the uploaded diary
 * from the server's account. Each click is followed by AppTestSupport.idle() so that posted work
 * and dialogs exist before the next lookup.
 */
package com.dalverex.h2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonObject;
import com.h2.activity.ContainerActivity;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.exercise.CustomExercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The exercise picker of a new reading, and a custom exercise (intensity, photo) made there and saved to the server. */
@RunWith(H2TestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ExerciseTest {

    @Test
    public void makesACustomExerciseAndLogsItsDuration() throws Exception {
        DiaryTestSupport.signedIn("13800001241");
        // The account id is looked up now because the uploaded diaries are read from the server by
        // this id at the end.
        long user = AppTestSupport.server().accountId("13800001241");
        NewEntryActivity entry = DiaryTestSupport.entryOptions();
        entry.findViewById(R.id.exercise_layout).performClick();
        AppTestSupport.idle();

        // the picker's "Custom" leads to the custom exercises, where a new one is made
        DiaryTestSupport.tapActionBarRight(entry);
        entry.findViewById(R.id.layout_new_custom_exercise).performClick();
        AppTestSupport.idle();
        // Under Robolectric the click only records the Intent it would start, so the details
        // screen is built from that Intent here and driven apart from the entry screen.
        Intent next = shadowOf(entry).getNextStartedActivity();
        ContainerActivity details = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        ((EditText) details.findViewById(R.id.edit_text_custom_exercise_name)).setText("Stair climbing");
        details.findViewById(R.id.layout_intensity).performClick();
        AppTestSupport.idle();
        Dialog intensities = ShadowDialog.getLatestDialog();
        DiaryTestSupport.tapItem((ListView) intensities.findViewById(R.id.option_listview),
                details.getString(R.string.exercise_intensity_select_moderate));
        // Set up before the photo option is tapped, because that tap is what asks for the camera
        // and takePicture then completes it.
        DiaryTestSupport.cameraApp(details);
        details.findViewById(R.id.layout_picture).performClick();
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.takePicture(details);
        DiaryTestSupport.tapActionBarRight(details);
        // Saving is asynchronous, so the test waits for the details screen to finish rather than
        // for a fixed time.
        AppTestSupport.waitFor("the custom exercise saved", details::isFinishing);
        // Reads the exercise back from the app's preferences to get its id; get(0) relies on it
        // being the first one stored.
        CustomExercise made = AppPreferences.getCustomExercises().get(0);
        JsonObject stored = AppTestSupport.call("GET", "/api/v5/custom_diary_tag/" + made.getId(), null,
                AppPreferences.getAccessToken()).getAsJsonObject("data");
        assertEquals("Stair climbing", stored.get("name").getAsString());
        assertEquals("sport", stored.get("type").getAsString());
        // The intensity sits in a data object nested inside the tag's own data, not at the tag's
        // top level.
        assertEquals("moderate", stored.getAsJsonObject("data").get("intensity").getAsString());
        assertTrue(stored.get("picture_url").getAsString().startsWith(AppTestSupport.server().getUrl() + "/media/"));

        // back in the picker, the new exercise gets a 30 minute duration
        DiaryTestSupport.tapActionBarBack(entry);
        DiaryTestSupport.tapItem(((StickyListHeadersListView) entry.findViewById(R.id.list_view_exercise)).getWrappedList(),
                "Stair climbing");
        DialogFragment picker = (DialogFragment) entry.getSupportFragmentManager().findFragmentByTag("dialog");
        ((NumberPicker) picker.getDialog().findViewById(R.id.number_pciker_min)).setValue(6);
        picker.getDialog().findViewById(R.id.text_view_complete).performClick();
        AppTestSupport.idle();
        DiaryTestSupport.tapActionBarBack(entry);
        Diary saved = DiaryTestSupport.save(entry);
        assertEquals(1, saved.getSports().length);
        assertEquals(30, saved.getSports()[0].getDuration());
        AppTestSupport.waitFor("the upload", () ->
                AppTestSupport.server().account(user).getAsJsonArray("diaries").size() == 1);
        JsonObject uploaded = AppTestSupport.server().account(user).getAsJsonArray("diaries").get(0).getAsJsonObject();
        // The uploaded diary keys custom_sports by the custom exercise id as a string, with the
        // duration in minutes as the value.
        assertEquals(30, uploaded.getAsJsonObject("custom_sports").get(String.valueOf(made.getId())).getAsInt());
    }
}
