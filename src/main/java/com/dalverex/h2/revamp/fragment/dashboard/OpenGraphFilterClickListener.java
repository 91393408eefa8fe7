/*
 * Opens the graph filter dialog with the current filter and wires its selection back to the
 * fragment.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.revamp.fragment.BaseFilterDialog;
import com.dalverex.h2.revamp.fragment.GraphFilterDialog;

class OpenGraphFilterClickListener implements View.OnClickListener {
  final DashBoardWrapperFragment fragment;

  OpenGraphFilterClickListener(DashBoardWrapperFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Bundle bundle = new Bundle();
    // The current filter is passed under FILTER_OBJ, and the fragment's filterSelectionListener
    // receives whichever item the user picks.
    bundle.putSerializable("FILTER_OBJ", fragment.filterValue);
    BaseFilterDialog dialog = new GraphFilterDialog();
    dialog.setClickListener(fragment.filterSelectionListener);
    // The dialog is shown with the tag graphFilterDialog and the bundle built above.
    fragment.showDialogFragment(dialog, "graphFilterDialog", bundle);
  }
}
