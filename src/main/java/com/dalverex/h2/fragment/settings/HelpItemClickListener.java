/*
 * Handles taps on help screen items: the user guide item opens WebviewFragment with type 0, and
 * each tap is then logged against the fragment's title with a section name.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

/** Navigates to the selected help page and logs the tap
 * 
 */
class HelpItemClickListener implements android.view.View.OnClickListener {

	final HelpFragment fragment;

	HelpItemClickListener(HelpFragment fragment) {
    this.fragment = fragment;
	}

	public void onClick(View v) {
		// Any other view id keeps the section empty but is still logged; nothing is logged while
		// the title is null.
		String section = "";
		switch (v.getId()) {

		case R.id.setting_user_guide:
			Bundle b = new Bundle();
			b.putInt("type", 0);
			fragment.navigateTo(WebviewFragment.class.getName(), b);
			section = "user_guide";
			break;
		default:
			break;
		}
		if(this.fragment.getTitle() != null) {
		
			Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.getTitle(), 
					Analytics.userAction, Analytics.tap, section, null);
		}						
	}

}
