/*
 * Opens the target range picker for a tapped row, handing the row's view id to the fragment's
 * showPicker.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class RangeOpenListener implements View.OnClickListener {

    final SettingTargetRange fragment;

    RangeOpenListener(SettingTargetRange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPicker(true, v.getId());
    }
}
