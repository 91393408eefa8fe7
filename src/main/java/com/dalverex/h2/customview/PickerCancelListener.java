/*
 * Notified when the range picker is cancelled, before it hides.
 */
package com.dalverex.h2.customview;

public interface PickerCancelListener {

    public void onCancel();
}
