/*
 * Text watcher for the custom food editor with two modes. Without a category, it sets the action
 * bar's right text to full opacity when there is text, or to 0.2 alpha when the text is empty.
 * With a category, it parses the text after each change and stores it as that nutrition quantity
 * on the food being edited, storing null for empty text.
 */
package com.h2.view.food;

import android.text.Editable;
import android.text.TextWatcher;

import com.h2.model.food.NutritionCategory;

class NutritionTextWatcher implements TextWatcher {
    final EditCustomFoodFragment fragment;
    private NutritionCategory category;

    public NutritionTextWatcher(EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }
    public NutritionTextWatcher(EditCustomFoodFragment fragment, NutritionCategory category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if(category == null){
            if(fragment.customActionBar != null){
                if(s.toString().length() > 0){
                    fragment.customActionBar.setRightTextAlpha(1.0f);
                }else{
                    fragment.customActionBar.setRightTextAlpha(0.2f);
                }
            }
        } else {
            Float quantity;
            if (s.toString().equals("")) {
                quantity = null;
            } else {
                // Float.valueOf throws NumberFormatException for text it cannot parse, so the
                // field's input must stay numeric.
                quantity = Float.valueOf(s.toString());
            }
            // Each case passes the matching category; a category without a case here is ignored.
            switch (category) {
                case CALORIES:
                    fragment.editingFood.setNutritionQuantity(NutritionCategory.CALORIES, quantity);
                    break;
                case PROTEIN:
                    fragment.editingFood.setNutritionQuantity(NutritionCategory.PROTEIN, quantity);
                    break;
                case FAT:
                    fragment.editingFood.setNutritionQuantity(NutritionCategory.FAT, quantity);
                    break;
                case CARBOHYDRATE:
                    fragment.editingFood.setNutritionQuantity(NutritionCategory.CARBOHYDRATE, quantity);
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
