/*
 * ButterKnife binding for the detail fragment. It fills the feedback field and next button from
 * the inflated view and routes next-button clicks to the fragment's onClick through a debouncing
 * listener, and unbind clears all of these.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Button;
import com.evvezo.cn.android.h2syncapp.R;

public class RefundReasonDetailFragment_ViewBinding implements Unbinder {
  private RefundReasonDetailFragment target;

  private View nextButtonView;

  public RefundReasonDetailFragment_ViewBinding(final RefundReasonDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, so the layout must
    // contain both views.
    target.detailReasonEditText = Utils.findRequiredViewAsType(source, R.id.detail_reason_edittext, "field 'detailReasonEditText'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onClick'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", CustomH2Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DetailNextClickListener(this, target));
  }

  @Override
  public void unbind() {
    RefundReasonDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailReasonEditText = null;
    target.nextButton = null;

    // The listener is removed as well, so the button no longer holds a path back to the fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
