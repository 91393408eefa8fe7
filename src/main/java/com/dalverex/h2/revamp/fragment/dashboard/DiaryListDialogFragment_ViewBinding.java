/*
 * Binds DiaryListDialogFragment's cancel row, list and title from its inflated layout, and routes
 * the cancel row's clicks to the fragment. The Utils.findRequired calls throw if any of the three
 * ids is missing from the layout. unbind nulls the fields and detaches the listener; a second call
 * throws IllegalStateException because target is already null.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DiaryListDialogFragment_ViewBinding implements Unbinder {
  private DiaryListDialogFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View cancelView;

  public DiaryListDialogFragment_ViewBinding(final DiaryListDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_cancel, "field 'cancelLayout' and method 'onClick'");
    target.cancelLayout = Utils.castView(view, R.id.select_cancel, "field 'cancelLayout'", LinearLayout.class);
    cancelView = view;
    view.setOnClickListener(new DiaryListClickListener(this, target));
    target.mDiaryListView = Utils.findRequiredViewAsType(source, R.id.list_diaries, "field 'mDiaryListView'", StickyListHeadersListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.diary_list_dialog_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DiaryListDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeat call hits the guard above.
    this.target = null;

    target.cancelLayout = null;
    target.mDiaryListView = null;
    target.mTitle = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
