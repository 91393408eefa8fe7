/*
 * Cancel handler for the entry screen. It finishes the host activity and sets slide_down as the
 * exit animation with no enter animation. It then logs a cancel event under A1C_New_Start.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class CancelClickListener implements View.OnClickListener {

    final A1CEntryFragment fragment;

    CancelClickListener(final A1CEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
        fragment.trackEvent("A1C_New_Start", "cancel", null);
    }
}
