/*
 * Drives the on-screen glucose keypad. Each grid position becomes either a deletion or an inserted
 * character at the cursor. The keypad caps the length by unit and limits where key 11 may go, then
 * updates the action bar between "next" and "skip". Key labels come from one of three string
 * arrays, chosen by the user's unit and the fragment's decimal separator.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

class GlucoseKeypadListener implements AdapterView.OnItemClickListener {

    final DiaryEntryFragment fragment;

    GlucoseKeypadListener(DiaryEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        String str = fragment.glucoseVlaue.getText().toString();
        // Position 9 removes the single character before the cursor. It does this only when
        // nothing is selected and the cursor is past the start. For example, "123" with the cursor
        // at 2 becomes "13" with the cursor at 1.
        if (position == 9) {
            if (str.length() > 0) {
                int index = fragment.glucoseVlaue.getSelectionStart();
                if (index == fragment.glucoseVlaue.getSelectionEnd()) {
                    if (index > 0) {
                        String startStr = str.substring(0,
                                index - 1);
                        String endStr = str.substring(index,
                                str.length());
                        fragment.glucoseVlaue.setText(startStr
                                + endStr);
                        fragment.glucoseVlaue.setSelection(index - 1);
                    }

                }
            }
        } else {
            String unitType = AppPreferences
                    .getUserSetting()
                    .getUnitType();
            String numPressed;
            // For mmol/L, the character inserted for a position depends on the locale's decimal
            // separator, comma or point.
            if (unitType.equals("mmol/L")) {
                if (fragment.decimalSeparator == ',') {
                    numPressed = fragment.getResources()
                            .getStringArray(
                                    R.array.keyboard_with_comma)[position];
                } else {
                    numPressed = fragment.getResources().getStringArray(
                            R.array.keyboard_with_point)[position];
                }
                // Until a '.' or ',' is present, two typed characters accept only key 11. For
                // example, "12" takes key 11 but ignores other digits. Once a separator is
                // present, key 11 is refused, so it can appear at most once.
                if (!str.contains(".") && !str.contains(",")) {
                    if (str.length() == 2) {
                        if (position != 11)
                            return;
                    }
                } else {
                    if (position == 11)
                        return;
                }
            } else {
                numPressed = fragment.getResources().getStringArray(
                        R.array.keyboard_normal)[position];
            }

            // The && operators bind tighter than ||. So any text of length 4 is full, mg/dL text
            // is full at length 3, and key 11 is never accepted in mg/dL. These early returns also
            // skip the analytics event.
            if (str.length() == 4
                    || str.length() == 3
                    && unitType.equals("mg/dL")
                    || position == 11
                    && unitType.equals("mg/dL")) {
                return;
            }

            int selectionStartIndex = fragment.glucoseVlaue.getSelectionStart();
            // Characters are inserted only when the cursor is collapsed. If a range is selected,
            // the key press changes nothing.
            if (selectionStartIndex == fragment.glucoseVlaue
                    .getSelectionEnd()) {
                if (str.equals("")) {
                    fragment.glucoseVlaue.setText(numPressed);
                    fragment.glucoseVlaue.setSelection(fragment.glucoseVlaue
                            .getText().length());
                } else {
                    // When the cursor is at the end, the character is appended. Otherwise it is
                    // spliced in at the cursor, which then moves one step right. For example, "15"
                    // with the cursor at 1 plus "2" gives "125" with the cursor at 2.
                    if (selectionStartIndex == fragment.glucoseVlaue.getText()
                            .length()) {
                        fragment.glucoseVlaue.setText(str + numPressed);
                        fragment.glucoseVlaue.setSelection(fragment.glucoseVlaue
                                .getText().length());
                    } else {
                        String startStr = str.substring(0,
                                selectionStartIndex);
                        String endStr = str.substring(selectionStartIndex,
                                str.length());
                        fragment.glucoseVlaue.setText(startStr + numPressed
                                + endStr);
                        fragment.glucoseVlaue
                                .setSelection(selectionStartIndex + 1);
                    }
                }
            }
        }
        // The right action reads "next" whenever any value is present and "skip" when the field is
        // empty. This matches the empty-value handling on the next step.
        if (fragment.glucoseVlaue.getText().length() > 0) {
            fragment.actionBar
                    .setRightText(fragment.getString(R.string.next));
        } else {
            fragment.actionBar
                    .setRightText(fragment.getString(R.string.skip));
        }
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.newEntryStart, Analytics.userAction, Analytics.input, "bg", null);
    }
}
