/*
 * Forwards a debounced link tap to the same onClick that the benefits button listener uses,
 * passing the tapped view. Butterknife drops repeat taps until it re-enables clicks.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PremiumBenefitsLinkClickListener extends DebouncingOnClickListener {
    final PremiumBenefitsFragment_ViewBinding binding;
    final PremiumBenefitsFragment fragment;

    PremiumBenefitsLinkClickListener(PremiumBenefitsFragment_ViewBinding binding, PremiumBenefitsFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
