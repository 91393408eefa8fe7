/*
 * Closes the oral-medicine type screen by going back, the same way the back control does, without
 * saving or logging.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class OralTypeCloseClickListener implements View.OnClickListener {
    final OralTypeFragment fragment;

    OralTypeCloseClickListener(OralTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
