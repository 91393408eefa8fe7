/*
 * Wires ServicePlanFragment's views. The constructor looks up five required views into the
 * fragment's fields and attaches a separate listener, built with this binding and the fragment, to
 * each of three clickable views. It keeps those three views so that unbind can detach the
 * listeners. unbind may run once, and it clears the fragment's view fields and the listeners.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class ServicePlanFragment_ViewBinding implements Unbinder {
  private ServicePlanFragment target;

  private View viewNext;

  private View viewTermOfServiceLayout;

  private View viewServicePlanTermOfUse;

  public ServicePlanFragment_ViewBinding(ServicePlanFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // string names the field in that error.
    target.servicePlanTitleText = Utils.findRequiredViewAsType(source, R.id.service_plan_title, "field 'servicePlanTitleText'", TextView.class);
    target.servicePlanListView = Utils.findRequiredViewAsType(source, R.id.service_plan_list_view, "field 'servicePlanListView'", ExpandableListView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover_img_end_question, "field 'coverImageView'", ImageView.class);
    target.checkedImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkedImage'", ImageView.class);
    target.nextTextView = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'nextTextView'", TextView.class);
    // The single local view is reused for each clickable view, and each one is stored in its own
    // field before its listener is set.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new ServicePlanFragmentClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.term_of_service_layout, "method 'onClick'");
    viewTermOfServiceLayout = view;
    view.setOnClickListener(new ServicePlanFragmentTapListener(this, target));
    view = Utils.findRequiredView(source, R.id.service_plan_term_of_use, "method 'onClick'");
    viewServicePlanTermOfUse = view;
    view.setOnClickListener(new ServicePlanFragmentPressListener(this, target));
  }

  @Override
  public void unbind() {
    ServicePlanFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servicePlanTitleText = null;
    target.servicePlanListView = null;
    target.coverImageView = null;
    target.checkedImage = null;
    target.nextTextView = null;

    // Listeners are removed before the stored views are dropped, because these fields are the only
    // handles this binding keeps to them.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewTermOfServiceLayout.setOnClickListener(null);
    viewTermOfServiceLayout = null;
    viewServicePlanTermOfUse.setOnClickListener(null);
    viewServicePlanTermOfUse = null;
  }
}
