/*
 * Toggles a food's selection on the food servings screen and updates the diary to match. A clicked
 * custom food becomes the selected layout with a custom FoodTag. If the diary already holds it,
 * the serving picker opens with the current serving. Otherwise one serving is added and the row
 * and serving display are refreshed. A standard food is added with its default servings when now
 * selected, or removed when not. The clicked view is refreshed at the end.
 */
package com.h2.view.food;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodListManager;

class FoodSelectClickListener implements View.OnClickListener {
    final FoodTypeFragment fragment;

    FoodSelectClickListener(FoodTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FoodTag tag = (FoodTag) v.getTag();
        Food food = FoodListManager.getInstance().getFoodById(tag.custom, tag.foodId);
        // The flag flips before branching, and standard foods use its new value to choose between
        // add and remove.
        food.setSelected(!food.isSelected());

        //for custom food, use serving picker
        if (food instanceof CustomFood) {
            fragment.selectedLayout = (RelativeLayout) v;
            fragment.selectedLayout.setTag(new FoodTag(fragment, true, food.getId()));

            int servingIntDecimal = 0;
            int servingInt = 0;
            float servingFloat;

            if (fragment.diary.checkContainsFoodById(true, food.getId())) {
                // Scaled by ten to split into whole and tenth parts: 1.5 gives 15, so servingInt
                // is 1 and servingIntDecimal is 5.
                servingFloat = fragment.diary.getFoodServingById(true, food.getId()) * 10;
                servingInt = (Float.valueOf(servingFloat / 10).intValue());
                servingIntDecimal = (Float.valueOf(servingFloat % 10).intValue());
            }

            if (fragment.diary.checkContainsFoodById(true, food.getId())) {

                int serving_tip = H2Utils.getStringResourceId(food.getServingTip());
                String serving_tip_str = null;
                if (serving_tip != 0) {
                    serving_tip_str = H2Application.getInstance().getString(serving_tip);
                }

                fragment.showServingPicker(((CustomFood) food).getCustomName(), serving_tip_str, servingInt, servingIntDecimal);
            } else {
                // A newly added custom food starts at one serving without the picker.
                fragment.diary.addFoodById(true, food.getId(), 1f);
                fragment.refreshFoodItemView(fragment.selectedLayout);
                fragment.updateServingDisplay(fragment.selectedLayout);
            }
        } else {
            if (food.isSelected()) {
                fragment.diary.addFoodById(false, food.getId(), food.getServings());
            } else {
                fragment.diary.removeFoodById(false, food.getId());
            }
        }
        fragment.refreshFoodItemView(v);
    }
}
