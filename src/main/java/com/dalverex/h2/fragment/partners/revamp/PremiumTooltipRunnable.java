package com.dalverex.h2.fragment.partners.revamp;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Shows the premium hint tooltip anchored to botButton. The fragment must still be attached when
 * this runs, because getActivity and getString are read then.
 */
class PremiumTooltipRunnable implements Runnable {

    final ChatFragment fragment;

    PremiumTooltipRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        it.sephiroth.android.library.tooltip.f_2.a(fragment.getActivity(), new it.sephiroth.android.library.tooltip.h().a(fragment.botButton, it.sephiroth.android.library.tooltip.k.TOP).a(new it.sephiroth.android.library.tooltip.j().a(false, false).b(false, false), 4500L).a(fragment.getString(R.string.premium_on_demand_intro_hint)).b(true).a(R.style.CustomTooltipStyle).a(false).a()).a();
    }
}
