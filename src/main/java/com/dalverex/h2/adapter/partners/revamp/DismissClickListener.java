/*
 * Click handler that closes the adapter's resend dialog and leaves its messages and list
 * untouched.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    DismissClickListener(ChatMessageAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View btn) {

        adapter.resendDialog.dismiss();
    }
}
