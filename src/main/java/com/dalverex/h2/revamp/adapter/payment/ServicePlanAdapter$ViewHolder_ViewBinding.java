/*
 * Assigns each view field of a ServicePlanAdapter$ViewHolder from a source view by id and clears
 * them again on unbind. findRequiredViewAsType throws when a view is absent or of another type,
 * naming the field given in the quoted description. The binding keeps its target only until
 * unbind.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ServicePlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServicePlanAdapter$ViewHolder target;

  public ServicePlanAdapter$ViewHolder_ViewBinding(ServicePlanAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.planTitle = Utils.findRequiredViewAsType(source, R.id.plan_content_title, "field 'planTitle'", TextView.class);
    target.planPrice = Utils.findRequiredViewAsType(source, R.id.plan_price, "field 'planPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.planInstruction = Utils.findRequiredViewAsType(source, R.id.plan_instruction, "field 'planInstruction'", TextView.class);
    target.optionSelectedImage = Utils.findRequiredViewAsType(source, R.id.option_selected_image, "field 'optionSelectedImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServicePlanAdapter$ViewHolder target = this.target;
    // Unbind may run only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are cleared, which marks the binding as spent.
    this.target = null;

    target.planTitle = null;
    target.planPrice = null;
    target.originalPrice = null;
    target.planInstruction = null;
    target.optionSelectedImage = null;
  }
}
