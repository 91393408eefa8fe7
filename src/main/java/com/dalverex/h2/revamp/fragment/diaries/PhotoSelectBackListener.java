/*
 * Leaves the photo selection screen when its back control is tapped.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class PhotoSelectBackListener implements View.OnClickListener {
    final PhotoSelectFragment fragment;
    PhotoSelectBackListener(PhotoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
