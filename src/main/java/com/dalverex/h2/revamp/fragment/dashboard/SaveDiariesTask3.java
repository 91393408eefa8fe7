package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

class SaveDiariesTask3 extends AsyncTask<Void, Void, Void> {

    final BloodPressureDataListener parent;
    final List diaries;

    SaveDiariesTask3(BloodPressureDataListener parent, List diaries) {
        this.parent = parent;
        this.diaries = diaries;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // An empty list saves nothing and leaves the stored update time unchanged, yet
        // onPostExecute still ends the refresh.
        if (CollectionUtils.size(diaries) > 0) {
            AppPreferences.setLastUpdatedDiaryTime(new Date().getTime());
            DiaryHelper.saveDiaries(diaries);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void r) {
        super.onPostExecute(r);
        parent.fragment.isRefreshing = false;
        EventBus.getDefault().post(new DiaryChangedEvent2());
        parent.fragment.dashBoardRefreshLayout.refreshComplete();
    }
}
