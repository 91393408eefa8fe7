/*
 * Loads the diaries behind the dashboard charts off the main thread, then on the main thread shows
 * either the dashboard or the no-data layout and closes the fragment's progress dialog. The
 * background step writes fragment.diaries directly, and the pie, line and bar chart loaders run
 * only after that, in onPostExecute.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;

class LoadGlucoseDataTask extends AsyncTask
{
    final DashBoardFragment fragment;

    LoadGlucoseDataTask(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadDiaries((Void[])params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showLoadResult(((Boolean) (obj)));
    }

    protected Boolean loadDiaries(Void... voids)
    {
        if (fragment.user == null)
        {
            // Without a fragment user, glucose entries come from the local repository since
            // currentDate; with one, pendingDiaries are filtered through syncDiaryCallback.
            fragment.diaries = DiaryRepository.getInstance().findInputSince(DiaryMeasure.GlucoseValue, fragment.currentDate);
        } else
        {
            fragment.diaries = com.google.common.collect.Lists.newArrayList(com.google.common.collect.Iterables.filter(fragment.pendingDiaries, fragment.syncDiaryCallback));
        }
        // An empty result still counts as success when any valid glucose reading is stored, so the
        // dashboard layout is shown rather than the no-data layout.
        if (fragment.diaries.size() == 0)
        {
            boolean flag;
            if (DiaryRepository.getInstance().countValid(DiaryMeasure.GlucoseValue) > 0L)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            return Boolean.valueOf(flag);
        } else
        {
            return Boolean.valueOf(true);
        }
    }

    protected void showLoadResult(Boolean success)
    {
        if (success.booleanValue())
        {
            fragment.noDataLayout.setVisibility(View.GONE);
            fragment.dashBoardLayout.setVisibility(View.VISIBLE);
            fragment.loadPieChartData();
            fragment.loadLineChartData();
            fragment.loadBarChartData();
        } else
        {
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            fragment.dashBoardLayout.setVisibility(View.GONE);
        }
        fragment.progressDialog.dismissDialog();
    }
}
