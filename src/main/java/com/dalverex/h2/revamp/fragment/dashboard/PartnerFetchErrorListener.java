/*
 * Handles a failed partner-diary fetch by dismissing the fragment's progress dialog and, when the
 * fragment's activity exists and is not finishing, showing an error dialog with a close action.
 * Closing and cancelling both lead to goBack on the fragment, through DialogCloseListener and
 * DialogCancelListener, which reach the fragment through this listener's field.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class PartnerFetchErrorListener implements ApiErrorListener {

	final DashBoardFragment fragment;
	
	PartnerFetchErrorListener(DashBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(VolleyError error) {
		fragment.progressDialog.dismissDialog();
		Activity activity = fragment.getActivity();
		// Without a live activity no dialog is shown, and the only effect is the dismissed
		// progress dialog.
		if (activity != null && !activity.isFinishing()) {
			DialogHelper.showDialog(activity, 0, fragment.getResources()
					.getString(R.string.fetch_partner_diary_error_msg),
					R.string.close, new DialogCloseListener(this))
					.setOnCancelListener(new DialogCancelListener(this));
		}
	}
	
}
