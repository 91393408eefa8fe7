/*
 * Saves refreshed diaries on a worker thread. Back on the UI thread, it clears the fragment's
 * refreshing flag, posts a DiaryChangedEvent2 on the default EventBus and completes the refresh
 * layout. It reaches the fragment through the response listener that created it.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.util.CollectionUtils;

import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

class GlucoseSaveTask extends AsyncTask<Void, Void, Void> {

    final GlucoseRefreshResponseListener responseListener;
    /**
     * A raw List that is passed straight to DiaryHelper.saveDiaries.
     */
    final List diaries;

    GlucoseSaveTask(GlucoseRefreshResponseListener responseListener, List diaries) {
        this.responseListener = responseListener;
        this.diaries = diaries;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveDiaries(params);
    }

    @Override
    protected void onPostExecute(Void o) {
        onSaveFinished(o);
    }

    protected Void saveDiaries(Void... params) {
        // The last-updated time is recorded only when there is something to save, and it is
        // written before the save itself.
        if (CollectionUtils.size(diaries) > 0) {
            AppPreferences.setLastUpdatedDiaryTime(new Date().getTime());
            DiaryHelper.saveDiaries(diaries);
        }
        return null;
    }

    protected void onSaveFinished(Void o) {
        super.onPostExecute(o);
        // The flag is cleared before the event is posted, so code reading isRefreshing while the
        // event is delivered sees false.
        responseListener.fragment.isRefreshing = false;
        EventBus.getDefault().post(new DiaryChangedEvent2());
        responseListener.fragment.dashBoardRefreshLayout.refreshComplete();
    }
}
