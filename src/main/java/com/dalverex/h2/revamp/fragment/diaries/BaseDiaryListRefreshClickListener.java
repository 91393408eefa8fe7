/*
 * Click handler that calls showFilterDialog on the BaseDiaryListFragment it was built with, once
 * for every click it receives.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class BaseDiaryListRefreshClickListener implements View.OnClickListener {

    final BaseDiaryListFragment fragment;

    BaseDiaryListRefreshClickListener(final BaseDiaryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.showFilterDialog();
    }

}
