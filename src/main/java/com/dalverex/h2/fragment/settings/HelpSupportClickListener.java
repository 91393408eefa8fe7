/*
 * Tap handler that returns to the previous page through goBack and then, only when the fragment
 * has a title, logs a back tap.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;

/** Goes back and logs the back tap
 * 
 */
class HelpSupportClickListener implements android.view.View.OnClickListener {

	final HelpFragment fragment;
	
	HelpSupportClickListener(HelpFragment fragment) {
    this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.goBack();
		if(this.fragment.getTitle() != null) {

			Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.getTitle(), 
					Analytics.userAction, Analytics.tap, Analytics.back, null);
		}						
	}

}
