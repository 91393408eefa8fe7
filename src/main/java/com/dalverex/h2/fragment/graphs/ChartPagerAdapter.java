/*
 * Supplies a view pager with three pages, each built anew from the same GlucoseTimeline: a pie
 * chart at position 0, a line chart at 1 and a status summary at 2.
 */
package com.dalverex.h2.fragment.graphs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalverex.h2.fragment.graphs.data.GlucoseTimeline;

public class ChartPagerAdapter extends FragmentStatePagerAdapter {
	
	private GlucoseTimeline model;
	
	public ChartPagerAdapter(FragmentManager fm, GlucoseTimeline model) {
		super(fm);
		this.model = model;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Positions outside 0 to 2 return null; getCount keeps the pager within that range.
		switch (position) {
		case 0 :
			fragment = PieChartFragment.newInstance(model);
			break;
		case 1 :
			fragment = LineChartFragment.newInstance(model);
			break;
		case 2 :
			fragment = StatusFragment.newInstance(model);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Because every page reports POSITION_NONE, notifyDataSetChanged makes the pager drop all
		// pages and rebuild them through getItem.
		return POSITION_NONE;
	}
	
}
