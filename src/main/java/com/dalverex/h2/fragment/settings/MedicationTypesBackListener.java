/*
 * Back control of the medication types screen; a click asks the fragment to go back, with no other
 * effect.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class MedicationTypesBackListener implements View.OnClickListener {

    final MedicationTypesFragment fragment;

    MedicationTypesBackListener(MedicationTypesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
