/*
 * Forwards debounced clicks on one refund reason radio button to
 * PremiumRefundFragment.onReasonRadioButtonClicked, which receives the button itself.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class PremiumRefundReasonClickListener3 extends DebouncingOnClickListener {
    final PremiumRefundFragment_ViewBinding binding;
    final PremiumRefundFragment fragment;

    PremiumRefundReasonClickListener3(PremiumRefundFragment_ViewBinding binding, PremiumRefundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // ButterKnife's castParam casts the view to RadioButton and throws, naming doClick and the
        // target method, if the view is of another type.
        fragment.onReasonRadioButtonClicked(Utils.<RadioButton>castParam(view, "doClick", 0, "onReasonRadioButtonClicked", 0, RadioButton.class));
    }
}
