/*
 * Notified when the select button of the single-number picker dialog is clicked.
 */
package com.dalverex.h2.customview;

public interface SelectCallback2 {

    void onSelect();
}
