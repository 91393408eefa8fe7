/*
 * Notified when the cancel button of the single-number picker dialog is clicked.
 */
package com.dalverex.h2.customview;

public interface CancelCallback2 {

    void onCancel();
}
