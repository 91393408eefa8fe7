/*
 * Action bar back handler for the food servings screen. It goes back first, then logs the back tap
 * through the fragment's activity.
 */
package com.h2.view.food;

import android.view.View;

import com.dalverex.h2.Analytics;

class FoodTypeActionClickListener implements View.OnClickListener {
    final FoodTypeFragment fragment;

    FoodTypeActionClickListener(FoodTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.foodServings, Analytics.userAction, Analytics.tap, Analytics.back, null);

    }
}
