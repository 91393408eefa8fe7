/*
 * A result callback that accepts a Void result and does nothing with it.
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.api.ResultCallback;

class VoidResponseListener implements ResultCallback<Void> {

	VoidResponseListener(SyncFragment syncFragment) {
		fragment = syncFragment;
	}

	@Override
	public void onResult(Void result) {
	}

	final SyncFragment fragment;
}
