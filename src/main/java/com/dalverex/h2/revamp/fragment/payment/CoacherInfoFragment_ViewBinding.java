/*
 * Looks up the current-details ViewStub and the plan-details TableLayout in the given root view
 * and stores them in CoacherInfoFragment's fields, and unbind clears them again. Each lookup
 * throws if its view is missing or has another type.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CoacherInfoFragment_ViewBinding implements Unbinder {
  private CoacherInfoFragment target;

  public CoacherInfoFragment_ViewBinding(CoacherInfoFragment target, View source) {
    this.target = target;

    target.currentDetailsViewStub = Utils.findRequiredViewAsType(source, R.id.stub_current_details, "field 'currentDetailsViewStub'", ViewStub.class);
    target.planDetailsTableLayout = Utils.findRequiredViewAsType(source, R.id.plan_details_tablelayout, "field 'planDetailsTableLayout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    CoacherInfoFragment target = this.target;
    // A second unbind call fails here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentDetailsViewStub = null;
    target.planDetailsTableLayout = null;
  }
}
