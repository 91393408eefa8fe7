/*
 * Scroll listener that asks a diary list fragment to sync more diaries once the user nears the end
 * of the list, and logs an infinite-scroll event each time that point is reached.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.widget.AbsListView;

import com.dalverex.h2.Analytics;

class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
	final BaseDiaryListFragment fragment;

	private int threshold;

	LoadMoreScrollListener(BaseDiaryListFragment fragment)
	{
		this.fragment = fragment;

		threshold = 20;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) 
	{
		if(totalItemCount == 0) {
			return;
		}
		// Skips while a load is running, so repeated scroll callbacks do not stack sync requests.
		if (fragment.isLoadingDiaries) return;

		// This fires when at most threshold items lie below the visible window. For example, with
		// 100 items, 10 visible and the first at 70, the check is 90 <= 90, so it loads.
		if(totalItemCount - visibleItemCount <= threshold + firstVisibleItem) {
			// At the top of the list, only the first trigger syncs and sets the static
			// showFilterEnabled flag. Later top-of-list triggers only log the event.
			if(firstVisibleItem == 0 && !DiaryWrapperFragment.showFilterEnabled){
				//mark used the enable filter
				DiaryWrapperFragment.showFilterEnabled = true;
				fragment.syncDiaries();
			}else if(firstVisibleItem != 0){
				fragment.syncDiaries();
			}
			Analytics.logEventLegacy(fragment.getActivity(), fragment.getTrackingKey(), Analytics.userAction, Analytics.infiniteScroll, "more", null);
		}
	}
}
