/*
 * Callback told of a value change by its integer index.
 */
package com.dalverex.h2.customview;

public interface IndexCallback {

    void onValueChanged(int index);
}
