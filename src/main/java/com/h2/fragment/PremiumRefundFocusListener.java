/*
 * Watches focus on a refund field: gaining focus records an explanation tap under the screen name,
 * and losing focus hides the soft keyboard from that view.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.util.KeyboardUtils;

class PremiumRefundFocusListener implements View.OnFocusChangeListener {
    final PremiumRefundFragment fragment;

    PremiumRefundFocusListener(PremiumRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Analytics.sendTapEvent(fragment.screenName, "explanation");
        } else {
            KeyboardUtils.hideKeyboard(v);
        }
    }
}
