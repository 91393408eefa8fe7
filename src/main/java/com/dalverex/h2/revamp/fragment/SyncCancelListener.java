package com.dalverex.h2.revamp.fragment;

import android.content.DialogInterface;

/**
 * Cancelling the dialog, by back key or an outside touch when allowed, cancels the sync.
 */
class SyncCancelListener implements DialogInterface.OnCancelListener {

	SyncCancelListener(SyncFragment syncfragment) {
		fragment = syncfragment;
	}

	public void onCancel(DialogInterface dialoginterface) {
		fragment.cancelSync();
	}

	final SyncFragment fragment;
}
