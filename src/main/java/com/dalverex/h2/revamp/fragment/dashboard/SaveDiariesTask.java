/*
 * Saves the diaries from a refresh reply off the main thread, then on the main thread clears the
 * fragment's syncing flag, reloads its statistics and ends the pull-to-refresh. The fragment is
 * reached through the response listener that created the task.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.util.CollectionUtils;

import java.util.Date;
import java.util.List;

class SaveDiariesTask extends AsyncTask
{
    final DiaryRefreshResponseListener responseListener;
    final List diaries;

    SaveDiariesTask(DiaryRefreshResponseListener listener, List list)
    {
        responseListener = listener;
        diaries = list;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return saveDiaries((Void[])params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        finishSave(((Void) (obj)));
    }

    protected Void saveDiaries(Void... voids)
    {
        if (CollectionUtils.size(diaries) > 0)
        {
            // The last-updated time is stamped before the save, and only when there is at least
            // one diary to save.
            AppPreferences.setLastUpdatedDiaryTime((new Date()).getTime());
            DiaryHelper.saveDiaries(diaries);
        }
        return null;
    }

    protected void finishSave(Void result)
    {
        super.onPostExecute(result);
        responseListener.fragment.syncing = false;
        responseListener.fragment.loadStatistics();
        responseListener.fragment.dashBoardRefreshLayout.refreshComplete();
    }
}
