/*
 * Binds the fragment's required ExpandableListView from the given root view into insulinListView
 * when constructed, and nulls that field on unbind. The held target is cleared on the first
 * unbind, so a second call throws IllegalStateException.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class InsulinTypeFragment_ViewBinding implements Unbinder {
  private InsulinTypeFragment fragment;

  public InsulinTypeFragment_ViewBinding(InsulinTypeFragment target, View source) {
    this.fragment = target;

    target.insulinListView = Utils.findRequiredViewAsType(source, R.id.insulin_listview, "field 'insulinListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    InsulinTypeFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.insulinListView = null;
  }
}
