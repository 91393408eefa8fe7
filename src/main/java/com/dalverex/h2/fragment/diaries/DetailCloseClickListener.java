/*
 * Close handler on the diary detail screen: it navigates back through the fragment, then logs a
 * back tap under Detail_Details.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class DetailCloseClickListener
	implements View.OnClickListener
{

	final DiaryDetailFragment fragment;

	DetailCloseClickListener(DiaryDetailFragment diarydetailfragment)
	{
		fragment = diarydetailfragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.goBack();
		com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Detail_Details", Analytics.userAction, Analytics.tap, Analytics.back, null);
	}
}
