/*
 * Handles an action chosen in the reading quick view. For action id 1 it builds a bundle for the
 * diary and, when the current main tab is a GraphsFragment, asks it to open NewDiaryFragment with
 * the current graph status and timeline. The tap is then logged.
 */
package com.dalverex.h2.chart;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.GraphsFragment;
import com.dalverex.h2.fragment.diaries.NewDiaryFragment;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import net.a.a.f_2;

class QuickViewActionListener implements f_2 {

    final Diary diary;
    final net.a.a.d_2 quickView;
    final ChartPointClickListener listener;

    QuickViewActionListener(ChartPointClickListener listener, net.a.a.d_2 quickView, Diary diary) {
        this.listener = listener;
        this.quickView = quickView;
        this.diary = diary;
    }

    @Override
    public void a(net.a.a.d_2 source, int position, int actionId) {
        // This runs for every action id, before the id is checked.
        quickView.a(position);
        if (actionId == 1) {
            String backTitle = ((MainActivity)listener.chart.context).getCustomActionBar().getTitle();
            Bundle bundle = new Bundle();
            // is_friend is true when the timeline belongs to someone other than the current user.
            bundle.putBoolean("is_friend", !listener.chart.data.isCurrentUser());
            bundle.putSerializable("diary", diary);
            bundle.putString("back_title", backTitle);

            ViewPager pager = (ViewPager)((MainActivity) listener.chart.context).findViewById(R.id.pager);
            int pagerIndex = pager.getCurrentItem();
            int tab = listener.chart.data.status.getCode();
            int timeline = listener.chart.data.timeline;
            // If the fragment at the main pager's current index is not a GraphsFragment, nothing
            // is opened, but the tap is still logged.
            BaseFragment fragment =  ((MainActivity)listener.chart.context).getTabAdapter().getFragment(pagerIndex);
            if (fragment instanceof GraphsFragment){
                ((GraphsFragment)fragment).initCurrentBundle(NewDiaryFragment.class.getName(), bundle, 1, tab, timeline);
            }

            Analytics.logEventLegacy(listener.chart.context, "Graphs", Analytics.userAction, Analytics.tap, "timeseries_reading_details", null);
        }

    }
}
