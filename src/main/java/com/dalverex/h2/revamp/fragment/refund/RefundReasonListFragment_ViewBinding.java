/*
 * ButterKnife binding for the reason list fragment. It assigns the RecyclerView and next button
 * from the inflated view, and each lookup throws if the id is missing or the view has another
 * type. No click listener is bound here, because the fragment attaches its own. Unbind clears both
 * fields and may run only once.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomH2Button;
import com.evvezo.cn.android.h2syncapp.R;

public class RefundReasonListFragment_ViewBinding implements Unbinder {
  private RefundReasonListFragment target;

  public RefundReasonListFragment_ViewBinding(RefundReasonListFragment target, View source) {
    this.target = target;

    target.reasonListRecyclerView = Utils.findRequiredViewAsType(source, R.id.reason_list_recyclerview, "field 'reasonListRecyclerView'", RecyclerView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextButton'", CustomH2Button.class);
  }

  @Override
  public void unbind() {
    RefundReasonListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reasonListRecyclerView = null;
    target.nextButton = null;
  }
}
