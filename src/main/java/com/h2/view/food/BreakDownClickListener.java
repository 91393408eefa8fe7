/*
 * Click handler that takes the user back by calling goBack on the custom food breakdown fragment
 * it was given.
 */
package com.h2.view.food;

import android.view.View;

class BreakDownClickListener implements View.OnClickListener {

    final CustomFoodBreakDownFragment fragment;

    BreakDownClickListener(CustomFoodBreakDownFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
