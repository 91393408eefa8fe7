/*
 * Fills one premium benefit row. The constructor binds the four text views inside the given item
 * view. bind then sets the title, cons and pros text, and shows the example link only when asked.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class PremiumBenefitsFragment$BenefitItemViewHolder {
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.tv_example)
    TextView mExampleTextView;
    @BindView(R.id.tv_cons)
    TextView mConsTextView;
    @BindView(R.id.tv_pros)
    TextView mProsTextView;

    public PremiumBenefitsFragment$BenefitItemViewHolder(View itemView) {
        LogUtils.logVerbose(PremiumBenefitsFragment.TAG, ""+itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String title, boolean hasExample, View.OnClickListener exampleClickListener, String cons, String pros) {
        mTitleTextView.setText(title);
        // show or hide example if available
        mExampleTextView.setVisibility(hasExample ? View.VISIBLE : View.GONE);
        // A null listener clears any earlier click handler, so rows without an example do not
        // respond to taps.
        mExampleTextView.setOnClickListener(exampleClickListener);
        mConsTextView.setText(cons);
        mProsTextView.setText(pros);
    }
}
