/*
 * Handles the date picker dialog's cancel button by running its optional cancel callback and then
 * closing the dialog.
 */
package com.dalverex.h2.customview;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final CustomDatePickerDialog dialog;
	
	CancelClickListener(CustomDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cancelCallback != null) {
			dialog.cancelCallback.onCancel();
		}
		// The dialog is dismissed even when no callback is set.
		dialog.dismiss();
	}
}
