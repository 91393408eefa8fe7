/*
 * Focus handler for the "other" unit field: gaining focus makes it the selected option, restoring
 * the colours of any earlier selection, highlighting this option and raising the soft keyboard;
 * losing focus hides the keyboard through the fragment.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evvezo.cn.android.h2syncapp.R;

class CustomMedUnitsFocusListener implements View.OnFocusChangeListener {
  final CustomMedUnitsFragment fragment;

  CustomMedUnitsFocusListener(CustomMedUnitsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if(hasFocus) {
      if(R.id.unit_other_option != fragment.selectedId) {
        // A selectedId of -1 means no option was picked yet, so there is no earlier option view to
        // restyle.
        if(fragment.selectedId != -1) {
          fragment.selectedOption.setBackgroundColor(fragment.getResources().getColor(R.color.white));
          fragment.selectedOptionText.setTextColor(fragment.getResources().getColor(R.color.tab_selected_color));
        }

        fragment.otherOption.setBackgroundColor(fragment.getResources().getColor(R.color.tab_selected_color));
        fragment.otherOptionText.setTextColor(fragment.getResources().getColor(R.color.white));
        fragment.otherOptionText.setHint("");
        // The selection lives in three fragment fields that must change together: the id, the
        // option layout and its text view.
        fragment.selectedId = R.id.unit_other_option;
        fragment.selectedOption = fragment.otherOption;
        fragment.selectedOptionText = fragment.otherOptionText;
        ((InputMethodManager)fragment.getActivity().getSystemService("input_method")).showSoftInput(fragment.selectedOptionText, 1);
      }
    }
    else {
      fragment.hideKeyboard(view);
    }
  }
}
