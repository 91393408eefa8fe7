/*
 * Leaves the insulin type screen by calling goBack on its fragment, whatever view was clicked.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class InsulinTypeDoneClickListener implements View.OnClickListener {
    final InsulinTypeFragment fragment;

    InsulinTypeDoneClickListener(InsulinTypeFragment insulinTypeFragment) {
        fragment = insulinTypeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
