/*
 * Binds the custom-medicine form to its layout. The constructor looks up its seven views by id and
 * stores them on the fragment, and unbind nulls them again. No click listeners are attached here,
 * because the fragment sets its own. unbind may be called only once; a second call throws.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomMedicineFragment_ViewBinding implements Unbinder {
  private CustomMedicineFragment target;

  public CustomMedicineFragment_ViewBinding(CustomMedicineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class, so a mismatched
    // layout fails at bind time.
    target.medicationNameEditText = Utils.findRequiredViewAsType(source, R.id.medication_name_edit_text, "field 'medicationNameEditText'", EditText.class);
    target.medicationTypeText = Utils.findRequiredViewAsType(source, R.id.medication_type_text, "field 'medicationTypeText'", TextView.class);
    target.medicationUnitText = Utils.findRequiredViewAsType(source, R.id.medication_unit_text, "field 'medicationUnitText'", TextView.class);
    target.medicationNameLayout = Utils.findRequiredViewAsType(source, R.id.medication_name_layout, "field 'medicationNameLayout'", LinearLayout.class);
    target.medicationTypeLayout = Utils.findRequiredViewAsType(source, R.id.medication_type_layout, "field 'medicationTypeLayout'", LinearLayout.class);
    target.medicationUnitLayout = Utils.findRequiredViewAsType(source, R.id.medication_unit_layout, "field 'medicationUnitLayout'", LinearLayout.class);
    target.deleteMedicationButton = Utils.findRequiredViewAsType(source, R.id.delete_medication, "field 'deleteMedicationButton'", Button.class);
  }

  @Override
  public void unbind() {
    CustomMedicineFragment target = this.target;
    // target is cleared before the view fields, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicationNameEditText = null;
    target.medicationTypeText = null;
    target.medicationUnitText = null;
    target.medicationNameLayout = null;
    target.medicationTypeLayout = null;
    target.medicationUnitLayout = null;
    target.deleteMedicationButton = null;
  }
}
