/*
 * Close control of the target range screen; a click only calls the fragment's goBack.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class RangeCloseListener implements View.OnClickListener {

    final SettingTargetRange fragment;

    RangeCloseListener(SettingTargetRange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
