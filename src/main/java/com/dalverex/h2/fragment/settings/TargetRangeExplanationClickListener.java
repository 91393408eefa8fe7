/*
 * Returns from the target range explanation screen by calling the fragment's goBack on any click
 * of the bound view.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class TargetRangeExplanationClickListener implements View.OnClickListener {
    final TargetRangeExplanationFragment fragment;

    TargetRangeExplanationClickListener(TargetRangeExplanationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
