/*
 * Callback run when the date picker dialog's cancel button is clicked.
 */
package com.dalverex.h2.customview;

public interface CancelCallback {
	void onCancel();
}
