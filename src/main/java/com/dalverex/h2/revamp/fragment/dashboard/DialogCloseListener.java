/*
 * Click handler passed to the partner-fetch error dialog with the close label; it calls goBack on
 * the fragment held by its owning PartnerFetchErrorListener.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {

	final PartnerFetchErrorListener parent;

	DialogCloseListener(PartnerFetchErrorListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.fragment.goBack();
	}
	
}
