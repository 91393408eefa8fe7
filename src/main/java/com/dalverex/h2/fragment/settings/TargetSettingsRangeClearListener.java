/*
 * Receives a picker's cancel callback and does nothing, so cancelling leaves the fragment's
 * displayed and stored ranges as they were.
 */
package com.dalverex.h2.fragment.settings;

import com.dalverex.h2.customview.PickerCancelListener;

class TargetSettingsRangeClearListener implements PickerCancelListener {
    final TargetSettingsFragment fragment;

    TargetSettingsRangeClearListener(TargetSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

    }
}
