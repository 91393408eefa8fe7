/*
 * Handles the server's answer to a purchase verification. A success counts only if its token
 * equals the one that was sent and the activity is alive. The purchase is then consumed, and the
 * stored Premium record is updated or created with the server's start and end dates and saved. A
 * failure with code 1 hands the token and purchases to showServerErrorDialog. Any other failure
 * shows a dialog whose button consumes every pending purchase.
 */
package com.h2.fragment;

import com.dalverex.h2.util.DialogHelper;
import com.h2.AccountManager;
import com.h2.event.TimedFlag;
import com.h2.model.api.InAppPurchasedProduct;
import com.h2.model.api.Premium;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.List;

class PremiumPurchaseCallback implements ApiCallback<InAppPurchasedProduct> {
    final PremiumPaymentFragment fragment;
    /**
     * This is the token sent for verification. A success naming any other token is ignored.
     */
    final String token;
    /**
     * These purchases go on to the error dialogs and are consumed one by one by
     * PremiumConsumeRetryClickListener.
     */
    final List purchases;

    PremiumPurchaseCallback(PremiumPaymentFragment fragment, String token, List purchases) {
        this.fragment = fragment;
        this.token = token;
        this.purchases = purchases;
    }

    @Override
    public void onSuccess(InAppPurchasedProduct inAppPurchasedProduct) {
        // Progress is hidden first, so it also ends when the response is then rejected.
        fragment.showProgress(false);
        if (inAppPurchasedProduct == null || inAppPurchasedProduct.getPurchaseToken() == null || !inAppPurchasedProduct.getPurchaseToken().equals(token)
                || !fragment.isActivityAlive()) {
            LogUtils.logWarning(PremiumPaymentFragment.TAG, "purchase response missing field!");
            return;
        }
        // For current user consume the purchase record
        fragment.billingManager.consume(inAppPurchasedProduct.getPurchaseToken());

        // Save premium info from API
        Premium premium = UserPreferences.getPremium();
        // With no stored record, the else branch posts the joined event every time and builds a
        // new Premium from true, true and the server dates.
        if (premium != null) {
            // Post the joined event when the user had not joined before
            if (!premium.hasJoined()) {
                // The event is sticky, so a subscriber that registers later still receives the
                // latest flag. It is posted here only on the first join.
                EventBus.getDefault().postSticky(new TimedFlag(true, AccountManager.getInstance().getCurrentUserId()));
            }
            premium.setStartDate(inAppPurchasedProduct.getStartDate());
            premium.setEndDate(inAppPurchasedProduct.getExpirationDate());
            // Change the status of the premium member
            // set to true when joined at the first time
            premium.setHasJoined(true);
            premium.setIsActive(true);
        } else {
            // Post the joined event for the first join
            EventBus.getDefault().postSticky(new TimedFlag(true, AccountManager.getInstance().getCurrentUserId()));
            // Init premium model
            premium = new Premium(true, true,
                    inAppPurchasedProduct.getStartDate(), inAppPurchasedProduct.getExpirationDate());
        }
        // Save premium model
        UserPreferences.savePremium(premium);
    }

    @Override
    public void onError(ResponseError error) {
        // Server consume process error
        if (fragment.isActivityAlive()) {
            fragment.showProgress(false);
            // A null error falls to the else branch, like any code other than 1.
            if (error != null && error.getCode() == 1) {
                fragment.showServerErrorDialog(token, purchases);
            } else {
                DialogHelper.createDialog(fragment.getContext(),
                        R.string.premium_payment_server_processing_error, null, R.string.close, new PremiumConsumeRetryClickListener(this));
            }
        }
    }
}
