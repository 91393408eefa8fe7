/*
 * Closes the image picker on click, without the bindViews call that the done button makes first.
 */
package com.h2.activity;

import android.view.View;

class SelectImageCancelClickListener implements View.OnClickListener {
    final SelectImageActivity activity;

    SelectImageCancelClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
