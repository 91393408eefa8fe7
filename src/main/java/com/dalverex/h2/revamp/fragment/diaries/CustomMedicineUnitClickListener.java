/*
 * Opens the medication unit picker: it logs the tap under the edit or new analytics screen per
 * editMode, then passes the edit flag, the add-directly flag and the current medicine, including
 * any typed name, to CustomMedUnitsFragment.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

class CustomMedicineUnitClickListener implements View.OnClickListener {
  final CustomMedicineFragment fragment;

  CustomMedicineUnitClickListener(CustomMedicineFragment fragment) {
    
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if(fragment.editMode) {
      Analytics.logEventLegacy(fragment.getActivity(), Analytics.editCustomMedication, Analytics.userAction, Analytics.tap, "unit", null);
    }
    else {
      Analytics.logEventLegacy(fragment.getActivity(), Analytics.newCustomMedication, Analytics.userAction, Analytics.tap, "unit", null);
    }

    Bundle bundle = new Bundle();
    bundle.putBoolean("EDIT_MODE", fragment.editMode);
    bundle.putBoolean("ADD_DIRECTLY", fragment.addDirectly);
    // An empty text field keeps the stored name, so a name set earlier is not replaced by an empty
    // one.
    if(!fragment.medicationNameEditText.getText().toString().equals("")) {
      fragment.customMedicine.setName(fragment.medicationNameEditText.getText().toString());
    }

    // Focus is cleared and the keyboard hidden before the unit picker fragment is added on top.
    if(fragment.medicationNameEditText.hasFocus()) {
      fragment.medicationNameEditText.clearFocus();
      fragment.hideKeyboard(view);
    }

    bundle.putSerializable("CUSTOM_MEDICINE", fragment.customMedicine);
    fragment.addFragment(CustomMedUnitsFragment.class.getName(), bundle);
  }
}
