/*
 * Base for dashboard fragments built on diary entries: loadData stores new user settings, keeps
 * only the diaries the subclass's filterDiaries returns, asks the subclass to redraw through
 * refreshViews and stores the dashboard data.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.KeyValue;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.db.Diary;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDashBoardFragment extends CommonFragment {
    protected List<Diary> diaries = new ArrayList<>();
    /**
     * Filled from the stored preferences when the fragment is created, so a value exists before
     * the first loadData call.
     */
    protected UserSetting userSetting = AppPreferences.getUserSetting();
    protected boolean loaded = false;
    protected KeyValue dashboardData;

    public void loadData(List<Diary> diaries, UserSetting userSetting, KeyValue dashboardData) {
        this.userSetting = userSetting;
        // Diaries are filtered before refreshViews runs, so subclasses redraw from the filtered
        // list only.
        this.diaries = filterDiaries(diaries);
        refreshViews();
        this.dashboardData = dashboardData;
    }

    abstract List<Diary> filterDiaries(List<Diary> diaries);

    abstract void refreshViews();
}
