/*
 * Fills PaymentInfoFragment's eight view fields from the given root view. It sends taps on the
 * next button and the apply-code link to the fragment's single onClick, which tells them apart by
 * id. The two clickable views are kept so that unbind can detach their listeners after clearing
 * the fields.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PaymentInfoFragment_ViewBinding implements Unbinder {
  private PaymentInfoFragment target;

  private View nextButton;

  private View applyCodeText;

  public PaymentInfoFragment_ViewBinding(final PaymentInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // provide every one of them.
    target.identifyLabelText = Utils.findRequiredViewAsType(source, R.id.identify_label_text, "field 'identifyLabelText'", TextView.class);
    target.submitPaymentText = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'submitPaymentText'", TextView.class);
    target.specialPriceText = Utils.findRequiredViewAsType(source, R.id.special_price_text, "field 'specialPriceText'", TextView.class);
    target.finalPriceText = Utils.findRequiredViewAsType(source, R.id.final_price, "field 'finalPriceText'", TextView.class);
    target.currentPlanNameText = Utils.findRequiredViewAsType(source, R.id.current_paln_name, "field 'currentPlanNameText'", TextView.class);
    target.finalPriceLayout = Utils.findRequiredViewAsType(source, R.id.final_price_layout, "field 'finalPriceLayout'", LinearLayout.class);
    target.identifyEditText = Utils.findRequiredViewAsType(source, R.id.identify_edit_text, "field 'identifyEditText'", EditText.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover_img_end_question, "field 'coverImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextButton = view;
    // The debouncing listener filters rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_code_text, "method 'onClick'");
    applyCodeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentInfoFragment target = this.target;
    // A second call throws here, since the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the fragment must not touch them after unbinding.
    target.identifyLabelText = null;
    target.submitPaymentText = null;
    target.specialPriceText = null;
    target.finalPriceText = null;
    target.currentPlanNameText = null;
    target.finalPriceLayout = null;
    target.identifyEditText = null;
    target.coverImageView = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // fragment.
    nextButton.setOnClickListener(null);
    nextButton = null;
    applyCodeText.setOnClickListener(null);
    applyCodeText = null;
  }
}
