/*
 * Forwards a debounced click to the diet analysis activity's save handler; the view binding stored
 * alongside the activity is not used when handling the click.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveClickListener extends DebouncingOnClickListener {
    final DietAnalysisActivity_ViewBinding binding;
    final DietAnalysisActivity activity;

    SaveClickListener(DietAnalysisActivity_ViewBinding binding, DietAnalysisActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onSaveClick(view);
    }
}
