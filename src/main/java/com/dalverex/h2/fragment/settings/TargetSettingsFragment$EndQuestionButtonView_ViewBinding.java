/*
 * Fills and clears the two view fields of an end-question button holder. The constructor looks up
 * both required views in the source view by id and casts them to their types. unbind sets both
 * fields to null so the holder no longer holds the views.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * View binding for TargetSettingsFragment$EndQuestionButtonView
 */
public class TargetSettingsFragment$EndQuestionButtonView_ViewBinding implements Unbinder {
    private TargetSettingsFragment$EndQuestionButtonView target;

    public TargetSettingsFragment$EndQuestionButtonView_ViewBinding(TargetSettingsFragment$EndQuestionButtonView targetFragmentView, View source) {
        this.target = targetFragmentView;
        targetFragmentView.endButtonLayout = Utils.findRequiredViewAsType(source, R.id.btn_end_question_layout, "field 'endButtonLayout'", RelativeLayout.class);
        targetFragmentView.endButtonTextView = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'endButtonTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TargetSettingsFragment$EndQuestionButtonView targetFragmentView = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (targetFragmentView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            targetFragmentView.endButtonLayout = null;
            targetFragmentView.endButtonTextView = null;
        }
    }
}
