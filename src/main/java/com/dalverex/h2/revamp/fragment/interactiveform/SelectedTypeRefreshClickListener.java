/*
 * Forwards a tap to the selection-type fragment's goBack(). The fragment decides what going back
 * means, and the tapped view is ignored.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

/**
 * Click listener of SelectedTypeFragment that goes back.
 */
class SelectedTypeRefreshClickListener implements View.OnClickListener {
    final SelectedTypeFragment fragment;

    SelectedTypeRefreshClickListener(SelectedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
