/*
 * Click listener for the add-partner screen that ignores every click; its onClick body is empty.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final AddPartnerFragment fragment;

    NoOpClickListener(AddPartnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
