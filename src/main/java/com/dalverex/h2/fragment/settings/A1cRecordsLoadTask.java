/*
 * Loads the active A1c records on a worker thread. On the main thread it puts them into the
 * fragment's list, switches between the chart and the empty-state views, and asks the fragment to
 * reload its chart. When launchEntryOnEmpty is set, an empty result also opens A1cTrackingActivity
 * with a slide-up transition.
 */
package com.dalverex.h2.fragment.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.revamp.activities.A1cTrackingActivity;
import com.h2.data.cache.A1cRepository;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class A1cRecordsLoadTask extends AsyncTask<Void, Void, List<A1c>> {

    final boolean launchEntryOnEmpty;
    final A1cTrackingFragment fragment;

    A1cRecordsLoadTask(A1cTrackingFragment fragment, boolean launchEntryOnEmpty) {
        this.fragment = fragment;
        this.launchEntryOnEmpty = launchEntryOnEmpty;
    }

    @Override
    protected List<A1c> doInBackground(Void... voids) {
        return loadRecords(voids);
    }

    @Override
    protected void onPostExecute(List<A1c> a1cs) {
        showRecords(a1cs);
    }

    protected List<A1c> loadRecords(Void... voids) {
        return A1cRepository.getInstance().findActive();
    }

    protected void showRecords(List<A1c> a1cs) {
        // Nothing changes if the fragment has no activity, the activity is finishing, or the query
        // returned null. The list is refilled in place, so the adapter keeps working on the same
        // instance.
        if (fragment.getActivity() != null &&
                !fragment.getActivity().isFinishing() && a1cs != null) {
            fragment.records.clear();
            fragment.records.addAll(a1cs);
            fragment.adapter.notifyDataSetChanged();

            if (a1cs.size() == 0) {
                fragment.mA1cLineChart.setVisibility(View.GONE);
                fragment.mNoDataLayout.setVisibility(View.VISIBLE);
                fragment.mLineChartNoDataLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.mNoDataLayout.setVisibility(View.GONE);
                fragment.mLineChartNoDataLayout.setVisibility(View.GONE);
                fragment.mA1cLineChart.setVisibility(View.VISIBLE);
            }

            // Called after records is refilled, for both the empty and the non-empty result.
            fragment.loadChartData();

            // The entry screen opens only after the views and chart have been updated for the
            // empty list.
            if (a1cs.size() == 0 && launchEntryOnEmpty) {
                Intent intent = new Intent(fragment.getActivity(), A1cTrackingActivity.class);
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
            }
        }
    }
}
