/*
 * Connects the dialog fragment's title and list fields to views found by id in the inflated
 * layout, and clears them again. The constructor fails if either view is missing or has the wrong
 * type. unbind may run once per binding.
 */
package com.dalverex.h2.fragment.common;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ListViewDialogFragment_ViewBinding implements Unbinder {
  private ListViewDialogFragment target;

  public ListViewDialogFragment_ViewBinding(ListViewDialogFragment target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.textview_dialog_title, "field 'titleTextView'", TextView.class);
    target.optionsListView = Utils.findRequiredViewAsType(source, R.id.listview_options, "field 'optionsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ListViewDialogFragment target = this.target;
    // The first unbind nulls target, so a second call lands here and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.optionsListView = null;
  }
}
