/*
 * Plain listener for the custom action bar's back button. Any click calls TextTypeFragment.goBack.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

class TextTypeBackClickListener implements View.OnClickListener {
    final TextTypeFragment fragment;

    TextTypeBackClickListener(TextTypeFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
