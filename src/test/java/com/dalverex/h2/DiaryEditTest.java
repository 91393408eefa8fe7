/*
 * Drives the diary edit screen end to end against the test server. A helper signs a user in,
 * uploads one glucose reading and stores a matching local Diary. Another helper opens the diary
 * tab and taps its single row to build the EditDiaryActivity that row launches. The tests change
 * and then delete the reading, waiting each time for both the local repository and the server's
 * copy to follow. They also check the recorded time shown for a reading with no stored offset, and
 * open a partner's reading through the chat to check it cannot be changed. The user field is set
 * by syncedReading and read by serverGlucose, so syncedReading must run first.
 */
package com.dalverex.h2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalverex.h2.fragment.partners.revamp.ChatFragment;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonObject;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Editing or deleting a reading from the diary tab; a partner's reading (from the chat) stays read-only. */
@RunWith(H2TestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DiaryEditTest {

    /**
     * Server account id of the signed-in user. It is set by syncedReading and read by
     * serverGlucose, so it stays 0 until a reading has been synced.
     */
    private long user;

    /** A reading the user logged by hand and the app has synced: on the server and stored. */
    private Diary syncedReading(String phone) throws Exception {
        DiaryTestSupport.signedIn(phone);
        user = AppTestSupport.server().accountId(phone);
        // The upload goes first so the server assigns the diary_id. The local Diary then carries
        // that id, which ties later local edits and deletions to this server record.
        JsonObject uploaded = AppTestSupport.call("POST", "/api/v5/diary/new", "{\"recorded_at\":\""
                + "2030-01-01T08:00:00+0800\",\"state\":\"before_meal\",\"glucose_value\":5.6,\"unit\":\"mmol/L\"}",
                AppPreferences.getAccessToken());
        Diary diary = new Diary();
        diary.setDiaryId(uploaded.getAsJsonObject("data").get("diary_id").getAsLong());
        diary.setGlucoseValue(5.6f);
        diary.setUnit("mmol/L");
        diary.setState("before_meal");
        diary.setIsManual(true);
        // The local recordedAt is the current time, not the uploaded one; the tests compare
        // against whatever is stored, not against the uploaded string.
        diary.setRecordedAt(new Date());
        diary.setTzOffset(-480L);
        DiaryRepository.getInstance().insert(diary);
        // Returns the stored row rather than the built object so that its local id, used later
        // with findById, is filled in; get(0) picks this reading only when the repository was
        // empty before the insert.
        return DiaryRepository.getInstance().loadAll().get(0);
    }

    /** The reading tapped in the diary tab's list: the edit screen it opens. */
    private static EditDiaryActivity openFromDiaryTab() throws Exception {
        MainActivity main = DiaryTestSupport.mainScreen();
        DiaryTestSupport.tapTab(main, 1);
        AppTestSupport.waitFor("the diary tab", () ->
                main.getTabAdapter().getCurrentFragment() instanceof DiaryWrapperFragment);
        StickyListHeadersListView list = main.getTabAdapter().getCurrentFragment().getView()
                .findViewById(R.id.list_diaries);
        // The adapter can still be null while the fragment loads, hence the check before the
        // count. Exactly one row is required so that tapping position 0 opens this reading.
        AppTestSupport.waitFor("the reading listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return tapFirstReading(main, list);
    }

    /** Taps the list's first reading: the edit screen it opens. */
    private static EditDiaryActivity tapFirstReading(MainActivity main, StickyListHeadersListView list) {
        ListView rows = list.getWrappedList();
        // StickyListHeadersListView wraps a plain ListView, so the click goes to that wrapped list
        // with a row view built by its own adapter, using row 0's position and id.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        AppTestSupport.idle();
        // Robolectric records started activities instead of running them. The recorded intent is
        // checked to target EditDiaryActivity, then used to build and set up the screen by hand,
        // so it gets the extras the list put on it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditDiaryActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EditDiaryActivity.class, started).setup().get();
    }

    /**
     * Glucose value of the first diary in the server's copy of the account; it needs user to have
     * been set by syncedReading.
     */
    private double serverGlucose() {
        return AppTestSupport.server().account(user).getAsJsonArray("diaries").get(0).getAsJsonObject()
                .get("glucose_value").getAsDouble();
    }

    @Test
    public void editsAndDeletesAReading() throws Exception {
        Diary reading = syncedReading("13800001221");
        EditDiaryActivity edit = openFromDiaryTab();
        ((EditText) edit.findViewById(R.id.glucose_value_edit_text)).setText("7.2");
        ((EditText) edit.findViewById(R.id.systolic_value_edit_text)).setText("125");
        ((EditText) edit.findViewById(R.id.diastolic_value_edit_text)).setText("85");
        edit.findViewById(R.id.btn_done).performClick();
        AppTestSupport.idle();
        // Pressing done must close the screen at once; the local save and the upload finish later,
        // so each is awaited on its own.
        assertTrue(edit.isFinishing());
        AppTestSupport.waitFor("the edit stored", () ->
                DiaryRepository.getInstance().findById(reading.getId()).getGlucoseValue() == 7.2f);
        // The systolic value is read only after the glucose change is seen, so it comes from the
        // saved row and not from the one before the edit.
        assertEquals(125f, DiaryRepository.getInstance().findById(reading.getId()).getSystolic(), 0.01f);
        AppTestSupport.waitFor("the edit uploaded", () -> Math.abs(serverGlucose() - 7.2) < 0.01);

        // The screen is opened again from the list, so the second pass also checks that the edited
        // reading is still the only row listed.
        EditDiaryActivity again = openFromDiaryTab();
        again.findViewById(R.id.delete_entry).performClick();
        AppTestSupport.idle();
        // Deletion asks for confirmation first; the screen is expected to finish only after the
        // alert's done button is tapped.
        DiaryTestSupport.confirmAlert(again);
        assertTrue(again.isFinishing());
        // The local row is not removed: the test waits for its glucose value to read -2, and then
        // for the server's first diary to read the same.
        AppTestSupport.waitFor("the deletion stored", () ->
                DiaryRepository.getInstance().findById(reading.getId()).getGlucoseValue() == -2f);
        AppTestSupport.waitFor("the deletion uploaded", () -> serverGlucose() == -2);
    }

    @Test
    public void aReadingStoredWithoutItsZoneShowsItsLocalTime() throws Exception {
        // TimeZone.setDefault is process-wide, so the previous default is kept here and restored
        // in finally; otherwise the swapped zone would leak into later tests.
        java.util.TimeZone local = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+08:00"));
        try {
            Diary reading = syncedReading("13800001224");
            // Clearing the offset on the returned row and updating it leaves the stored reading
            // without a zone. The shown time must then match formatLocalDateTime of recordedAt in
            // the GMT+08:00 default set above.
            reading.setTzOffset(null);
            DiaryRepository.getInstance().update(reading);
            EditDiaryActivity edit = openFromDiaryTab();
            assertEquals(com.dalverex.h2.util.DateTimeUtils.formatLocalDateTime(reading.getRecordedAt()),
                    ((android.widget.TextView) edit.findViewById(R.id.record_time_text)).getText().toString());
        } finally {
            java.util.TimeZone.setDefault(local);
        }
    }

    @Test
    public void aPartnersReadingFromTheChatIsReadOnly() throws Exception {
        // Only a fresh app here. The reading is posted with the token ChatTest.partners returns,
        // and the account id is read for the second number, so the reading belongs to the
        // partner's server account and not to the local user.
        DiaryTestSupport.freshApp();
        String partnerToken = ChatTest.partners("13800001222", "13800001223");
        long partner = AppTestSupport.server().accountId("13800001223");
        AppTestSupport.call("POST", "/api/v5/diary/new", "{\"recorded_at\":\"2030-01-01T08:00:00+0800\","
                + "\"state\":\"before_meal\",\"glucose_value\":5.6,\"unit\":\"mmol/L\",\"systolic\":118,"
                + "\"diastolic\":76}", partnerToken);

        // the chat's panel leads to the partner's diary
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = ChatTest.openChat(main, partner);
        main.getCustomActionBar().findViewById(R.id.btn_right).performClick();
        chat.getView().findViewById(R.id.view_diary_container).performClick();
        AppTestSupport.waitFor("the partner's diary", () ->
                main.getTabAdapter().getCurrentFragment() instanceof DiaryWrapperFragment);
        StickyListHeadersListView list = main.getTabAdapter().getCurrentFragment().getView()
                .findViewById(R.id.list_diaries);
        AppTestSupport.waitFor("the partner's reading listed", () ->
                list.getAdapter() != null && list.getAdapter().getCount() == 1);
        EditDiaryActivity view = tapFirstReading(main, list);

        // A partner's reading opens with the is_friend extra set. Read-only is then checked
        // through the hidden delete button and a systolic field that is either disabled or not
        // focusable; either one passes.
        assertTrue(view.getIntent().getBooleanExtra("is_friend", false));
        assertEquals(android.view.View.GONE, view.findViewById(R.id.delete_entry).getVisibility());
        assertTrue(!view.findViewById(R.id.systolic_value_edit_text).isEnabled()
                || !view.findViewById(R.id.systolic_value_edit_text).isFocusable());
        view.findViewById(R.id.btn_done).performClick();
        AppTestSupport.idle();
        assertTrue(view.isFinishing());
        // Done on a read-only reading closes the screen without storing anything: the local
        // repository stays empty and the partner's server value stays at the uploaded 5.6.
        assertEquals(0, DiaryRepository.getInstance().countAll());
        assertEquals(5.6, AppTestSupport.server().account(partner).getAsJsonArray("diaries").get(0)
                .getAsJsonObject().get("glucose_value").getAsDouble(), 0.01);
    }
}
