/*
 * Dismisses the graphs fragment's tutorial dialog when the attached view is clicked.
 */
package com.dalverex.h2.fragment;

import android.view.View;

class GraphsDialogDismissListener implements View.OnClickListener {
    final GraphsFragment fragment;

    GraphsDialogDismissListener(GraphsFragment _graphsFragment) {
        fragment = _graphsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tutorialDialog.dismiss();
    }
}
