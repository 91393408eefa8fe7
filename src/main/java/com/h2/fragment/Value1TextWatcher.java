/*
 * Passes each finished edit of the first value field to EditHeightFragment.afterValue1Input with
 * the Editable; the before-change and on-change callbacks are left empty, so the fragment sees
 * only the final text.
 */
package com.h2.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class Value1TextWatcher implements TextWatcher {
    final EditHeightFragment_ViewBinding binding;
    final EditHeightFragment fragment;

    Value1TextWatcher(EditHeightFragment_ViewBinding binding, EditHeightFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.afterValue1Input(s);
    }
}
