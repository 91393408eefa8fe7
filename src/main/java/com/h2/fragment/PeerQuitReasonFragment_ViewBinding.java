/*
 * Looks up the quit-reason fragment's views, stores six of them in its fields and attaches
 * handlers. The text field gets a focus listener; the back button, the bottom button, the seven
 * reason buttons and the close button get debounced click listeners. Each view with a listener is
 * also kept in a field here so unbind can remove that listener. unbind clears the fragment's
 * fields, then detaches every listener, and may be called only once.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeerQuitReasonFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws when it finds null here.
   */
  private PeerQuitReasonFragment target;

  private View backButtonView;

  private View editReasonView;

  private View bottomButtonView;

  /**
   * reason1View to reason7View exist only for unbind; the fragment keeps no fields for the reason
   * buttons.
   */
  private View reason1View;

  private View reason2View;

  private View reason3View;

  private View reason4View;

  private View reason5View;

  private View reason6View;

  private View reason7View;

  private View closeButtonView;

  public PeerQuitReasonFragment_ViewBinding(final PeerQuitReasonFragment target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, so it is looked up once and then cast to
    // ImageButton; a missing id throws with the quoted text in the message.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mToolbarBackButton' and method 'onBackButtonClick'");
    target.mToolbarBackButton = Utils.castView(view, R.id.ib_back, "field 'mToolbarBackButton'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick(p0);
      }
    });
    target.mToolbarTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitleView'", TextView.class);
    target.mReasonListView = Utils.findRequiredView(source, R.id.reason_list_layout, "field 'mReasonListView'");
    target.mReasonRadioGroup = Utils.findRequiredViewAsType(source, R.id.quit_reason_group, "field 'mReasonRadioGroup'", RadioGroup.class);
    // The text field gets a plain focus listener, not a debounced one, and only the focus flag p1
    // is passed on.
    view = Utils.findRequiredView(source, R.id.et_edit_reason, "field 'mEditText' and method 'onFocusChanged'");
    target.mEditText = Utils.castView(view, R.id.et_edit_reason, "field 'mEditText'", EditText.class);
    editReasonView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p1);
      }
    });
    // Clicks here drive both the step change and the sending of feedback in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "field 'mBottomButtonTextView' and method 'onBottomButtonClick'");
    target.mBottomButtonTextView = Utils.castView(view, R.id.tv_bottom_btn, "field 'mBottomButtonTextView'", TextView.class);
    bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomButtonClick(p0);
      }
    });
    // Each reason handler casts the clicked view to RadioButton, so these ids must be radio
    // buttons in the layout, or the cast fails on the first tap rather than at bind time.
    view = Utils.findRequiredView(source, R.id.reason_1, "method 'onReasonRadioButtonClicked'");
    reason1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReasonRadioButtonClicked((RadioButton) p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_2, "method 'onReasonRadioButtonClicked'");
    reason2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReasonRadioButtonClicked((RadioButton) p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_3, "method 'onReasonRadioButtonClicked'");
    reason3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReasonRadioButtonClicked((RadioButton) p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_4, "method 'onReasonRadioButtonClicked'");
    reason4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReasonRadioButtonClicked((RadioButton) p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_5, "method 'onReasonRadioButtonClicked'");
    reason5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReasonRadioButtonClicked((RadioButton) p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_6, "method 'onReasonRadioButtonClicked'");
    reason6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReasonRadioButtonClicked((RadioButton) p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_7, "method 'onReasonRadioButtonClicked'");
    reason7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReasonRadioButtonClicked((RadioButton) p0);
      }
    });
    // The close button is looked up only for its listener; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PeerQuitReasonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so a repeated call fails at the null check.
    this.target = null;

    target.mToolbarBackButton = null;
    target.mToolbarTitleView = null;
    target.mReasonListView = null;
    target.mReasonRadioGroup = null;
    target.mEditText = null;
    target.mBottomButtonTextView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    // This view holds a focus listener, so it is removed with setOnFocusChangeListener, not
    // setOnClickListener.
    editReasonView.setOnFocusChangeListener(null);
    editReasonView = null;
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    // The anonymous listeners captured the fragment; clearing them lets the views drop that
    // reference.
    reason1View.setOnClickListener(null);
    reason1View = null;
    reason2View.setOnClickListener(null);
    reason2View = null;
    reason3View.setOnClickListener(null);
    reason3View = null;
    reason4View.setOnClickListener(null);
    reason4View = null;
    reason5View.setOnClickListener(null);
    reason5View = null;
    reason6View.setOnClickListener(null);
    reason6View = null;
    reason7View.setOnClickListener(null);
    reason7View = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
