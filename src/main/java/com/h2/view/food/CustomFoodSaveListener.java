/*
 * Success callback for a custom-food save. It parses the response data into a CustomFood and
 * copies the server's ID and image URLs onto the fragment's editingFood. It then adds or updates
 * that food in the FoodListManager singleton, depending on isNewFood, and persists the list.
 * Finally it dismisses the progress dialog and calls goBack.
 */
package com.h2.view.food;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodListManager;

class CustomFoodSaveListener implements ResultCallback<SimpleResponse> {

    final EditCustomFoodFragment fragment;

    CustomFoodSaveListener(final EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final SimpleResponse response) {
        CustomFood customFood = ApiResponseParser.parseCustomFood(response.data);

        if (fragment.editingFood.getId() != customFood.getId()) {
            //update ID for newly created food
            fragment.editingFood.setId(customFood.getId());
        }

        fragment.editingFood.setImageUrl(customFood.getImageUrl());
        fragment.editingFood.setThumbnailUrl(customFood.getThumbnailUrl());

        if (fragment.isNewFood) {
            FoodListManager.getInstance().addNewCustomFood(fragment.editingFood);
        }
        else {
            FoodListManager.getInstance().updateCustomFood(fragment.editingFood);
        }
        // This runs after either branch, so the stored preference list reflects both adds and
        // updates.
        FoodListManager.getInstance().updatePreferenceCustomFoodList();

        fragment.progressDialog.dismissDialog();

        fragment.goBack();
    }
}
