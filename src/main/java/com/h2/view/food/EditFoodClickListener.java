/*
 * Click handler that only asks the custom food editor fragment to go back.
 */
package com.h2.view.food;

import android.view.View;

class EditFoodClickListener implements View.OnClickListener {
    final EditCustomFoodFragment fragment;

    EditFoodClickListener(EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
