/*
 * Closes the target range info options screen by calling the fragment's goBack on any click of the
 * bound view.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class TargetRangeInfoOptionsClickListener implements View.OnClickListener {
    final TargetRangeInfoOptionsFragment fragment;

    TargetRangeInfoOptionsClickListener(TargetRangeInfoOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
