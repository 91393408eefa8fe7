/*
 * Binds UnitSettingsFragment to its layout. The two unit text views go into fragment fields, and
 * the glucose and weight unit rows get debounced listeners that call the fragment's onClick.
 * unbind clears the fields, detaches both listeners and throws if called a second time.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class UnitSettingsFragment_ViewBinding implements Unbinder {
  private UnitSettingsFragment target;

  /**
   * The row views are kept only so unbind can detach their listeners; the fragment has no field
   * for these rows.
   */
  private View glucoseUnitView;

  private View weightUnitView;

  public UnitSettingsFragment_ViewBinding(final UnitSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.glucoseUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_glucose_unit, "field 'glucoseUnitTextView'", TextView.class);
    target.weightUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_weight_unit, "field 'weightUnitTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_glucose_unit, "method 'onClick'");
    glucoseUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weight_unit, "method 'onClick'");
    weightUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UnitSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glucoseUnitTextView = null;
    target.weightUnitTextView = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the fragment.
    glucoseUnitView.setOnClickListener(null);
    glucoseUnitView = null;
    weightUnitView.setOnClickListener(null);
    weightUnitView = null;
  }
}
