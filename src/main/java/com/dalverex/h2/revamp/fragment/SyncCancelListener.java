/*
 * When the dialog this listener is attached to is cancelled, the fragment's sync is cancelled too.
 */
package com.dalverex.h2.revamp.fragment;

import android.content.DialogInterface;

class SyncCancelListener implements DialogInterface.OnCancelListener {

	SyncCancelListener(SyncFragment syncFragment) {
		fragment = syncFragment;
	}

	public void onCancel(DialogInterface dialogInterface) {
		fragment.cancelSync();
	}

	final SyncFragment fragment;
}
