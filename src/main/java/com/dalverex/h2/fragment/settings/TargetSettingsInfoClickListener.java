/*
 * Opens the target range info options screen for the fragment's current entry type.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.View;

class TargetSettingsInfoClickListener implements View.OnClickListener {
    final TargetSettingsFragment fragment;

    TargetSettingsInfoClickListener(TargetSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle arg = new Bundle();
        // The fragment's entryType is copied as an int under the key entry_type into the new
        // screen's arguments.
        arg.putInt("entry_type", fragment.entryType);
        fragment.navigateTo(TargetRangeInfoOptionsFragment.class.getName(), arg);
    }
}
