/*
 * Tells a GridLayoutManager how many spans each item takes by asking the card view's adapter for
 * the item's view type: type 0 takes 3 spans and every other type takes 1.
 */
package com.h2.view.peer;

import android.support.v7.widget.GridLayoutManager;

class DietHabitSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final DietHabitCardView cardView;

    DietHabitSpanSizeLookup(DietHabitCardView cardView) {
        super();
        this.cardView = cardView;
    }

    @Override
    public int getSpanSize(int i) {
        switch (cardView.adapter.getItemViewType(i)) {
            case 0:
                return 3;
            case 1:
            default:
                return 1;
        }
    }
}
