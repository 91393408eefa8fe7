/*
 * Binds the views of InvitationInputFragment's layout into its nine view fields by id and attaches
 * three click listeners: Next, the toolbar's left item and the retry button. The left item and the
 * retry button are looked up only to attach listeners and are not stored on the fragment, so the
 * binding keeps them for unbind. Every lookup throws if the id is missing or the view has the
 * wrong type, naming the field or method in the message. unbind clears the fields and listeners
 * and may be called only once, because a second call throws IllegalStateException.
 */
package com.h2.fragment;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class InvitationInputFragment_ViewBinding implements Unbinder {
  private InvitationInputFragment target;

  private View nextButtonView;

  private View backView;

  private View retryView;

  public InvitationInputFragment_ViewBinding(final InvitationInputFragment target, View source) {
    this.target = target;

    View view;
    target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'mInputContainer'", LinearLayout.class);
    target.mNoConnectionContainer = Utils.findRequiredViewAsType(source, R.id.no_connection_container, "field 'mNoConnectionContainer'", LinearLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTextView'", TextView.class);
    target.mWelcomeMessageTextView = Utils.findRequiredViewAsType(source, R.id.tv_welcome_message, "field 'mWelcomeMessageTextView'", TextView.class);
    target.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.layout_text_input, "field 'mTextInputLayout'", TextInputLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", AppCompatEditText.class);
    // The Next view is both a field and a click target, so it is found once and then cast, rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_btn_next, "field 'mBottomButton' and method 'onNextButtonClick'");
    target.mBottomButton = Utils.castView(view, R.id.tv_btn_next, "field 'mBottomButton'", TextView.class);
    nextButtonView = view;
    // Each listener receives both the binding and the fragment, and the three click targets use
    // separate listener classes.
    view.setOnClickListener(new InvitationInputNextClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onToolbarBackPressed'");
    backView = view;
    view.setOnClickListener(new InvitationInputBackClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_retry_btn, "method 'onRetryClick'");
    retryView = view;
    view.setOnClickListener(new InvitationInputRetryClickListener(this,target));
  }

  @Override
  public void unbind() {
    InvitationInputFragment target = this.target;
    // target is the "still bound" flag. It is nulled first, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputContainer = null;
    target.mNoConnectionContainer = null;
    target.mTitleTextView = null;
    target.mRightTextView = null;
    target.mNameTextView = null;
    target.mWelcomeMessageTextView = null;
    target.mTextInputLayout = null;
    target.mEditText = null;
    target.mBottomButton = null;

    // Listeners are detached through the binding's own references, because the left item and the
    // retry view are held only here.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
