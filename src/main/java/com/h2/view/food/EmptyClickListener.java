/*
 * Click handler that keeps a reference to its save listener host and does nothing when clicked.
 */
package com.h2.view.food;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final SaveFoodClickListener host;

    EmptyClickListener(SaveFoodClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // empty
    }
}
