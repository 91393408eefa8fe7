/*
 * Receives the result of Stripe card tokenization. On success it submits the payment with the
 * token id, the selected plan, the discount code, the save-card choice and the card name, and the
 * fragment's purchase listeners get the outcome. On failure it closes the loading dialog and shows
 * PaymentManager's message for the exception.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.dalverex.h2.api.PaymentApi;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;

class PaymentTokenCallback implements TokenCallback {

    final CoachingPaymentFragment fragment;

    PaymentTokenCallback(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Token token) {
        new PaymentApi().submitPaymentWithSource(fragment.context.getApplicationContext(), fragment.servicePlan.getId(),
            fragment.getDiscountCode(),
            token.getId(), fragment.saveCard, fragment.getCardName(),
            fragment.purchaseResponseListener, fragment.purchaseErrorListener);
    }

    @Override
    public void onError(Exception error) {
        // Nothing happens, not even closing the loading dialog, when the fragment is detached or
        // its activity is finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.loadingDialog.dismissDialog();
            String message = PaymentManager.getInstance().getErrorMessage(error);
            DialogHelper.showDialog(fragment.getActivity(), 0, message, R.string.close, null);
        }
    }
}
