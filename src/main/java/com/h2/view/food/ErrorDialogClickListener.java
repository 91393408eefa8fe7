/*
 * Click listener for the close button of the server-error dialog; it holds the
 * CustomFoodErrorListener that created it.
 */
package com.h2.view.food;

import android.view.View;

class ErrorDialogClickListener implements View.OnClickListener {

    final CustomFoodErrorListener owner;

    ErrorDialogClickListener(final CustomFoodErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
    }
}
