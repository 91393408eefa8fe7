/*
 * Looks up the four text views of a benefit row by id and stores them in the holder, then sets
 * them to null again on unbind. Each lookup throws if the id is missing or the view is not a
 * TextView.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PremiumBenefitsFragment$BenefitItemViewHolder_ViewBinding implements Unbinder {
    private PremiumBenefitsFragment$BenefitItemViewHolder target;

    public PremiumBenefitsFragment$BenefitItemViewHolder_ViewBinding(
            PremiumBenefitsFragment$BenefitItemViewHolder target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        target.mExampleTextView = Utils.findRequiredViewAsType(source, R.id.tv_example, "field 'mExampleTextView'", TextView.class);
        target.mConsTextView = Utils.findRequiredViewAsType(source, R.id.tv_cons, "field 'mConsTextView'", TextView.class);
        target.mProsTextView = Utils.findRequiredViewAsType(source, R.id.tv_pros, "field 'mProsTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PremiumBenefitsFragment$BenefitItemViewHolder target = this.target;
        // The reference is cleared before the fields, so a second unbind fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mExampleTextView = null;
        target.mConsTextView = null;
        target.mProsTextView = null;
    }
}
