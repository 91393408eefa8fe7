/*
 * Watches the invitation code input of InvitationInputFragment, reading its mTextInputLayout and
 * mEditText directly; only afterTextChanged does any work.
 */
package com.h2.fragment;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Clears the code error that showCodeError set as soon as the user edits the input again.
 */
class InvitationTextWatcher implements TextWatcher {
    final InvitationInputFragment fragment;

    InvitationTextWatcher(InvitationInputFragment fragment) {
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
        // While no error is shown nothing happens. The color lookup needs the fragment's context,
        // so it runs only while isActivityAlive holds.
        if (fragment.mTextInputLayout.getError() != null && fragment.isActivityAlive()) {
            fragment.mTextInputLayout.setError(null);
            // The normal seafoam_blue text color returns on the same edit that drops the error.
            fragment.mEditText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.seafoam_blue));
        }
    }
}
