/*
 * Connects the three option rows of MedicationTypesFragment to views found by id, and clears them
 * on unbind. As with the other binding class, a second unbind call throws.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class MedicationTypesFragment_ViewBinding implements Unbinder {
  private MedicationTypesFragment target;

  public MedicationTypesFragment_ViewBinding(MedicationTypesFragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a LinearLayout, makes the lookup throw with an error
    // message naming the field.
    target.insulinOption = Utils.findRequiredViewAsType(source, R.id.layout_medication_types_insulin, "field 'insulinOption'", LinearLayout.class);
    target.oralOption = Utils.findRequiredViewAsType(source, R.id.layout_medication_types_oral, "field 'oralOption'", LinearLayout.class);
    target.customOption = Utils.findRequiredViewAsType(source, R.id.layout_medication_types_custom, "field 'customOption'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MedicationTypesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared is what makes a repeated unbind fail at the
    // check above.
    this.target = null;

    // Clearing these lets the fragment release its old row views.
    target.insulinOption = null;
    target.oralOption = null;
    target.customOption = null;
  }
}
