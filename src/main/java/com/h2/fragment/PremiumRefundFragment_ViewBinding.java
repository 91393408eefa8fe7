/*
 * Binds PremiumRefundFragment's annotated fields and click handlers to views found in an inflated
 * layout, and undoes both in unbind. Each click handler is a DebouncingOnClickListener, so
 * repeated quick taps are dropped. Views that carry a listener are kept in fields so unbind can
 * remove those listeners after the fragment's view fields have been cleared.
 */
package com.h2.fragment;

import android.widget.RadioButton;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PremiumRefundFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; nulled in unbind, which marks the bindings as cleared.
   */
  private PremiumRefundFragment target;

  /**
   * Kept only so unbind can detach its click listener; the same holds for the other view fields
   * below.
   */
  private View backButtonView;

  private View closeView;

  private View bottomButtonView;

  private View reason1View;

  private View reason2View;

  private View reason3View;

  private View reason4View;

  @UiThread
  public PremiumRefundFragment_ViewBinding(final PremiumRefundFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBackButton' and method 'onBackButtonClick'");
    target.mBackButton = Utils.castView(view, R.id.ib_back, "field 'mBackButton'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClick(clickedView);
      }
    });
    // Close routes to the same handler as the back button, which picks its action from the visible
    // step.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mCloseTextView' and method 'onBackButtonClick'");
    target.mCloseTextView = Utils.castView(view, R.id.tv_close, "field 'mCloseTextView'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClick(clickedView);
      }
    });
    // Views without handlers are only looked up and cast into the fragment's fields.
    target.mToolbarTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitleView'", TextView.class);
    target.mReasonListLayout = Utils.findRequiredView(source, R.id.reason_list_layout, "field 'mReasonListLayout'");
    target.mReasonRadioGroup = Utils.findRequiredViewAsType(source, R.id.quit_reason_group, "field 'mReasonRadioGroup'", RadioGroup.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_edit_reason, "field 'mEditText'", EditText.class);
    target.mRefundAckTextView = Utils.findRequiredViewAsType(source, R.id.tv_refund_ack, "field 'mRefundAckTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "field 'mBottomButtonTextView' and method 'onBottomButtonClick'");
    target.mBottomButtonTextView = Utils.castView(view, R.id.tv_bottom_btn, "field 'mBottomButtonTextView'", TextView.class);
    bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBottomButtonClick(clickedView);
      }
    });
    // The four reason buttons get listeners only, no fields; each click is cast to RadioButton
    // before reaching onReasonRadioButtonClicked, so these ids must be RadioButtons.
    view = Utils.findRequiredView(source, R.id.reason_1, "method 'onReasonRadioButtonClicked'");
    reason1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReasonRadioButtonClicked(Utils.castParam(clickedView, "doClick", 0, "onReasonRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_2, "method 'onReasonRadioButtonClicked'");
    reason2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReasonRadioButtonClicked(Utils.castParam(clickedView, "doClick", 0, "onReasonRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_3, "method 'onReasonRadioButtonClicked'");
    reason3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReasonRadioButtonClicked(Utils.castParam(clickedView, "doClick", 0, "onReasonRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_4, "method 'onReasonRadioButtonClicked'");
    reason4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReasonRadioButtonClicked(Utils.castParam(clickedView, "doClick", 0, "onReasonRadioButtonClicked", 0, RadioButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumRefundFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the view tree.
    target.mBackButton = null;
    target.mCloseTextView = null;
    target.mToolbarTitleView = null;
    target.mReasonListLayout = null;
    target.mReasonRadioGroup = null;
    target.mEditText = null;
    target.mRefundAckTextView = null;
    target.mBottomButtonTextView = null;

    // Listeners are removed because each one captures the fragment, so the views no longer reach
    // it.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    reason1View.setOnClickListener(null);
    reason1View = null;
    reason2View.setOnClickListener(null);
    reason2View = null;
    reason3View.setOnClickListener(null);
    reason3View = null;
    reason4View.setOnClickListener(null);
    reason4View = null;
  }
}
