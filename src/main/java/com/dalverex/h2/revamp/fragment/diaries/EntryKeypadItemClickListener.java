package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

/**
 * Writes keypad presses into the focused field. With no focused field or no keyboard, presses are
 * ignored.
 */
class EntryKeypadItemClickListener implements AdapterView.OnItemClickListener {
    final EntryBaseFragment fragment;

    EntryKeypadItemClickListener(EntryBaseFragment entryBaseFragment) {
        fragment = entryBaseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (fragment.focusedEditText != null && fragment.getKeyboard() != null) {
            String s = fragment.focusedEditText.getText().toString();
            // position 9 is the delete key
            if (i == 9) {
                // Delete works only with a collapsed cursor past the start, e.g. "123" with cursor
                // 2 becomes "13" with cursor 1.
                if (s.length() > 0) {
                    int k = fragment.focusedEditText.getSelectionStart();
                    if (k == fragment.focusedEditText.getSelectionEnd() && k > 0) {
                        int i1 = k - 1;
                        String s2 = s.substring(0, i1);
                        String s3 = s.substring(k, s.length());
                        fragment.focusedEditText.setText(s2 + s3);
                        fragment.focusedEditText.setSelection(i1);
                    }
                }
            } else {
                String s1 = (String) fragment.getKeyboard().getKeys().get(i);
                int j = fragment.focusedEditText.getSelectionStart();
                // With a range selected nothing is inserted. This check guards the whole chain
                // below.
                if (j == fragment.focusedEditText.getSelectionEnd())
                    if (s.equals("")) {
                        fragment.focusedEditText.setText(s1);
                        fragment.focusedEditText.setSelection(fragment.focusedEditText.getText().length());
                    } else if (j == fragment.focusedEditText.getText().length()) {
                        fragment.focusedEditText.setText(s + s1);
                        fragment.focusedEditText.setSelection(fragment.focusedEditText.getText().length());
                    } else {
                        // Insert at the cursor: "13", cursor 1, key "2" gives "123" and cursor 2.
                        String s4 = s.substring(0, j);
                        String s5 = s.substring(j, s.length());
                        fragment.focusedEditText.setText(s4 + s1 + s5);
                        fragment.focusedEditText.setSelection(j + 1);
                    }
            }
        }
    }
}
