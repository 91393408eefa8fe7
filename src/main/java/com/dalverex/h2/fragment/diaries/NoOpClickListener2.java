/*
 * Click handler whose onClick does nothing. It only keeps the CameraClickListener it was given.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final CameraClickListener owner;

    NoOpClickListener2(CameraClickListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
    }
}
