/*
 * Binds the entry fragment's six view fields to views in the inflated layout and later clears
 * them. The constructor looks up each view by id and stores it in the target. unbind sets the same
 * fields and the target reference to null. A second unbind call throws IllegalStateException.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class A1CEntryFragment_ViewBinding implements Unbinder {
  private A1CEntryFragment target;

  public A1CEntryFragment_ViewBinding(A1CEntryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.a1cValueET = Utils.findRequiredViewAsType(source, R.id.a1c_value_edit, "field 'a1cValueET'", CustomEditText.class);
    target.keyboardGird = Utils.findRequiredViewAsType(source, R.id.keyboard_grid, "field 'keyboardGird'", GridView.class);
    target.changeUnitTV = Utils.findRequiredViewAsType(source, R.id.txt_change_unit, "field 'changeUnitTV'", TextView.class);
    target.a1cTitleTv = Utils.findRequiredViewAsType(source, R.id.a1c_title, "field 'a1cTitleTv'", TextView.class);
    target.a1cValueLayout = Utils.findRequiredViewAsType(source, R.id.a1c_value_layout, "field 'a1cValueLayout'", RelativeLayout.class);
    target.unitTV = Utils.findRequiredViewAsType(source, R.id.a1c_unit, "field 'unitTV'", TextView.class);
  }

  @Override
  public void unbind() {
    A1CEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind hits the null check above.
    this.target = null;

    target.a1cValueET = null;
    target.keyboardGird = null;
    target.changeUnitTV = null;
    target.a1cTitleTv = null;
    target.a1cValueLayout = null;
    target.unitTV = null;
  }
}
