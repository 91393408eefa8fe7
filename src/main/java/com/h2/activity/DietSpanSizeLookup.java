/*
 * Sets grid span sizes for the diet analysis list: items whose view type is 0 take 3 spans, and
 * every other type takes 1.
 */
package com.h2.activity;

import android.support.v7.widget.GridLayoutManager;

class DietSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final DietAnalysisActivity activity;

    DietSpanSizeLookup(DietAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        switch (this.activity.adapter.getItemViewType(position)) {
            case 0:
                return 3;
            default:
                return 1;
        }
    }
}
