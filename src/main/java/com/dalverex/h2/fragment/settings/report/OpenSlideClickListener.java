/*
 * On a throttled click, builds the premium benefits intent tagged with the "slide" source and
 * starts it from the fragment.
 */
package com.dalverex.h2.fragment.settings.report;

import android.content.Intent;
import android.view.View;

import com.h2.activity.H2ContainerActivity;
import com.h2.view.listener.ThrottledClickListener;

class OpenSlideClickListener extends ThrottledClickListener {
    final ReportFragment fragment;

    OpenSlideClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The launch is skipped when there is no activity or it is finishing, since the intent
        // needs a live activity as its context.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            Intent intent = H2ContainerActivity.createPremiumBenefitsIntent(fragment.getActivity(), "slide");
            fragment.startActivity(intent);
        }
    }
}
