/*
 * Handles a tap on a custom food in the list by opening the editor for that food. The bundle
 * carries the food's id and, when the fragment has one, its diary; the tap is then logged.
 */
package com.h2.view.food;

import android.os.Bundle;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.Analytics;
import com.h2.model.food.CustomFood;

class CustomFoodItemSelectListener implements CustomFoodSelectListener {
    final CustomFoodListFragment fragment;

    CustomFoodItemSelectListener(CustomFoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCustomFoodSelected(CustomFood customFood) {
        Bundle foodBundle = new Bundle();
        if (fragment.diary != null)
            foodBundle.putSerializable("bundle.key.diary", fragment.diary);
        // The editor receives only the id, not the food object.
        foodBundle.putInt("bundle.key.custom.food.id", customFood.getId());
        fragment.navigateTo(EditCustomFoodFragment.class.getName(), foodBundle);
        Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_List", Analytics.userAction, Analytics.tap, "custom_food", null);
    }
}
