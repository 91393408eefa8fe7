/*
 * Form for creating or editing a custom medicine's name, type and unit. loadArguments is called
 * from both onActivityCreated and restoreState; it fills the Medicine, the two custom lists and
 * the mode flags from a bundle and shows them in the views. onActivityCreated then records the
 * name, type, unit and custom unit so hasChanges can compare against them. Clicks on the type and
 * unit rows, the delete button and the action-bar buttons go to separate listener objects, each
 * constructed with this fragment. isInputValid, clearUnitIfNotOthers and hasChanges all read the
 * shared customMedicine.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.Medicine;
import com.evvezo.cn.android.h2syncapp.R;
import com.h2.medication.MedicationCatalog;

import java.util.ArrayList;

public class CustomMedicineFragment extends CommonFragment {

  private CustomActionBar actionBar;
  
  @BindView(R.id.medication_name_edit_text)
  EditText medicationNameEditText;
  
  @BindView(R.id.medication_type_text)
  TextView medicationTypeText;
  
  @BindView(R.id.medication_unit_text)
  TextView medicationUnitText;
  
  @BindView(R.id.medication_name_layout)
  LinearLayout medicationNameLayout;
  
  @BindView(R.id.medication_type_layout)
  LinearLayout medicationTypeLayout;
  
  @BindView(R.id.medication_unit_layout)
  LinearLayout medicationUnitLayout;
  
  @BindView(R.id.delete_medication)
  Button deleteMedicationButton;
  
  SyncProgressDialog dialog;
  
  /**
   * Medicine being edited; it is created empty when no bundle, or no CUSTOM_MEDICINE key, supplies
   * one.
   */
  Medicine customMedicine;
  
  boolean editMode = false;
  boolean addDirectly = false;
  
  /**
   * Values as loaded, compared against by hasChanges. They are taken after loadArguments, so any
   * clean-up that method applies is already included.
   */
  private String originalName = "";
  private String originalType = "";
  private String originalUnit = "";
  private String originalOtherUnit = "";
  
  /**
   * These lists stay empty unless the bundle carries PREF_CUSTOM_LIST or FULL_CUSTOM_LIST; the raw
   * cast below does not check element types.
   */
  ArrayList<Medicine> prefCustomList = new ArrayList<Medicine>();
  ArrayList<Medicine> fullCustomList = new ArrayList<Medicine>();
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_customize_medication, container, false);
    ButterKnife.bind(this, view);
    return view;
  }
  
  @Override
  public void onStart() {
    super.onStart();
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Must run before the snapshot below, because loadArguments may replace customMedicine and
    // clear an incomplete "others" unit.
    loadArguments(getArguments());
    
    if (editMode) {
      Analytics.logScreenLegacy(getActivity(), Analytics.editCustomMedication);
    } else {
      Analytics.logScreenLegacy(getActivity(), Analytics.newCustomMedication);
    }
    
    // Remember the initial values to detect unsaved changes later
    originalName = customMedicine.getName();
    originalType = customMedicine.getMedicineType();
    originalUnit = customMedicine.getUnit();
    originalOtherUnit = customMedicine.getCustomUnit();
    
    medicationTypeLayout.setOnClickListener(new CustomMedicineTypeClickListener(this));
    medicationUnitLayout.setOnClickListener(new CustomMedicineUnitClickListener(this));
    deleteMedicationButton.setOnClickListener(new CustomMedicineDeleteListener(this));
  }
  
  @Override
  public void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      loadArguments(savedInstanceState);
    }
  }
  
  @Override
  public void refreshActionBar() {
    getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    actionBar = new CustomActionBar(getActivity());
    
    // Edit mode gets a titled bar with a back button. Creating a medicine gets Cancel on the left
    // and Done on the right, each with its own listener.
    if (editMode) {
      actionBar.setMode(TitleStyle.TITLE);
      actionBar.hideFakeSpace();
      actionBar.setTitle(getString(R.string.medication_edit_custom_title));
      actionBar.showBackButton(true);
      actionBar.setBackButtonClickListener(new CustomMedicineBackListener(this));
    } else {
      actionBar.setMode(TitleStyle.CENTER_WITH_LR);
      actionBar.setCenterTitle(getString(R.string.medication_new_custom_title));
      actionBar.setTitle(getString(R.string.cancel));
      actionBar.setRightText(getString(R.string.done));
      actionBar.setRightTextVisible(true, new NewMedicineClickListener(this));
      actionBar.setBackButtonClickListener(new CancelMedicineClickListener(this));
    }
    
    getActivity().getActionBar().setCustomView(actionBar);
  }
  
  private void loadArguments(Bundle args) {
    if (args != null) {
      // Flags are only ever set to true, so reloading from a saved state can turn a mode on but
      // never off.
      if (args.containsKey("EDIT_MODE") && args.getBoolean("EDIT_MODE")) {
        editMode = true;
      }
      
      if (args.containsKey("ADD_DIRECTLY") && args.getBoolean("ADD_DIRECTLY")) {
        addDirectly = true;
      }
      
      if (args.containsKey("CUSTOM_MEDICINE")) {
        customMedicine = (Medicine) args.getSerializable("CUSTOM_MEDICINE");
      } else {
        customMedicine = new Medicine();
      }
      
      if (args.containsKey("PREF_CUSTOM_LIST")) {
        prefCustomList = (ArrayList) args.getSerializable("PREF_CUSTOM_LIST");
      }
      
      if (args.containsKey("FULL_CUSTOM_LIST")) {
        fullCustomList = (ArrayList) args.getSerializable("FULL_CUSTOM_LIST");
      }
      
    } else {
      customMedicine = new Medicine();
    }
    
    // An empty name shows the hint and explicitly clears the text, which matters when reloading
    // over a field that is already filled.
    if (!customMedicine.getName().equals("")) {
      medicationNameEditText.setText(customMedicine.getName());
    } else {
      medicationNameEditText.setHint(getResources().getString(R.string.medication_name_hint));
      medicationNameEditText.setText("");
    }
    
    // Type and unit codes are shown as MedicationCatalog names; an empty type or unit leaves the
    // label as the layout has it.
    if (!customMedicine.getMedicineType().equals("")) {
      String typeName = MedicationCatalog.getInstance().getTypeName(customMedicine.getMedicineType());
      medicationTypeText.setText(typeName);
    }
    
    if (!customMedicine.getUnit().equals("")) {
      // A custom unit is displayed exactly as typed; for example, unit "others" with custom unit
      // "drops" shows "drops".
      if (customMedicine.getUnit().equals("others")) {
        if (!customMedicine.getCustomUnit().equals("")) {
          medicationUnitText.setText(customMedicine.getCustomUnit());
        } else {
          // "others" without a custom unit counts as no unit chosen
          customMedicine.setUnit("");
          medicationUnitText.setText(getResources().getString(R.string.medication_unit_hint));
        }
      } else {
        String unitName = MedicationCatalog.getInstance().getUnitName(customMedicine.getUnit());
        medicationUnitText.setText(unitName);
      }
    }
    
    // The delete button is shown only when editing an existing medicine.
    if (editMode) {
      deleteMedicationButton.setVisibility(View.VISIBLE);
    } else {
      deleteMedicationButton.setVisibility(View.GONE);
    }
  }
  
  /**
   * Returns true only when the name, type and unit are all set and, for unit "others", a custom
   * unit is set as well. For example, name "A" with a type, unit "others" and custom unit "" gives
   * false; the same medicine with unit "mg" gives true.
   */
  final boolean isInputValid() {
    return customMedicine.getName().length() != 0
        && !customMedicine.getMedicineType().equals("")
        && !customMedicine.getUnit().equals("")
        && (!customMedicine.getUnit().equals("others")
        || !customMedicine.getCustomUnit().equals(""));
  }
  
  /**
   * Despite its name, this clears the custom unit text, and only when the unit is not "others", so
   * stale text typed on the unit screen is dropped.
   */
  final void clearUnitIfNotOthers() {
    if (!customMedicine.getUnit().equals("others")) {
      customMedicine.setCustomUnit("");
    }
  }
  
  /**
   * The custom unit counts only while the unit is "others": changing it from "drops" to "puffs"
   * under unit "mg" reports no change, while the same edit under "others" does.
   */
  final boolean hasChanges() {
    return !originalName.equals(customMedicine.getName())
        || !originalType.equals(customMedicine.getMedicineType())
        || !originalUnit.equals(customMedicine.getUnit())
        || (customMedicine.getUnit().equals("others")
        && !originalOtherUnit.equals(customMedicine.getCustomUnit()));
  }
}
