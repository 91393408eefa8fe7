/*
 * Fills SelectDayFragment's list field from the inflated layout and clears it again on unbind. A
 * missing or wrongly typed list view fails during construction.
 */
package com.dalverex.h2.fragment.partners;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class SelectDayFragment_ViewBinding implements Unbinder {
  private SelectDayFragment target;

  public SelectDayFragment_ViewBinding(SelectDayFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectDayFragment target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
