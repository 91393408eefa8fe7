/*
 * Copies the note field's full text into the A1c entry of A1CConfirmFragment after each edit.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the entry's notes in step with the note field.
 */
class NoteTextWatcher implements TextWatcher {
    final A1CConfirmFragment fragment;

    NoteTextWatcher(A1CConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Overwrites the whole note each time; clearing the field stores "", never null.
        fragment.entry.setNotes(s.toString());
    }
}
