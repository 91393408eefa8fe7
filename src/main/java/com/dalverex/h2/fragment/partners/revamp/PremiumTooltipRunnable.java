/*
 * Each run shows a tooltip above the fragment's bot button with the premium on-demand hint.
 * Because it is a Runnable, it can be posted to show later.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.evvezo.cn.android.h2syncapp.R;

import it.sephiroth.android.library.tooltip.Tooltip;

class PremiumTooltipRunnable implements Runnable {

    final ChatFragment fragment;

    PremiumTooltipRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both close policies are false, so touches inside or outside do not dismiss the tooltip;
        // it closes after the 4500 ms delay.
        Tooltip.make(fragment.getActivity(), new Tooltip.Builder()
                .anchor(fragment.botButton, Tooltip.Gravity.TOP)
                .closePolicy(new Tooltip.ClosePolicy().insidePolicy(false, false).outsidePolicy(false, false), 4500L)
                .text(fragment.getString(R.string.premium_on_demand_intro_hint))
                .withArrow(true).withStyleId(R.style.CustomTooltipStyle).withOverlay(false).build()).show();
    }
}
