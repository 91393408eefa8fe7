/*
 * Calls goBack on the dashboard fragment when the partner-fetch error dialog is cancelled,
 * reaching the fragment through the PartnerFetchErrorListener that created it.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final PartnerFetchErrorListener parent;
	
	DialogCancelListener(PartnerFetchErrorListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.fragment.goBack();
	}
	
}
