/*
 * Closes the unit settings screen by calling the fragment's goBack whenever the bound view is
 * clicked.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class UnitSettingsCloseClickListener implements View.OnClickListener {
    final UnitSettingsFragment fragment;

    UnitSettingsCloseClickListener(UnitSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
