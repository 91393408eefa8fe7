/*
 * Focus handler for the custom food editor fields. Gaining focus clears the hint of an empty
 * field, and logs a nutrition entry for every field except the name. When the name field loses
 * focus, the done button is enabled only for a non-empty name that differs from the placeholder
 * string, and the name is logged. When a nutrition field loses focus, the fields are checked in
 * the order calories, proteins, fat, carbohydrate, starting at that field. The first empty one has
 * its quantity cleared and its estimate shown as the hint.
 */
package com.h2.view.food;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.h2.model.food.NutritionCategory;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class FoodFocusChangeListener implements View.OnFocusChangeListener {
    final EditCustomFoodFragment fragment;

    FoodFocusChangeListener(EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ( hasFocus ) {
            EditText editText = (EditText)v;
            if (
                    editText.getText().toString().equals("")) {
                editText.setHint("");
            }
            if(v.getId()!=R.id.food_name_edit_text){
                Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details", Analytics.userAction, Analytics.tap, "enter_nutrition", null);
            }
        }else{
            String foodName;
            switch(v.getId()) {
                case R.id.food_name_edit_text:
                    foodName = fragment.foodNameEditText.getText().toString();
                    // Comparing with the cust_food_details_name string means that text counts as
                    // no name.
                    fragment.updateDoneButton(!TextUtils.isEmpty(foodName) && !foodName.equals(H2Application.getInstance().getString(R.string.cust_food_details_name)));
                    if (!TextUtils.isEmpty(foodName)) {
                        Map<Integer, String> attributes = new HashMap<Integer, String>();
                        attributes.put(1, foodName);
                        Analytics.logEventWithParamsLegacy(H2Application.getInstance(), "Custom_Food_Details", Analytics.userAction, Analytics.input, (String) v.getTag(), null, attributes);
                    }
                    // This return keeps the name field from ever reaching the nutrition checks
                    // below.
                    return;
                case R.id.food_calories_edit_text:
                    // A filled field falls through to check the following nutrition fields
                    if (TextUtils.isEmpty(fragment.foodCaloriesEditText.getText().toString())) {
                        // An empty field clears the stored quantity and shows the food's estimate,
                        // rounded, as the hint; for example, an estimate of 12.6 shows 13.
                        fragment.editingFood.setNutritionQuantity(NutritionCategory.CALORIES, null);
                        fragment.foodCaloriesEditText.setHint(String.valueOf(Math.round(fragment.editingFood.getEstimatedCalories())));
                        return;
                    }
                // Reached directly for the proteins field, or by falling through from a filled
                // calories field. For example, leaving calories at 120 with proteins empty resets
                // proteins here.
                case R.id.food_proteins_edit_text:
                    if (TextUtils.isEmpty(fragment.foodProteinsEditText.getText().toString())) {
                        fragment.editingFood.setNutritionQuantity(NutritionCategory.PROTEIN, null);
                        fragment.foodProteinsEditText.setHint(String.valueOf(Math.round(fragment.editingFood.getEstimatedProteins())));
                        return;
                    }
                case R.id.food_fat_edit_text:
                    if (TextUtils.isEmpty(fragment.foodFatEditText.getText().toString())) {
                        fragment.editingFood.setNutritionQuantity(NutritionCategory.FAT, null);
                        fragment.foodFatEditText.setHint(String.valueOf(Math.round(fragment.editingFood.getEstimatedFat())));
                        return;
                    }
                    // After a filled fat field, break moves on to the carbohydrate check below.
                    break;
                case R.id.food_carbohydrate_edit_text:
                    break;
                default:
                    // Fields without a case here are left unchanged.
                    return;
            }
            // Reached only when every field from the one that lost focus up to fat is filled; the
            // tap is logged only if carbohydrate is filled too.
            if (TextUtils.isEmpty(fragment.foodCarbohydrateEditText.getText().toString())) {
                fragment.editingFood.setNutritionQuantity(NutritionCategory.CARBOHYDRATE, null);
                fragment.foodCarbohydrateEditText.setHint(String.valueOf(Math.round(fragment.editingFood.getEstimatedCarbohydrate())));
            }else{
                Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details", Analytics.userAction, Analytics.tap, (String) v.getTag(), null);
            }
        }
    }
}
