package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

/**
 * The done button only navigates back; nothing is saved here.
 */
class InsulinTypeDoneClickListener implements View.OnClickListener {
    final InsulinTypeFragment fragment;

    InsulinTypeDoneClickListener(InsulinTypeFragment insulintypefragment) {
        fragment = insulintypefragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
