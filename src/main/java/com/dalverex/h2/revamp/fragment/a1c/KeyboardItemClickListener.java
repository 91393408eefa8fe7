/*
 * Turns taps on the key grid into edits of the A1c field, enforcing the format for the current
 * unit. Position 9 deletes the character before the cursor. Any other position looks up its key
 * text in the array that matches the unit and separator. The text is inserted at the cursor unless
 * a format or length rule rejects it. Every path that does not return early ends by refreshing the
 * Next button.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

class KeyboardItemClickListener implements AdapterView.OnItemClickListener {

    final A1CEntryFragment fragment;

    KeyboardItemClickListener(final A1CEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
        String value = fragment.a1cValueET.getText().toString();
        String userUnit = AppPreferences.getA1cUnitType();

        // Delete is checked before the unit, so position 9 deletes in both key sets and its key
        // text is never read.
        if (item == 9) {
            // delete
            if (value.length() > 0) {
                int start = fragment.a1cValueET.getSelectionStart();
                // Deletion happens only with a collapsed cursor that is past the first character.
                // A selected range, or a cursor at 0, leaves the text unchanged.
                if (start == fragment.a1cValueET.getSelectionEnd()) {
                    if (start > 0) {
                        // The character just before the cursor is removed. For example, "6.5" with
                        // the cursor at 3 becomes "6." with the cursor at 2.
                        String first = value.substring(0, start - 1);
                        String last = value.substring(start, value.length());
                        fragment.a1cValueET.setText(first + last);
                        fragment.a1cValueET.setSelection(start - 1);
                    }
                }
            }
        } else {
            String str;

            if (userUnit.equals("%")) {
                if (fragment.decimalSeparator == ',') {
                    str = fragment.getResources().getStringArray(R.array.keyboard_with_comma)[item];
                } else {
                    str = fragment.getResources().getStringArray(R.array.keyboard_with_point)[item];
                }

                // Without a '.' or ',' yet, a value that already has two characters accepts only
                // position 11. So "12" can grow only through that key, and any other key is
                // refused.
                if (!value.contains(".") && !value.contains(",")) {
                    if (value.length() == 2 && item != 11)
                        return;
                } else {
                    // Once the value has a separator, position 11 is refused. A '.' at index 1
                    // with more than two characters, such as "6.5", also refuses any further key.
                    // "12." passes this check and is then limited by the length cap.
                    if (item == 11 ||
                            (value.indexOf(".") == 1
                                    && value.length() > 2))
                        return;
                }
            } else {
                str = fragment.getResources().getStringArray(R.array.keyboard_normal)[item];
            }

            // The length cap is measured before insertion: 4 characters under "%" (for example,
            // "12.3") and 3 under "mmol/mol" (for example, "123").
            if (value.length() == 4 || (value.length() == 3 && userUnit.equals("mmol/mol")))
                return;

            int start = fragment.a1cValueET.getSelectionStart();
            // Typing with a selected range does nothing. Only a collapsed cursor inserts.
            if (start == fragment.a1cValueET.getSelectionEnd()) {
                if (value.equals("")) {
                    fragment.a1cValueET.setText(str);
                    fragment.a1cValueET.setSelection(fragment.a1cValueET.getText().length());
                } else {
                    // A cursor at the end appends, and the cursor is moved back to the new end.
                    if (start == fragment.a1cValueET.getText().length()) {
                        //cursor is at the end of the text
                            fragment.a1cValueET.setText(value + str);
                        fragment.a1cValueET.setSelection(fragment.a1cValueET.getText().length());

                    } else {
                        //cursor is inside the text
                        String first = value.substring(0, start);
                        String last = value.substring(start, value.length());
                        fragment.a1cValueET.setText(first + str + last);
                        // The cursor moves one place past its old position, right after the
                        // inserted key.
                        fragment.a1cValueET.setSelection(start + 1);
                    }
                }
            }
        }
        // Called after every edit, so Next appears once the field is non-empty and disappears when
        // it becomes empty.
        fragment.updateNextButton();
    }
}
