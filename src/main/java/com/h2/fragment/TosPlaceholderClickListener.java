/*
 * Click listener for the terms-of-service screen whose onClick does nothing, so a tap has no
 * effect.
 */
package com.h2.fragment;

import android.view.View;

class TosPlaceholderClickListener implements View.OnClickListener {
    final PeerTermOfServiceFragment fragment;

    TosPlaceholderClickListener(PeerTermOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Do nothing
    }
}
