/*
 * Screen for picking the unit of a custom medicine, either one of four fixed options or a
 * free-text unit. onActivityCreated reads the medicine and the mode flags from the arguments and
 * highlights the stored unit through selectUnit. onClick moves the highlight between the options.
 * goBackWithResult writes the chosen unit and the typed text back into the medicine and passes it,
 * with the same flags, to the previous screen. selectedId, selectedOption and selectedOptionText
 * together track the highlighted option and are shared by all three paths, with -1 meaning nothing
 * is selected.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.Medicine;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class CustomMedUnitsFragment extends CommonFragment {

  private CustomActionBar actionBar;
  
  /**
   * Both flags only switch from false to true here, and they are passed back unchanged in the
   * result bundle.
   */
  private boolean editMode = false;
  private boolean addDirectly = false;
  
  /**
   * R.id of the highlighted option, or -1 when none is highlighted; selectedOption and
   * selectedOptionText must then point at that option's layout and its first child.
   */
  int selectedId = -1;
  LinearLayout selectedOption;
  TextView selectedOptionText;
  
  private Medicine customMedicine;
  
  @BindView(R.id.unit_tablet_option)
  LinearLayout tabletOption;
  
  @BindView(R.id.unit_unit_option)
  LinearLayout unitOption;
  
  @BindView(R.id.unit_mg_option)
  LinearLayout mgOption;
  
  @BindView(R.id.unit_ml_option)
  LinearLayout mlOption;
  
  @BindView(R.id.unit_other_option)
  LinearLayout otherOption;
  
  /**
   * Free-text unit entry; its text is what goBackWithResult stores as the custom unit.
   */
  @BindView(R.id.medication_name_edit_text)
  EditText otherOptionText;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cust_medication_units, container, false);
    ButterKnife.bind(this, view);
    return view;
  }
  
  @Override
  public void onStart() {
    super.onStart();
    Analytics.logScreenLegacy(getActivity(), Analytics.customMedicationUnit);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    Bundle args = getArguments();
    
    if (args != null) {
      // A key that is present with the value false leaves the flag as it was, so only an explicit
      // true switches it on.
      if (args.containsKey("EDIT_MODE") && args.getBoolean("EDIT_MODE")) {
        editMode = true;
      }
      
      if (args.containsKey("ADD_DIRECTLY") && args.getBoolean("ADD_DIRECTLY")) {
        addDirectly = true;
      }
      
      customMedicine = (Medicine) args.getSerializable("CUSTOM_MEDICINE");
      
      // Runs before the custom-unit check below so that selectedId already reflects the stored
      // unit when the text colour is chosen.
      if (!customMedicine.getUnit().equals("")) {
        selectUnit(customMedicine.getUnit());
      }
      
      if (!customMedicine.getCustomUnit().equals("")) {
        otherOptionText.setText(customMedicine.getCustomUnit());
        
        // When the other option is not highlighted, the typed unit is shown in the accent colour;
        // when it is highlighted, selectUnit has already set the highlighted option's text to
        // white.
        if (selectedId != R.id.unit_other_option) {
          otherOptionText.setTextColor(getResources().getColor(R.color.tab_selected_color));
        }
      } else {
        // With no custom unit saved, the field shows a hint instead of text.
        otherOptionText.setHint(getResources().getString(R.string.medication_unit_others_hint));
      }
      
    } else {
      customMedicine = new Medicine();
    }
    
    otherOptionText.setOnFocusChangeListener(new CustomMedUnitsFocusListener(this));
  }
  
  @Override
  public void refreshActionBar() {
    getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    
    actionBar = new CustomActionBar(getActivity());
    actionBar.setMode(TitleStyle.TITLE);
    actionBar.hideFakeSpace();
    actionBar.setTitle(getString(R.string.medication_unit_label));
    actionBar.showBackButton(true);
    actionBar.setBackButtonClickListener(new CustomMedUnitsClickListener(this));
    
    getActivity().getActionBar().setCustomView(actionBar);
  }
  
  @Override
  public boolean goBackWithResult(Bundle data) {
    Analytics.logEventLegacy(this.getActivity(), Analytics.customMedicationUnit, Analytics.userAction, Analytics.tap, "back", null);
    Bundle result = new Bundle();
    
    // With nothing selected, the medicine is returned exactly as received. Otherwise the unit
    // becomes the stored name of the highlighted option, and any typed text is kept as the custom
    // unit whatever unit was picked: choosing mg with "drops" typed gives unit "mg" and custom
    // unit "drops".
    if (selectedId != -1) {
      String unit = getUnitName(selectedId);
      customMedicine.setUnit(unit);
      if (!otherOptionText.getText().toString().equals("")) {
        customMedicine.setCustomUnit(otherOptionText.getText().toString());
        // The typed unit is logged under parameter key 1.
        Map<Integer, String> additionalData = new HashMap<>();
        additionalData.put(1, customMedicine.getCustomUnit());
        Analytics.logEventWithParamsLegacy(getActivity(), Analytics.customMedicationUnit, Analytics.userAction, Analytics.input, "custom_unit", null, additionalData);
      } else {
        // An empty field clears any custom unit carried in from the arguments.
        customMedicine.setCustomUnit("");
      }
    }
    
    result.putSerializable("CUSTOM_MEDICINE", customMedicine);
    
    if (editMode) {
      result.putBoolean("EDIT_MODE", true);
    }
    
    if (addDirectly) {
      result.putBoolean("ADD_DIRECTLY", true);
    }
    
    // The rebuilt bundle is passed up instead of the incoming data, so the caller always finds the
    // medicine under CUSTOM_MEDICINE.
    return super.goBackWithResult(result);
  }
  
  /**
   * Only the four fixed options are wired here. Every tap is logged with its unit name, even a tap
   * on the option that is already selected.
   */
  @OnClick({R.id.unit_tablet_option, R.id.unit_unit_option, R.id.unit_mg_option, R.id.unit_ml_option})
  public void onClick(View v) {
    int id = v.getId();
    
    Map<Integer, String> additionalData = new HashMap<>();
    additionalData.put(1, getUnitName(id));
    Analytics.logEventWithParamsLegacy(getActivity(), Analytics.customMedicationUnit, Analytics.userAction, Analytics.tap, "unit", null, additionalData);

    LinearLayout layout = (LinearLayout) v;
    // Assumes each option layout holds its label as its first child.
    TextView optionText = (TextView) layout.getChildAt(0);
    // Tapping the highlighted option again changes nothing apart from the analytics event above.
    if (id != selectedId) {
      
      // Reset the previously selected option to its unselected look
      if (selectedId !=  -1) {
        selectedOption.setBackgroundColor(getResources().getColor(R.color.white));
        // An empty free-text field goes back to showing its hint instead of being given a text
        // colour.
        if (selectedOptionText == otherOptionText && otherOptionText.getText().toString().equals("")) {
          otherOptionText.setHint(getResources().getString(R.string.medication_unit_others_hint));
        } else {
          selectedOptionText.setTextColor(getResources().getColor(R.color.tab_selected_color));
        }
      }
      
      layout.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
      optionText.setTextColor(getResources().getColor(R.color.white));
      
      selectedId = id;
      selectedOption = layout;
      selectedOptionText = optionText;
      
      // Picking a fixed option takes focus away from the free-text field.
      if (otherOptionText.hasFocus()) {
        otherOptionText.clearFocus();
      }
    }
  }
  
  /**
   * Maps an option id to the unit string stored in Medicine; for example, R.id.unit_mg_option
   * gives "mg", and any id not listed gives an empty string.
   */
  private String getUnitName(int id) {
    String unitName;
    switch (id) {
      case R.id.unit_tablet_option:
        unitName = "tablets";
        break;
      case R.id.unit_unit_option:
        unitName = "units";
        break;
      case R.id.unit_mg_option:
        unitName = "mg";
        break;
      case R.id.unit_ml_option:
        unitName = "ml";
        break;
      case R.id.unit_other_option:
        unitName = "others";
        break;
      default:
        unitName = "";
        break;
    }
    return unitName;
  }
  
  // Marks the option matching the stored unit as selected
  private void selectUnit(String unitName) {
    if (unitName.equals("tablets")) {
      selectedId = R.id.unit_tablet_option;
      selectedOption = tabletOption;
      selectedOptionText = (TextView) tabletOption.getChildAt(0);
    } else if (unitName.equals("units")) {
      selectedId = R.id.unit_unit_option;
      selectedOption = unitOption;
      selectedOptionText = (TextView) unitOption.getChildAt(0);
    } else if (unitName.equals("mg")) {
      selectedId = R.id.unit_mg_option;
      selectedOption = mgOption;
      selectedOptionText = (TextView) mgOption.getChildAt(0);
    } else if (unitName.equals("ml")) {
      selectedId = R.id.unit_ml_option;
      selectedOption = mlOption;
      selectedOptionText = (TextView) mlOption.getChildAt(0);
    } else if (unitName.equals("others")) {
      selectedId = R.id.unit_other_option;
      selectedOption = otherOption;
      selectedOptionText = (TextView) otherOption.getChildAt(0);
      selectedOptionText.requestFocus();
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
      imm.showSoftInput(selectedOptionText, InputMethodManager.SHOW_IMPLICIT);
    }
    
    // Applies the same highlight colours that onClick uses for a newly chosen option.
    selectedOption.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
    selectedOptionText.setTextColor(getResources().getColor(R.color.white));
  }
}
