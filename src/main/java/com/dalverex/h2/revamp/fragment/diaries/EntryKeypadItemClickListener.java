/*
 * Turns taps on an on-screen keypad grid into edits of the fragment's focusedEditText. The grid
 * position selects a key string from the fragment's keyboard, or deletes when the position is 9.
 * Nothing happens unless both a focused field and a keyboard exist.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

class EntryKeypadItemClickListener implements AdapterView.OnItemClickListener {
    final EntryBaseFragment fragment;

    EntryKeypadItemClickListener(EntryBaseFragment entryBaseFragment) {
        fragment = entryBaseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.focusedEditText != null && fragment.getKeyboard() != null) {
            String text = fragment.focusedEditText.getText().toString();
            // position 9 is the delete key
            if (position == 9) {
                if (text.length() > 0) {
                    int cursor = fragment.focusedEditText.getSelectionStart();
                    // Deletes only when no range is selected and the cursor is past the start,
                    // removing the character before it. For example, "123" with the cursor at 2
                    // becomes "1" + "3" = "13", and the cursor moves to 1.
                    if (cursor == fragment.focusedEditText.getSelectionEnd() && cursor > 0) {
                        int newCursor = cursor - 1;
                        String before = text.substring(0, newCursor);
                        String after = text.substring(cursor, text.length());
                        fragment.focusedEditText.setText(before + after);
                        fragment.focusedEditText.setSelection(newCursor);
                    }
                }
            } else {
                // The keyboard's key list is indexed by grid position, so its order must match the
                // grid layout.
                String key = fragment.getKeyboard().getKeys().get(position);
                int cursor = fragment.focusedEditText.getSelectionStart();
                // A press with a range selected inserts nothing; only a collapsed cursor leads to
                // an insert.
                if (cursor == fragment.focusedEditText.getSelectionEnd())
                    if (text.equals("")) {
                        fragment.focusedEditText.setText(key);
                        fragment.focusedEditText.setSelection(fragment.focusedEditText.getText().length());
                    } else if (cursor == fragment.focusedEditText.getText().length()) {
                        fragment.focusedEditText.setText(text + key);
                        fragment.focusedEditText.setSelection(fragment.focusedEditText.getText().length());
                    } else {
                        // Mid-text insert splices the key at the cursor. For example, "12" with
                        // the cursor at 1 and key "5" gives "1" + "5" + "2" = "152", and the
                        // cursor moves to 2.
                        String before = text.substring(0, cursor);
                        String after = text.substring(cursor, text.length());
                        fragment.focusedEditText.setText(before + key + after);
                        fragment.focusedEditText.setSelection(cursor + 1);
                    }
            }
        }
    }
}
