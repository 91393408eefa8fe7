/*
 * Handles Next on the entry screen. It parses the field with the locale-aware parser and validates
 * the number against the saved unit. If valid, it stores the number on fragment.a1c and opens the
 * confirm fragment with that record in the bundle under "A1C_ENTRY". Any exception along the way
 * shows the a1c_point_value message in a dialog with a close button.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class NextClickListener implements View.OnClickListener {

  final A1CEntryFragment fragment;

  NextClickListener(final A1CEntryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    try {
      Float a1cReadingValue = H2Utils.parseLocalizedFloat(fragment.a1cValueET.getText().toString());
      // When validation fails, this listener does nothing further and the screen stays as it is.
      if (fragment.validateValue(a1cReadingValue, AppPreferences.getA1cUnitType())) {
        // keep entered value
        fragment.a1c.setA1cValue(a1cReadingValue.doubleValue());
        // dispatch the next fragment
        Bundle bundle = new Bundle();
        // The record goes into the bundle only after its value has been set on the line above.
        bundle.putSerializable("A1C_ENTRY", fragment.a1c);
        fragment.navigateTo(A1CConfirmFragment.class.getName(), bundle);
        Map<Integer, String> eventArg = new HashMap<>();
        // Event argument 1 is the parsed value as text, for example "6.5".
        eventArg.put(1, a1cReadingValue.toString());
        fragment.trackEvent("A1C_New_Start", "next", eventArg);
      }
    } catch (Exception ex) {
      DialogHelper.showDialog(
          fragment.getActivity(),
          0,
          fragment.getString(R.string.a1c_point_value),
          R.string.close,
          null);
    }
  }
}
