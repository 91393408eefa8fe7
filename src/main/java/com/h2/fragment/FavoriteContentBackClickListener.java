/*
 * Forwards a debounced tap on the premium favorite-content screen to the fragment's onBackClick
 * with the tapped view. The butterknife base class drops further taps until it re-enables clicking
 * on the main thread.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavoriteContentBackClickListener extends DebouncingOnClickListener {
    final PremiumFavoriteContentFragment_ViewBinding binding;
    final PremiumFavoriteContentFragment fragment;

    FavoriteContentBackClickListener(PremiumFavoriteContentFragment_ViewBinding binding, PremiumFavoriteContentFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBackClick(view);
    }
}
