/*
 * Looks up tv_btn_start once and uses it twice: as the fragment's mStartButton and as the view
 * carrying the click listener. unbind therefore clears both references and detaches the listener.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Binds the start button of PeerAcknowledgementFragment. unbind may be called once per binding.
 */
public class PeerAcknowledgementFragment_ViewBinding implements Unbinder {
  private PeerAcknowledgementFragment target;

  private View startView;

  public PeerAcknowledgementFragment_ViewBinding(final PeerAcknowledgementFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the layout lacks tv_btn_start; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_btn_start, "field 'mStartButton' and method 'onClick'");
    target.mStartButton = view;
    startView = view;
    view.setOnClickListener(new PeerAcknowledgementClickListener(this, target));
  }

  @Override
  public void unbind() {
    PeerAcknowledgementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartButton = null;

    startView.setOnClickListener(null);
    startView = null;
  }
}
