/*
 * Click listener that calls goBack on its MeterSyncSettingsFragment for any view it is attached
 * to.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

class MeterSyncSettingsClickListener implements View.OnClickListener {
    final MeterSyncSettingsFragment fragment;

    MeterSyncSettingsClickListener(MeterSyncSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
