/*
 * Leaves the photo selection screen when cancel is tapped, the same way back does.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class PhotoSelectCancelListener implements View.OnClickListener {
    final PhotoSelectFragment fragment;
    PhotoSelectCancelListener(PhotoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
