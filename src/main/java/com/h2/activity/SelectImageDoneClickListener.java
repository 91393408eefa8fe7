/*
 * On click, has the image picker call bindViews and then finish.
 */
package com.h2.activity;

import android.view.View;

class SelectImageDoneClickListener implements View.OnClickListener {
    final SelectImageActivity activity;

    SelectImageDoneClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bindViews();
        activity.finish();
    }
}
