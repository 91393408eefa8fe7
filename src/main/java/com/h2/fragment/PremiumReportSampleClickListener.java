/*
 * Logs a report_sample tap under Premium_Info, then opens the preview report page in a web view
 * activity built by H2ContainerActivity.createWebViewIntent.
 */
package com.h2.fragment;

import android.content.Intent;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.H2ContainerActivity;
import com.h2.view.listener.ThrottledClickListener;

/**
 * Premium sample benefits clicked
 */
class PremiumReportSampleClickListener extends ThrottledClickListener {
    final PremiumBenefitsFragment fragment;

    PremiumReportSampleClickListener(PremiumBenefitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View view) {
        Analytics.sendTapEvent("Premium_Info", "report_sample");

        // The URL is a static field of PremiumBenefitsFragment, so every instance opens the same
        // page.
        Intent intent = H2ContainerActivity.createWebViewIntent(fragment.getActivity(), PremiumBenefitsFragment.previewReportUrl, true);
        fragment.startActivity(intent);
    }
}
