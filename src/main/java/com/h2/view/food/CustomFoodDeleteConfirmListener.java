/*
 * Confirm handler for deleting a custom food from the list's long-press dialog. Without a network,
 * it shows a no-connection dialog and deletes nothing. Otherwise it shows the adapter's progress
 * dialog, removes the food from the food list manager, sends the delete request with the adapter's
 * result and list callbacks, and logs the confirmation.
 */
package com.h2.view.food;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodListManager;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

class CustomFoodDeleteConfirmListener implements View.OnClickListener {
    final CustomFoodLongClickListener listener;
    final CustomFood customFood;

    CustomFoodDeleteConfirmListener(CustomFoodLongClickListener listener, CustomFood customFood) {
        this.listener = listener;
        this.customFood = customFood;
    }

    @Override
    public void onClick(View v) {
        H2Application app = H2Application.getInstance();
        // The network is checked first, so the local list stays unchanged when the request cannot
        // be sent.
        if (!NetworkUtils.isNetworkAvailable(app)) {
            DialogHelper.showDialog(listener.adapter.activity, 0, app.getString(R.string.no_internet_connection), R.string.close, new NoInternetDismissListener(this));
        } else {
            listener.adapter.progressDialog.show();
            FoodListManager.getInstance().deleteCustomFood(customFood);
            H2Api.deleteRecord(app, customFood.getId(), listener.adapter.simpleResponseCallback, listener.adapter.foodListCallback);
            Analytics.logEventLegacy(app, "Custom_Food_List", Analytics.userAction, Analytics.tap, "delete_custom_food_confirmed", null);
        }
    }
}
