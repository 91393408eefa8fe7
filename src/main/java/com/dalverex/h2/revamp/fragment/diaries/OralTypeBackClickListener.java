/*
 * Returns from the oral-medicine type screen when its back control is tapped, without saving or
 * logging anything.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class OralTypeBackClickListener implements View.OnClickListener {
    final OralTypeFragment fragment;

    OralTypeBackClickListener(OralTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
