/*
 * Row-click listener for the diary table dialog; tapping any row clears the dialog window's
 * animations.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;
import android.widget.AdapterView;

class DiaryTableItemClickListener implements AdapterView.OnItemClickListener {

    final DiaryTableListDialogFragment fragment;

    DiaryTableItemClickListener(DiaryTableListDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Setting window animations to 0 means later show or hide transitions of this dialog window
     * run without animation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getDialog().getWindow().setWindowAnimations(0);

    }
}
