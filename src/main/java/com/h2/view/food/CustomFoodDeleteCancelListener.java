/*
 * Cancel handler for the delete confirmation dialog built by the long-click listener. It only logs
 * the cancelled delete and leaves the custom food as it is.
 */
package com.h2.view.food;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;

class CustomFoodDeleteCancelListener implements View.OnClickListener {
    final CustomFoodLongClickListener listener;

    CustomFoodDeleteCancelListener(CustomFoodLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_List", Analytics.userAction, Analytics.tap, "delete_custom_food_cancel", null);
    }
}
