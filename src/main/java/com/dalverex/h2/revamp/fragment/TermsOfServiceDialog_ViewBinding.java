/*
 * ButterKnife binding for TermsOfServiceDialog. The constructor fills the title, the WebView and
 * the two action bar button fields from the source view. It gives both buttons debounced listeners
 * that call the dialog's onClick, which tells the buttons apart by view id. unbind sets every
 * bound field to null, detaches both listeners, and may run only once.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class TermsOfServiceDialog_ViewBinding implements Unbinder {
  private TermsOfServiceDialog target;

  private View rightButtonView;

  private View leftButtonView;

  public TermsOfServiceDialog_ViewBinding(final TermsOfServiceDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, and the error names the field.
    target.mActionBarTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_action_bar_title, "field 'mActionBarTitleTextView'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_id, "field 'mWebView'", WebView.class);
    // Each button is both a field and a click target, so it is looked up once and then cast to
    // TextView separately.
    view = Utils.findRequiredView(source, R.id.textview_right_button, "field 'mRightButtonOnActionBar' and method 'onClick'");
    target.mRightButtonOnActionBar = Utils.castView(view, R.id.textview_right_button, "field 'mRightButtonOnActionBar'", TextView.class);
    // The view is kept so that unbind can detach its listener.
    rightButtonView = view;
    // The debouncing listener ignores a click that arrives before it re-enables on the main
    // thread's next pass, so a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_left_button, "field 'mLeftButtonOnActionBar' and method 'onClick'");
    target.mLeftButtonOnActionBar = Utils.castView(view, R.id.textview_left_button, "field 'mLeftButtonOnActionBar'", TextView.class);
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TermsOfServiceDialog target = this.target;
    // A second call to unbind throws here instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarTitleTextView = null;
    target.mWebView = null;
    target.mRightButtonOnActionBar = null;
    target.mLeftButtonOnActionBar = null;

    // Removing the listeners stops the views from keeping a reference to the dialog.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
