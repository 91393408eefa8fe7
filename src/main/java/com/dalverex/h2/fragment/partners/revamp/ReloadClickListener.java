/*
 * Click listener that calls goBack on the add-partner screen, exactly like the refresh listener.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final AddPartnerFragment fragment;

    ReloadClickListener(AddPartnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.goBack();
    }
}
