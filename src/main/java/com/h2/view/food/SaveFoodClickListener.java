/*
 * Handles the done tap in the custom-food editor. With no network it shows a no-connection dialog,
 * and with an empty name it does nothing. Otherwise it stores the typed name on editingFood and
 * logs it. If editingFood equals originalFood it goes straight back; if not, it shows the progress
 * dialog and sends the food as JSON with its image URL. New foods use uploadDiaryWithFile and
 * existing ones use putDiaryWithFile with their ID, both reporting through the fragment's
 * responseCallback and photoListener.
 */
package com.h2.view.food;

import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class SaveFoodClickListener implements View.OnClickListener {

    final EditCustomFoodFragment fragment;

    SaveFoodClickListener(final EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (!NetworkUtils.isNetworkAvailable(H2Application.getInstance())) {
            DialogHelper.showDialog(fragment.getActivity(), 0, fragment.getString(R.string.no_internet_connection),
                    R.string.close, new EmptyClickListener(this));
        }
        else if (!TextUtils.isEmpty(fragment.foodNameEditText.getText().toString())) {
            final String customName = fragment.foodNameEditText.getText().toString();
            // The name is set before the equality check, so a renamed food no longer equals
            // originalFood and gets saved.
            fragment.editingFood.setCustomName(customName);

            //analytics
            final Map<Integer, String> dimens = new HashMap<>();
            // Analytics dimension 1 carries the food name.
            dimens.put(1, customName);
            Analytics.logEventWithParamsLegacy(H2Application.getInstance(), "food_name",
                    Analytics.userAction, Analytics.tap, "done", null, dimens);

            if (fragment.originalFood.equals(fragment.editingFood)) {
                fragment.goBack();
            }
            else {
                // The request is asynchronous; CustomFoodSaveListener and CustomFoodErrorListener
                // each dismiss this dialog when they run.
                fragment.progressDialog.showWithTimeout(false);

                if (fragment.isNewFood) {
                    H2Api.uploadDiaryWithFile(H2Application.getInstance(),
                                              fragment.editingFood.getImageUrl(),
                                              ApiResponseParser.customFoodToJson(fragment.editingFood),
                                              fragment.responseCallback,
                                              fragment.photoListener);
                }
                else {
                    H2Api.putDiaryWithFile(H2Application.getInstance(),
                                           fragment.editingFood.getId(),
                                           fragment.editingFood.getImageUrl(),
                                           ApiResponseParser.customFoodToJson(fragment.editingFood),
                                           fragment.responseCallback,
                                           fragment.photoListener);
                }

                Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details",
                        Analytics.userAction, Analytics.tap, "done", null);
            }
        }
    }
}
