/*
 * Passes a click on the report screen's back control to ReportFragment.goBack, which does the
 * navigation.
 */
package com.dalverex.h2.fragment.settings.report;

import android.view.View;

class ReportBackClickListener implements View.OnClickListener {
    final ReportFragment fragment;

    ReportBackClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
