/*
 * Callback a duration picker uses to report a cancel, a chosen number of seconds, or completion.
 */
package com.h2.fragment;

public interface DurationPickerCallback {
    void onCancel();

    void onValueSelected(int seconds);

    void onDone();
}
