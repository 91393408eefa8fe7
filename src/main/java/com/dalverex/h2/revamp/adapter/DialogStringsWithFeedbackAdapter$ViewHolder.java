/*
 * Holds the row container, the option text and the feedback text of one feedback-dialog row;
 * ButterKnife.bind fills all three from the row view through the matching _ViewBinding class.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class DialogStringsWithFeedbackAdapter$ViewHolder {
    @BindView(R.id.option_text_container)
    RelativeLayout optionLayout;

    @BindView(R.id.textview_option)
    TextView optionTextView;

    @BindView(R.id.textview_feeback)
    TextView feedbackTextView;

    public DialogStringsWithFeedbackAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
