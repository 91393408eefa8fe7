/*
 * Applies a filter chosen in a selection dialog by storing it on the fragment, reloading data and
 * updating the action bar's filter label.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class FilterSelectionHandler implements ItemSelectedListener {
  final DashBoardWrapperFragment fragment;

  FilterSelectionHandler(DashBoardWrapperFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(KeyValue item) {
    fragment.filterValue = item;
    fragment.loadData();
    // The label is set from the item's key and is skipped when there is no action bar.
    if (fragment.getActionBar() != null) {
      fragment.getActionBar().setFilterText(fragment.filterValue.getKey());
    }
  }
}
