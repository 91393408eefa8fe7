/*
 * Opens the custom food list from the food servings screen. It forwards the diary in the bundle
 * when the fragment has one, then logs a custom tap.
 */
package com.h2.view.food;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;

class CustomFoodListClickListener implements View.OnClickListener {
    final FoodTypeFragment fragment;

    CustomFoodListClickListener(FoodTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle foodBundle = new Bundle();
        if (fragment.diary != null) foodBundle.putSerializable("bundle.key.diary", fragment.diary);
        // A bundle is always passed here; it is empty when there is no diary.
        fragment.navigateTo(CustomFoodListFragment.class.getName(), foodBundle);
        Analytics.logEventLegacy(H2Application.getInstance(), "Food_Servings", Analytics.userAction, Analytics.tap, "custom", null);
    }
}
