/*
 * Attaches AcknowledgeFragment's two text views and a debounced click listener for the next
 * button, then undoes all three in unbind.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class AcknowledgeFragment_ViewBinding implements Unbinder {
  private AcknowledgeFragment target;

  /**
   * Kept so unbind can detach the listener; the fragment has no field of its own for the button.
   */
  private View nextButtonView;

  public AcknowledgeFragment_ViewBinding(final AcknowledgeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has the wrong view type.
    target.doneText = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'doneText'", TextView.class);
    target.acknowledgeText = Utils.findRequiredViewAsType(source, R.id.acknowledgment_text, "field 'acknowledgeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextButtonView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AcknowledgeFragment target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneText = null;
    target.acknowledgeText = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
