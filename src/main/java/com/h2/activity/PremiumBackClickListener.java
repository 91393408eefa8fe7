/*
 * Forwards a debounced click to the saved content activity's back handler; the view binding kept
 * beside the activity is not consulted when the click is handled.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PremiumBackClickListener extends DebouncingOnClickListener {
    final PremiumSavedContentActivity_ViewBinding binding;
    final PremiumSavedContentActivity activity;

    PremiumBackClickListener(PremiumSavedContentActivity_ViewBinding binding, PremiumSavedContentActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onBackClick(view);
    }
}
