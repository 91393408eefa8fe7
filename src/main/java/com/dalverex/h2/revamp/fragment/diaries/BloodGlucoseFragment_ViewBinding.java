/*
 * Assigns BloodGlucoseFragment's bound fields from the inflated layout and wires its two click
 * handlers, and unbind undoes both. Each lookup is required, so a layout missing an id fails at
 * bind time with a message naming the field or method. The two clickable views are kept so unbind
 * can detach their listeners.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Keyboard;
import com.evvezo.cn.android.h2syncapp.R;

public class BloodGlucoseFragment_ViewBinding implements Unbinder {
  private BloodGlucoseFragment target;

  private View cableSyncButtonView;

  private View changeUnitTextView;

  public BloodGlucoseFragment_ViewBinding(final BloodGlucoseFragment target, View source) {
    this.target = target;

    View view;
    target.glucoseLayout = Utils.findRequiredViewAsType(source, R.id.glucose_layout, "field 'glucoseLayout'", LinearLayout.class);
    target.glucoseVlaue = Utils.findRequiredViewAsType(source, R.id.glucose_value_edit, "field 'glucoseVlaue'", CustomEditText.class);
    target.glucoseUnit = Utils.findRequiredViewAsType(source, R.id.glucose_unit, "field 'glucoseUnit'", TextView.class);
    // One view is both the chageUnitText field and the click target for showUnitSettingDialog, so
    // it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.change_unit_text, "field 'chageUnitText' and method 'showUnitSettingDialog'");
    target.chageUnitText = Utils.castView(view, R.id.change_unit_text, "field 'chageUnitText'", TextView.class);
    changeUnitTextView = view;
    view.setOnClickListener(new BloodGlucoseUnitSettingClickListener(this, target));
    target.customH2Keyboard = Utils.findRequiredViewAsType(source, R.id.h2_custom_keyboard, "field 'customH2Keyboard'", CustomH2Keyboard.class);
    view = Utils.findRequiredView(source, R.id.cable_sync_button_layout, "method 'syncWithCable'");
    cableSyncButtonView = view;
    view.setOnClickListener(new BloodGlucoseSyncClickListener(this, target));
  }

  @Override
  public void unbind() {
    BloodGlucoseFragment target = this.target;
    // unbind may run only once; a second call throws instead of clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glucoseLayout = null;
    target.glucoseVlaue = null;
    target.glucoseUnit = null;
    target.chageUnitText = null;
    target.customH2Keyboard = null;

    // Listeners are removed as well as references, so these views stop calling back into the
    // fragment after unbinding.
    changeUnitTextView.setOnClickListener(null);
    changeUnitTextView = null;
    cableSyncButtonView.setOnClickListener(null);
    cableSyncButtonView = null;
  }
}
