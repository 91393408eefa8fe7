package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Binds the cover image and end-button text fields of OnBoardingBaseFragment to required views in
 * the given layout, failing with the field name if either view is missing. unbind nulls both
 * fields and throws if it is called a second time.
 */
public class OnBoardingBaseFragment_ViewBinding implements Unbinder {
  private OnBoardingBaseFragment target;

  public OnBoardingBaseFragment_ViewBinding(OnBoardingBaseFragment target, View source) {
    this.target = target;

    target.coverEndQuestionButtonView = Utils.findRequiredViewAsType(source, R.id.cover_img_end_question, "field 'coverEndQuestionButtonView'", ImageView.class);
    target.endQuestionTextView = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'endQuestionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OnBoardingBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverEndQuestionButtonView = null;
    target.endQuestionTextView = null;
  }
}
