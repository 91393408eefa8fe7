/*
 * Binds the message view and the two click targets of InvitationJoinedFragment when constructed,
 * and releases them in unbind. The two views are kept in fields so unbind can detach their
 * listeners. A second unbind throws because target is cleared by the first.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Binds the views and click handlers of InvitationJoinedFragment. unbind may be called once per
 * binding.
 */
public class InvitationJoinedFragment_ViewBinding implements Unbinder {
  private InvitationJoinedFragment target;

  private View backView;

  private View nextView;

  /**
   * Each required lookup fails the whole binding if its view is absent; the quoted strings name
   * the field or method in that error.
   */
  public InvitationJoinedFragment_ViewBinding(final InvitationJoinedFragment target, View source) {
    this.target = target;

    View view;
    target.mJoinedTextView = Utils.findRequiredViewAsType(source, R.id.tv_joined_message, "field 'mJoinedTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onToolbarBackPressed'");
    backView = view;
    // The listener gets both this binding and the target fragment.
    view.setOnClickListener(new InvitationJoinedBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_btn_next, "method 'onNextButtonClick'");
    nextView = view;
    view.setOnClickListener(new InvitationJoinedNextClickListener(this, target));
  }

  @Override
  public void unbind() {
    InvitationJoinedFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the views are released, so a failure during release still leaves
    // the binding marked as cleared.
    this.target = null;

    target.mJoinedTextView = null;

    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
