/*
 * ButterKnife binding for ServicePlanDetailsDialog. The constructor finds the plan details layout
 * and the close button in the source view, and sends debounced clicks on the close button to the
 * dialog's onClick. unbind clears these references and may run only once.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ServicePlanDetailsDialog_ViewBinding implements Unbinder {
  private ServicePlanDetailsDialog target;

  private View closeDialogView;

  public ServicePlanDetailsDialog_ViewBinding(final ServicePlanDetailsDialog target,
      View source) {
    this.target = target;

    View view;
    // This throws if the id is missing or the view is not a LinearLayout, and the error message
    // names the field.
    target.planDeatilsLayout = Utils.findRequiredViewAsType(source, R.id.plan_details, "field 'planDeatilsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_dialog, "method 'onClick'");
    // The button is kept so that unbind can remove its listener later.
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServicePlanDetailsDialog target = this.target;
    // A second call to unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planDeatilsLayout = null;

    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
  }
}
