/*
 * Notified when the options dialog's cancel text is clicked.
 */
package com.dalverex.h2.customview;

public interface OptionsCancelCallback {

    void onCancel();
}
