/*
 * Tap handler on a food row that opens the serving picker. It marks the parent layout as the
 * fragment's selected layout and tags it with the same FoodTag. It then takes the food's name,
 * using the custom name plus a log event for custom foods or the string resource otherwise. It
 * splits any serving already in the diary and passes these values, with an optional serving tip,
 * to showServingPicker.
 */
package com.h2.view.food;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodListManager;

class FoodItemClickListener implements View.OnClickListener {
    final FoodTypeFragment fragment;

    FoodItemClickListener(FoodTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FoodTag tag = (FoodTag) v.getTag();
        fragment.selectedLayout = (RelativeLayout) v.getParent();
        fragment.selectedLayout.setTag(tag);

        int serving = 0;
        int servingInt = 0;

        FoodListManager foodListManager = FoodListManager.getInstance();
        Food food = foodListManager.getFoodById(tag.custom, tag.foodId);

        String name;
        if (food instanceof CustomFood) {
            name = ((CustomFood)food).getCustomName();
            Analytics.logEventLegacy(H2Application.getInstance(), "Food_Servings", Analytics.userAction, Analytics.tap, "custom_food_servings", null);
        } else {
            name = H2Application.getInstance().getString(food.getName());
        }
        if (fragment.diary.checkContainsFoodById(tag.custom, tag.foodId)) {
            // Scaling by ten splits a one-decimal serving: 2.5 gives 25, so serving is 2 and
            // servingInt is 5. A food that is not in the diary keeps 0 and 0.
            float servngFloat = fragment.diary.getFoodServingById(tag.custom, tag.foodId) * 10;
            serving = (Float.valueOf(servngFloat / 10).intValue());
            servingInt = (Float.valueOf(servngFloat % 10).intValue());
        }

        String serving_tip_str = null;
        int serving_tip = H2Utils.getStringResourceId(foodListManager.getFoodById(tag.custom, tag.foodId).getServingTip());
        // A resource id of 0 means there is no tip, so the picker gets null.
        if (serving_tip != 0) {
            serving_tip_str = H2Application.getInstance().getString(serving_tip);
        }

        fragment.showServingPicker(name, serving_tip_str, serving, servingInt);
    }
}
