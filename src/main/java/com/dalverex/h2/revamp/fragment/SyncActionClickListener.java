/*
 * Handles the cancel/done and try-again buttons on the sync screen, telling them apart by view id.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class SyncActionClickListener implements View.OnClickListener {

	SyncActionClickListener(SyncFragment syncFragment) {
		fragment = syncFragment;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.btn_cancel:
			// While a sync is running, a pending first-success flag is used up here: it is
			// cleared, and a notice is shown whose OK button opens the daily routine dialog.
			// Without the flag, the screen simply closes.
			if (fragment.isSyncing) {
				if (AppPreferences.isFirstSyncSuccessful()) {
					AppPreferences.setFirstSyncSuccessful(false);
					DialogHelper.showDialog(fragment.getActivity(), 0, fragment.getString(R.string.notice_auto_set_status), android.R.string.ok,
							new DailyRoutineDialogOpener(this));
				} else {
					fragment.closeSyncScreen();
				}
				// analytic result
				try {
					Map<Integer, String> attributes = new HashMap<Integer, String>();
					attributes.put(1, fragment.connectionType);
					attributes.put(2, "Success");
					attributes.put(5, AppPreferences.getUserSetting().meterDisplayName);
					Analytics.logEventWithParamsLegacy(fragment.getActivity(), fragment.getTitle(), Analytics.userAction, Analytics.sync, "end", null,
							attributes);
					Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(), Analytics.userAction, Analytics.tap, "done", null);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} else {
				fragment.closeSyncScreen();
			}
			break;

		case R.id.btn_try_again:
			// Try again restarts the sync through startSyncByMethod with true, whereas
			// SyncRetryClickListener2 passes false.
			fragment.startSyncByMethod(true);
			break;
		}
	}

	final SyncFragment fragment;
}
