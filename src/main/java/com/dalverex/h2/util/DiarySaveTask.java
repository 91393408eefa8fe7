/*
 * Saves fetched diaries off the main thread. Afterwards, on the main thread, it posts
 * DiaryChangedEvent2 and then RefreshEvent on the default EventBus, and clears the
 * should-refresh-diary preference.
 */
package com.dalverex.h2.util;

import android.os.AsyncTask;

import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.RefreshEvent;
import com.h2.util.CollectionUtils;

import java.util.List;

class DiarySaveTask extends AsyncTask<Void, Void, Void> {

    final DiaryFetchListener fetchListener;

    final List diaries;

    DiarySaveTask(DiaryFetchListener fetchListener,
                  List diaries) {
        this.fetchListener = fetchListener;
        this.diaries = diaries;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // An empty list skips the save, but onPostExecute still posts both events.
        if (CollectionUtils.size(diaries) > 0) {
            DiaryHelper.saveDiaries(diaries);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        de.greenrobot.event.EventBus.getDefault().post(new DiaryChangedEvent2());
        de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent());
        // The flag is cleared only once a save pass has run. Fetches that never start this task
        // leave the flag as it was.
        AppPreferences.setShouldRefreshDiary(false);
    }
}
