/*
 * Handles a tap by sending the wrapped diary fragment back. Only when that fragment has a title
 * does it print the title and log a legacy analytics back-tap event under it.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class DiaryItemClickListener implements View.OnClickListener {

	final BaseDiaryItemFragment fragment;

	DiaryItemClickListener(BaseDiaryItemFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.goBack();

		// log it
		if (fragment.getTitle() != null) {
			System.out.println(fragment.getTitle() + "...");
			Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(), Analytics.userAction,
					Analytics.tap, Analytics.back, null);
		}
	}
}
