/*
 * Click handler on the food servings screen that opens the custom food editor. It puts the
 * fragment's diary in the bundle only when one is set, then logs the tap.
 */
package com.h2.view.food;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;

class AddCustomFoodClickListener implements View.OnClickListener {
    final FoodTypeFragment fragment;

    AddCustomFoodClickListener(FoodTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle foodBundle = new Bundle();
        // Without a diary, an empty bundle is still passed.
        if (fragment.diary != null) foodBundle.putSerializable("bundle.key.diary", fragment.diary);

        fragment.navigateTo(EditCustomFoodFragment.class.getName(), foodBundle);
        Analytics.logEventLegacy(H2Application.getInstance(), "Food_Servings", Analytics.userAction, Analytics.tap, "add_custom", null);
    }
}
