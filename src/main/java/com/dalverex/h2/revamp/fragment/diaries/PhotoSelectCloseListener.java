/*
 * Leaves the photo selection screen when close is tapped, the same way back does.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class PhotoSelectCloseListener implements View.OnClickListener {
    final PhotoSelectFragment fragment;
    PhotoSelectCloseListener(PhotoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
