/*
 * Connects OralTypeFragment's oralListView field to the inflated layout: the constructor looks up
 * the required oral_listview view in source and casts it to ListView, and unbind clears the field
 * again.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class OralTypeFragment_ViewBinding implements Unbinder {
  private OralTypeFragment target;

  public OralTypeFragment_ViewBinding(OralTypeFragment target, View source) {
    this.target = target;

    target.oralListView = Utils.findRequiredViewAsType(source, R.id.oral_listview, "field 'oralListView'", ListView.class);
  }

  @Override
  public void unbind() {
    OralTypeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oralListView = null;
  }
}
