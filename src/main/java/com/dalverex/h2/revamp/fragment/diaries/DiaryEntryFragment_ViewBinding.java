/*
 * Wires a DiaryEntryFragment to its inflated layout. The constructor assigns the glucose field,
 * the unit label and the unit-change link, and attaches debouncing click listeners that call
 * showUnitSettingDialog and syncWithCable. The two clicked views are kept in fields so that unbind
 * can detach their listeners after it clears the fragment's view fields.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DiaryEntryFragment_ViewBinding implements Unbinder {
  private DiaryEntryFragment target;

  private View changeUnitTextView;

  private View cableSyncButtonView;

  public DiaryEntryFragment_ViewBinding(final DiaryEntryFragment target, View source) {
    this.target = target;

    View view;
    target.glucoseVlaue = Utils.findRequiredViewAsType(source, R.id.glucose_value_edit, "field 'glucoseVlaue'", EditText.class);
    target.glucoseUnit = Utils.findRequiredViewAsType(source, R.id.glucose_unit, "field 'glucoseUnit'", TextView.class);
    // One lookup serves both the field and the click handler, so a missing view fails with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.change_unit_text, "field 'chageUnitText' and method 'showUnitSettingDialog'");
    target.chageUnitText = Utils.castView(view, R.id.change_unit_text, "field 'chageUnitText'", TextView.class);
    changeUnitTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showUnitSettingDialog();
      }
    });
    // The sync layout has a click handler but no field on the fragment.
    view = Utils.findRequiredView(source, R.id.cable_sync_button_layout, "method 'syncWithCable'");
    cableSyncButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncWithCable();
      }
    });
  }

  @Override
  public void unbind() {
    DiaryEntryFragment target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glucoseVlaue = null;
    target.glucoseUnit = null;
    target.chageUnitText = null;

    changeUnitTextView.setOnClickListener(null);
    changeUnitTextView = null;
    cableSyncButtonView.setOnClickListener(null);
    cableSyncButtonView = null;
  }
}
