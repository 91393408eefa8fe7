/*
 * Long-press handler for custom food rows. It reads the CustomFood from the pressed view's tag and
 * asks the user to confirm deletion, with the cancel and confirm handlers wired to the dialog
 * buttons.
 */
package com.h2.view.food;

import android.view.View;

import com.dalverex.h2.util.DialogHelper;
import com.h2.model.food.CustomFood;
import com.evvezo.cn.android.h2syncapp.R;

class CustomFoodLongClickListener implements View.OnLongClickListener {
    final CustomFoodListAdapter adapter;

    CustomFoodLongClickListener(CustomFoodListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        final CustomFood customFood = (CustomFood) v.getTag();
        if (customFood != null) {
            String message = String.format(adapter.activity.getString(R.string.cust_food_delete), customFood.getCustomName());
            DialogHelper.showCustomDialog(adapter.activity, 0, message, R.string.cancel, new CustomFoodDeleteCancelListener(this), R.string.ok, new CustomFoodDeleteConfirmListener(this, customFood));
        }
        // Returning true consumes the long press even for a row without a tag, so no click follows
        // it.
        return true;
    }
}
