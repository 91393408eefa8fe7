/*
 * On a throttled click, starts the fragment's report request and then logs the preview event.
 */
package com.dalverex.h2.fragment.settings.report;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class PreviewClickListener extends ThrottledClickListener {
    final ReportFragment fragment;

    PreviewClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View v) {
        fragment.requestReport();
        fragment.logEvent("preview");
    }
}
