/*
 * On a throttled click, logs upgrade_now and opens the premium benefits screen, using the same
 * "slide" source tag as OpenSlideClickListener.
 */
package com.dalverex.h2.fragment.settings.report;

import android.content.Intent;
import android.view.View;

import com.h2.activity.H2ContainerActivity;
import com.h2.view.listener.ThrottledClickListener;

class UpgradeNowClickListener2 extends ThrottledClickListener {
    final ReportFragment fragment;

    UpgradeNowClickListener2(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Both the log and the launch are skipped when there is no live activity, so the event
        // counts only clicks that actually open the screen.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.logEvent("upgrade_now");
            Intent intent = H2ContainerActivity.createPremiumBenefitsIntent(fragment.getActivity(), "slide");
            fragment.startActivity(intent);
        }
    }
}
