/*
 * Exercises the diary tab's list against the test server. Readings are uploaded with the signed-in
 * user's token; the tab is then shown and refreshed through pullDown, which calls the
 * pull-to-refresh layout's own handler. The single test follows one path in order: a refresh, a
 * second upload and refresh, the older reading arriving by paging, the period filter, and the
 * switch to the grid. Each step waits for the list or the repository to reach the expected count.
 */
package com.dalverex.h2;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.h2.data.cache.DiaryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The diary tab: the user's readings as a list or a grid, refreshed and paged from the server. */
@RunWith(H2TestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DiaryListTest {

    /**
     * Posts one mmol/L glucose reading to the account of the given token; recordedAt and state are
     * put into the JSON unchanged.
     */
    private static void upload(String token, String recordedAt, String state, double glucose) throws Exception {
        AppTestSupport.call("POST", "/api/v5/diary/new", "{\"recorded_at\":\"" + recordedAt + "\",\"state\":\"" + state
                + "\",\"glucose_value\":" + glucose + ",\"unit\":\"mmol/L\"}", token);
    }

    /**
     * A pull on the list, as far as the host allows: the layout's own pull handler decides and
     * starts the refresh (the host's frozen clock can't run the pull animation itself). As a user
     * does, it waits for a running refresh to end first, and then for its own.
     */
    private static void pullDown(PtrFrameLayout layout) throws Exception {
        // The handler is read by reflection from the layout's private mPtrHandler field;
        // getDeclaredField throws if the layout has no field of that name.
        java.lang.reflect.Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        PtrHandler handler = (PtrHandler) field.get(layout);
        // The same check is used both as "ready" and as "finished": it is polled before
        // onRefreshBegin and again after it, so callers see the list once its refresh is over.
        AppTestSupport.waitFor("the list ready for a pull", () ->
                handler.checkCanDoRefresh(layout, layout.getContentView(), layout.getHeaderView()));
        handler.onRefreshBegin(layout);
        AppTestSupport.waitFor("the refresh done", () ->
                handler.checkCanDoRefresh(layout, layout.getContentView(), layout.getHeaderView()));
    }

    @Test
    public void showsRefreshesAndPagesTheUsersReadings() throws Exception {
        DiaryTestSupport.signedIn("13800001211");
        String token = AppPreferences.getAccessToken();
        upload(token, "2020-01-02T12:00:00+0800", "after_meal", 5.1);

        MainActivity main = DiaryTestSupport.mainScreen();
        DiaryTestSupport.tapTab(main, 1);
        AppTestSupport.waitFor("the diary tab", () -> main.getTabAdapter().getCurrentFragment() instanceof DiaryWrapperFragment);
        View diaryTab = main.getTabAdapter().getCurrentFragment().getView();

        // a reading logged on another phone after the last refresh comes with a pull
        PtrFrameLayout pull = diaryTab.findViewById(R.id.listview_refresh_layout);
        pullDown(pull);
        // The first pull records a last refresh time. The second upload waits for it, so that its
        // reading is newer than that time and comes with the next pull.
        AppTestSupport.waitFor("the first refresh", () -> !AppPreferences.getLastDiaryRefreshTime().isEmpty());
        upload(token, "2020-02-03T22:00:00+0800", "bedtime", 6.2);
        pullDown(pull);
        StickyListHeadersListView list = diaryTab.findViewById(R.id.list_diaries);
        // The pulled reading is awaited in both the repository and the list adapter; the adapter
        // can be null until the fragment loads.
        AppTestSupport.waitFor("the new reading listed", () -> DiaryRepository.getInstance().countAll() >= 1
                && list.getAdapter() != null && list.getAdapter().getCount() >= 1);

        // the older one comes when the list reaches its end
        AppTestSupport.waitFor("the older reading", () -> list.getAdapter().getCount() == 2);
        assertEquals(2, DiaryRepository.getInstance().countAll());

        // the period filter keeps the bedtime reading
        main.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        AppTestSupport.idle();
        // The filter dialog is looked up by the tag the screen gives it, spelled as it stands.
        DialogFragment filter = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("filterDiaog");
        DiaryTestSupport.tapItem(filter.getView().findViewById(R.id.list_item), main.getString(R.string.state_bedtime));
        AppTestSupport.waitFor("the filtered list", () -> list.getAdapter().getCount() == 1);

        // the grid groups the same readings by day
        main.getActionBar().getCustomView().findViewById(R.id.btn_right2).performClick();
        AppTestSupport.idle();
        ListView grid = diaryTab.findViewById(R.id.diary_records);
        assertEquals(View.VISIBLE, diaryTab.findViewById(R.id.diary_list_table_view).getVisibility());
        // One grid row, because the bedtime filter still keeps only one reading. The chosen view
        // is also kept in AppPreferences as tableView.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("tableView", AppPreferences.getDiaryDisplayType());
    }
}
