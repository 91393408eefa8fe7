/*
 * Click handler for the add button on the custom food list: it opens the custom food editor with
 * no bundle, then logs an add_custom tap.
 */
package com.h2.view.food;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;

class AddCustomFoodButtonListener implements View.OnClickListener {
    final CustomFoodListFragment fragment;

    AddCustomFoodButtonListener(CustomFoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateTo(EditCustomFoodFragment.class.getName());
        Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_List", Analytics.userAction, Analytics.tap, "add_custom", null);
    }
}
