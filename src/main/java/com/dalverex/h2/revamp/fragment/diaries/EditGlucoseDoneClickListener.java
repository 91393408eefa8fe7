/*
 * Returns from the glucose edit screen by calling goBack on its fragment, whatever view was
 * clicked.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class EditGlucoseDoneClickListener implements View.OnClickListener {
    final EditGlucoseFragment fragment;

    EditGlucoseDoneClickListener(EditGlucoseFragment editGlucoseFragment) {
        fragment = editGlucoseFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
