/*
 * Forwards a tap to the text-type fragment's goBack(). The fragment decides what going back means,
 * and the tapped view is ignored.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

/**
 * Click listener of TextTypeFragment that goes back.
 */
class TextTypeRefreshClickListener implements View.OnClickListener {
    final TextTypeFragment fragment;

    TextTypeRefreshClickListener(TextTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
