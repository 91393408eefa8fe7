/*
 * Click handler whose onClick does nothing. It only keeps the CameraClickListener it was given.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
    final CameraClickListener owner;

    PlaceholderClickListener(CameraClickListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
    }
}
