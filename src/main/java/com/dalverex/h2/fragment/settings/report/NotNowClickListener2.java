/*
 * On a throttled click, only logs the not_now event through the fragment. Nothing is dismissed and
 * no report state changes.
 */
package com.dalverex.h2.fragment.settings.report;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class NotNowClickListener2 extends ThrottledClickListener {
    final ReportFragment fragment;

    NotNowClickListener2(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View v) {
        fragment.logEvent("not_now");
    }
}
