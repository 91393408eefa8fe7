/*
 * Row click handler that passes the CustomFood stored in the clicked view's tag to the adapter's
 * selection listener. It does nothing when no listener is set.
 */
package com.h2.view.food;

import android.view.View;

import com.h2.model.food.CustomFood;

class CustomFoodViewHolderClickListener implements View.OnClickListener {
    final CustomFoodListAdapter$ViewHolder holder;

    CustomFoodViewHolderClickListener(CustomFoodListAdapter$ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onCustomFoodSelected((CustomFood) v.getTag());

        }

    }
}
