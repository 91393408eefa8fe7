/*
 * Returns from the weight edit screen by calling goBack on its fragment, whatever view was
 * clicked.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class EditWeightDoneClickListener implements View.OnClickListener {
    final EditWeightFragment fragment;

    EditWeightDoneClickListener(EditWeightFragment editWeightFragment) {
        fragment = editWeightFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
