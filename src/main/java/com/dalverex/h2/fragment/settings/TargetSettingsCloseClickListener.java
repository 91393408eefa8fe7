/*
 * Closes the target settings screen by calling the fragment's goBack whenever the bound view is
 * clicked.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class TargetSettingsCloseClickListener implements View.OnClickListener {
    final TargetSettingsFragment fragment;

    TargetSettingsCloseClickListener(TargetSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
