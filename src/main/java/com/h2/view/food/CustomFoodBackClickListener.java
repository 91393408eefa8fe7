/*
 * Back button handler for the custom food list. It logs the back tap first, then asks the fragment
 * to go back, so the event is recorded before navigation.
 */
package com.h2.view.food;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;

class CustomFoodBackClickListener implements View.OnClickListener {
    final CustomFoodListFragment fragment;

    CustomFoodBackClickListener(CustomFoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_List", Analytics.userAction, Analytics.tap, "back", null);
        fragment.goBack();
    }
}
