/*
 * Loads the diary list off the UI thread and switches the list screen between its content state
 * and its empty state. doInBackground delegates to loadDiaries and onPostExecute to showDiaries.
 * These protected hooks let subclasses change the loading or display step without touching the
 * AsyncTask plumbing.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class DiaryListLoadTask extends AsyncTask<Void, Void, List<Diary>> {

    final BaseDiaryListFragment fragment;

    DiaryListLoadTask(BaseDiaryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<Diary> doInBackground(Void... params) {
        return loadDiaries(params);
    }

    @Override
    protected void onPostExecute(List<Diary> result) {
        showDiaries(result);
    }

    /**
     * Method called on background thread.
     */
    protected List<Diary> loadDiaries(Void... params) {
        // Runs on the worker thread, so the fragment's loader must not touch views.
        return fragment.loadGlucoseList();
    }

    /**
     * Runs on the UI thread after loading. The refresh layout stays visible in both states, so
     * pull-to-refresh works even with no entries.
     */
    protected void showDiaries(List<Diary> result) {
        super.onPostExecute(result);

        // A null result is treated the same as an empty list. It shows the no-diary layout and
        // hides the filter bar.
        if (result != null && result.size() > 0) {
            fragment.baseLayout.setBackgroundColor(H2Application.getInstance().getResources().getColor(R.color.white));
            fragment.noDiaryRefreshLayout.setVisibility(View.VISIBLE);
            fragment.noDiaryFilterLayout.setVisibility(View.VISIBLE);
            fragment.noDiaryLayout.setVisibility(View.GONE);
        } else {
            fragment.baseLayout.setBackgroundColor(H2Application.getInstance().getResources().getColor(R.color.base_background_color));
            fragment.noDiaryRefreshLayout.setVisibility(View.VISIBLE);
            fragment.noDiaryLayout.setVisibility(View.VISIBLE);
            fragment.noDiaryFilterLayout.setVisibility(View.GONE);
        }
    }
}
