/*
 * Wires InvitationPromptFragment to its layout. The constructor stores the prompt TextView into
 * the fragment and hangs one click listener each on the back, yes and no views. It keeps those
 * three views so that unbind can later detach their listeners and null the fragment's field.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Binds the views and click handlers of InvitationPromptFragment. unbind may be called once per
 * binding.
 */
public class InvitationPromptFragment_ViewBinding implements Unbinder {
  private InvitationPromptFragment target;

  private View backView;

  private View yesView;

  private View noView;

  public InvitationPromptFragment_ViewBinding(final InvitationPromptFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; the quoted text names the field or method that Utils reports in its
    // error when the id is missing from source.
    target.mPromptTextView = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mPromptTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onToolbarBackPressed'");
    backView = view;
    view.setOnClickListener(new InvitationPromptBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_btn_yes, "method 'onYesButtonClick'");
    yesView = view;
    view.setOnClickListener(new InvitationPromptYesClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_btn_no, "method 'onNoButtonClick'");
    noView = view;
    view.setOnClickListener(new InvitationPromptNoClickListener(this, target));
  }

  @Override
  public void unbind() {
    InvitationPromptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail at the check above instead
    // of touching views already set to null.
    this.target = null;

    target.mPromptTextView = null;

    backView.setOnClickListener(null);
    backView = null;
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
