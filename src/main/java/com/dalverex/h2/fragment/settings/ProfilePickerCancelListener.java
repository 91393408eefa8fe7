/*
 * Cancel callback for a profile picker; onCancel does nothing, so cancelling leaves the current
 * value as it was.
 */
package com.dalverex.h2.fragment.settings;

import com.dalverex.h2.customview.CancelCallback2;

class ProfilePickerCancelListener implements CancelCallback2 {
    final SettingProfileFragment fragment;

    ProfilePickerCancelListener(SettingProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

    }
}
