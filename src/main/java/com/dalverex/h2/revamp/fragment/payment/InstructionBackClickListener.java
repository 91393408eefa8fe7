/*
 * Plain, undebounced listener that sends any click on its view to InstructionFragment.goBack and
 * ignores which view was clicked.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

class InstructionBackClickListener implements View.OnClickListener {
    final InstructionFragment fragment;

    InstructionBackClickListener(InstructionFragment instructionFragment) {
        fragment = instructionFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
