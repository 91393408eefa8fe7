/*
 * Click handler that announces an applied discount on the default EventBus and then dismisses the
 * dialog; the event carries the code typed in the dialog plus the amount and code captured at
 * construction.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.event.DiscountAppliedEvent;

import de.greenrobot.event.EventBus;

class ApplyDiscountClickListener implements View.OnClickListener {

    final ApplyCodeResponseListener owner;
    final double amount;
    final String code;

    ApplyDiscountClickListener(final ApplyCodeResponseListener owner,
                               final double amount,
                               final String code) {
        this.owner = owner;
        this.amount = amount;
        this.code = code;
    }

    @Override
    public void onClick(final View v) {
        // The field text is read at click time, not at construction, so edits made after the
        // listener was built are included.
        EventBus.getDefault().post(
                new DiscountAppliedEvent(owner.dialog.discountCodeEditText.getText().toString(),
                        amount, code));
        owner.dialog.dismiss();
    }

}
