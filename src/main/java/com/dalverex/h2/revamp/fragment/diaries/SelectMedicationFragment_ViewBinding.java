/*
 * Butter Knife binding for SelectMedicationFragment. The constructor finds each required view by
 * id in the inflated layout, casts it, and stores it in the fragment's field; it also attaches a
 * click listener to the add/remove text. unbind clears those fields and the listener, and throws
 * if called a second time.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class SelectMedicationFragment_ViewBinding implements Unbinder {
  private SelectMedicationFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field is cleared.
   */
  private View addMedicationTextView;

  public SelectMedicationFragment_ViewBinding(final SelectMedicationFragment target,
      View view) {
    this.target = target;

    View clickView;
    // findRequiredViewAsType throws if an id is absent or the view is of another type, and names
    // the field in the message.
    target.insulinLayout = Utils.findRequiredViewAsType(view, R.id.insulin_layout, "field 'insulinLayout'", LinearLayout.class);
    target.oralLayout = Utils.findRequiredViewAsType(view, R.id.oral_layout, "field 'oralLayout'", LinearLayout.class);
    target.insulinListview = Utils.findRequiredViewAsType(view, R.id.insulin_listview, "field 'insulinListview'", ExpandableListView.class);
    target.oralListview = Utils.findRequiredViewAsType(view, R.id.oral_listview, "field 'oralListview'", ExpandableListView.class);
    target.customListview = Utils.findRequiredViewAsType(view, R.id.custom_listview, "field 'customListview'", ExpandableListView.class);
    target.customLayout = Utils.findRequiredViewAsType(view, R.id.custom_layout, "field 'customLayout'", LinearLayout.class);
    target.addNewCustomLayout = Utils.findRequiredViewAsType(view, R.id.add_new_custom_layout, "field 'addNewCustomLayout'", LinearLayout.class);
    // This view is both a field and a click target, so it is looked up once and then cast. Its
    // listener is a FragmentClickDelegate built from this binding and the target.
    clickView = Utils.findRequiredView(view, R.id.add_remove_medication, "field 'addMedicationText' and method 'onClick'");
    target.addMedicationText = Utils.castView(clickView, R.id.add_remove_medication, "field 'addMedicationText'", TextView.class);
    addMedicationTextView = clickView;
    clickView.setOnClickListener(new FragmentClickDelegate(this, target));
    target.carbsLabelText = Utils.findRequiredViewAsType(view, R.id.carbs_label, "field 'carbsLabelText'", TextView.class);
    target.carbsUnitText = Utils.findRequiredViewAsType(view, R.id.carbs_unit_text, "field 'carbsUnitText'", TextView.class);
    target.carbsEditText = Utils.findRequiredViewAsType(view, R.id.carbs_value_edit_text, "field 'carbsEditText'", CustomEditText.class);
  }

  @Override
  public void unbind() {
    SelectMedicationFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.insulinLayout = null;
    target.oralLayout = null;
    target.insulinListview = null;
    target.oralListview = null;
    target.customListview = null;
    target.customLayout = null;
    target.addNewCustomLayout = null;
    target.addMedicationText = null;
    target.carbsLabelText = null;
    target.carbsUnitText = null;
    target.carbsEditText = null;

    // Removes the listener set in the constructor before the stored view reference is dropped.
    addMedicationTextView.setOnClickListener(null);
    addMedicationTextView = null;
  }
}
