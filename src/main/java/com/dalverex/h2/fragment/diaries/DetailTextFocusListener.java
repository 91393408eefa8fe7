/*
 * Logs an enter_text tap for Detail_Details each time the watched view gains focus; losing focus
 * is ignored and nothing else changes.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class DetailTextFocusListener
	implements View.OnFocusChangeListener
{

	final DiaryDetailFragment fragment;

	DetailTextFocusListener(DiaryDetailFragment diarydetailfragment)
	{
		fragment = diarydetailfragment;
	}

	@Override
	public void onFocusChange(View view, boolean flag)
	{
		if (flag)
		{
			com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Detail_Details", Analytics.userAction, Analytics.tap, "enter_text", null);
		}
	}
}
