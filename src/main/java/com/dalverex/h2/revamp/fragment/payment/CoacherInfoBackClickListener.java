/*
 * Plain, undebounced listener that sends any click on its view to CoacherInfoFragment.goBack and
 * ignores which view was clicked.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

class CoacherInfoBackClickListener implements View.OnClickListener {
    final CoacherInfoFragment fragment;

    CoacherInfoBackClickListener(CoacherInfoFragment coacherInfoFragment) {
        fragment = coacherInfoFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
