/*
 * Manages the soft keyboard for the edit screen's value field. When the field gains focus, the
 * keyboard is requested for that view with no flags and an a1c_value event is logged. When it
 * loses focus, the view is passed to the fragment's hideKeyboard.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ValueFocusChangeListener implements View.OnFocusChangeListener {

  final A1CEditFragment fragment;

  ValueFocusChangeListener(final A1CEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
      fragment.trackEvent("A1C_Edit", "a1c_value", null);
    } else {
      fragment.hideKeyboard(v);
    }
  }
}
