/*
 * Close control of the medication types screen; like the back listener, a click only calls the
 * fragment's goBack.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class MedicationTypesCloseListener implements View.OnClickListener {

    final MedicationTypesFragment fragment;

    MedicationTypesCloseListener(MedicationTypesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
