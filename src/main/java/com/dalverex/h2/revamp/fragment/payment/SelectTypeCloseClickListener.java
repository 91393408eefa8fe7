/*
 * Closes the select-type screen by finishing the host activity, playing slide_down on the exit.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class SelectTypeCloseClickListener implements View.OnClickListener {

    final SelectTypeFragment fragment;

    SelectTypeCloseClickListener(SelectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
        // Must come after finish() to apply to this exit; 0 gives no animation to the screen shown
        // beneath.
        fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
    }
}
