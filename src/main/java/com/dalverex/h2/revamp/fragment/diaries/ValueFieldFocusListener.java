/*
 * Reacts to focus changes on the diary's measurement fields: gaining focus logs which field was
 * entered, and for the glucose field also opens the soft keyboard and enlarges its text; losing
 * focus hides the keyboard and may clear the glucose input.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class ValueFieldFocusListener implements View.OnFocusChangeListener {
  final EditDiaryFragment fragment;
  
  ValueFieldFocusListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      String field = "";
      switch (v.getId()) {
        // Only the glucose field gets extra handling: keyboard shown explicitly, hint removed and
        // text size set to 26sp.
        case R.id.glucose_value_edit_text:
          ((InputMethodManager) fragment.getActivity().getSystemService
              (Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
          fragment.glucoseValueEdit.setHint("");
          fragment.glucoseValueEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
          field = "bg";
          break;
        case R.id.systolic_value_edit_text:
          field = "systolic";
          break;
        case R.id.diastolic_value_edit_text:
          field = "diastolic";
          break;
        case R.id.pulse_value_edit_text:
          field = "pulse";
          break;
        case R.id.weight_value_edit_text:
          field = "weight";
          break;
        case R.id.body_fat_value_edit_text:
          field = "body_fat";
          break;
        default:
      }
      // Views with any other id leave field empty and are not logged.
      if (!field.isEmpty()) {
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.editDiary, Analytics.userAction, Analytics.tap, field, null);
      }
    } else {
      // The check reads the glucose field's text, not v's, so an empty glucose box is cleared
      // whichever field lost focus.
      fragment.hideKeyboard(v);
      if (fragment.glucoseValueEdit.getText().length() == 0)
        fragment.clearGlucoseInput();
    }
  }
}
