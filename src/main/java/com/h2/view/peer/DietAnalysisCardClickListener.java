/*
 * Forwards clicks to the card view's OnClick. DebouncingOnClickListener filters out rapid repeat
 * clicks before doClick is reached.
 */
package com.h2.view.peer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DietAnalysisCardClickListener extends DebouncingOnClickListener {
    final DietAnalysisChartCardView_ViewBinding binding;
    final DietAnalysisChartCardView view;

    DietAnalysisCardClickListener(DietAnalysisChartCardView_ViewBinding binding, DietAnalysisChartCardView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View v) {
        view.OnClick(v);
    }
}
