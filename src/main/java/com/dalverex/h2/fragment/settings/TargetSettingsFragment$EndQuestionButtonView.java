/*
 * Binds the end-of-question button inside an inflated view and sets its label to the application's
 * "next" string. The label is set after ButterKnife.bind, because the text view field stays null
 * until the binding fills it.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

public class TargetSettingsFragment$EndQuestionButtonView {
    @BindView(R.id.btn_end_question_layout)
        RelativeLayout endButtonLayout;
    @BindView(R.id.text_end_question)
        TextView endButtonTextView;
    final TargetSettingsFragment fragment;

    public TargetSettingsFragment$EndQuestionButtonView(TargetSettingsFragment fragment, View view) {
        this.fragment = fragment;
        ButterKnife.bind(this, view);
        setEndButtonText();
    }


    private void setEndButtonText() {
        endButtonTextView.setText(H2Application.getInstance().getString(R.string.next));
    }
}
