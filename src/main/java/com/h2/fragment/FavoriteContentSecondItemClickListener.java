/*
 * Sends a debounced tap to the same onItemClick handler that the first-item and third-item
 * listeners use, with the tapped view as its only argument. Butterknife drops quick repeat taps.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavoriteContentSecondItemClickListener extends DebouncingOnClickListener {
    final PremiumFavoriteContentFragment_ViewBinding binding;
    final PremiumFavoriteContentFragment fragment;

    FavoriteContentSecondItemClickListener(PremiumFavoriteContentFragment_ViewBinding binding, PremiumFavoriteContentFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onItemClick(view);
    }
}
