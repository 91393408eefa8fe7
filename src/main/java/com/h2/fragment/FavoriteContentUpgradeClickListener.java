/*
 * Routes a debounced tap to the premium favorite-content fragment's onUpgradePremiumClick with the
 * tapped view. The butterknife base class ignores further taps until it has re-enabled clicking on
 * the main thread.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavoriteContentUpgradeClickListener extends DebouncingOnClickListener {
    final PremiumFavoriteContentFragment_ViewBinding binding;
    final PremiumFavoriteContentFragment fragment;

    FavoriteContentUpgradeClickListener(PremiumFavoriteContentFragment_ViewBinding binding, PremiumFavoriteContentFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onUpgradePremiumClick(view);
    }
}
