/*
 * Handles the cancel and done buttons of the invitation-code dialog on AddPartnerBaseFragment.
 * Done reads the input field, trims it, converts it to half-width characters, checks it against
 * the inviteTarget pattern and then submits it.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.util.HalfWidthConverter;
import com.evvezo.cn.android.h2syncapp.R;

class CodeInputClickListener implements View.OnClickListener {
    final AddPartnerBaseFragment fragment;

    CodeInputClickListener(AddPartnerBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dismiss if there's no activity
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            // With no live activity the dialog is closed whichever button was tapped, and nothing
            // is submitted.
            fragment.dismissInputDialog();
            return;
        }
        // Check ID of view
        if (v.getId() == R.id.btn_cancel) {
            fragment.dismissInputDialog();
        } else if (v.getId() == R.id.btn_done && fragment.inputField != null) {
            // Normalizing code input
            String code = fragment.inputField.getText().toString().trim();
            // An empty input is submitted as an empty string with no conversion and no format
            // check.
            if (code == null || code.isEmpty()) {
                code = "";
            } else {
                code = HalfWidthConverter.toHalfWidth(code);
                // String.matches needs the whole code to fit inviteTarget; a mismatch only shows a
                // status dialog, and the code is still submitted below.
                if (!code.matches(fragment.inviteTarget)) {
                    fragment.showStatusDialog(fragment.getString(R.string.code_invalid_format));
                }
            }
            // Submit the code
            fragment.submitInvitation(code);
        }
    }
}
