/*
 * Passes each click that gets through DebouncingOnClickListener's repeat filtering on to the card
 * view's OnClick. The binding is only held as a field.
 */
package com.h2.view.peer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DietAnalysisChartClickListener extends DebouncingOnClickListener {

    final DietAnalysisChartCardView_ViewBinding binding;
    final DietAnalysisChartCardView view;

    DietAnalysisChartClickListener(DietAnalysisChartCardView_ViewBinding binding, DietAnalysisChartCardView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View v) {
        view.OnClick(v);
    }
}
