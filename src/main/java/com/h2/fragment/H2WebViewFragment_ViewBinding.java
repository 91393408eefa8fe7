/*
 * Binds the views of H2WebViewFragment's layout into its seven fields by id and attaches click
 * listeners to the back button and the close text. Those two views are kept here so unbind can
 * detach their listeners. Each findRequired call throws if the id is missing or the view has the
 * wrong type, naming the field in the message. unbind clears the fields and the listeners and may
 * run only once, because a second call throws IllegalStateException.
 */
package com.h2.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class H2WebViewFragment_ViewBinding implements Unbinder {
  private H2WebViewFragment target;

  private View backButtonView;

  private View closeTextView;

  public H2WebViewFragment_ViewBinding(final H2WebViewFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mBackImageButton' and method 'onClick'");
    target.mBackImageButton = Utils.castView(view, R.id.button_back, "field 'mBackImageButton'", ImageButton.class);
    backButtonView = view;
    // The listener receives both this binding and the fragment, and the back button and the close
    // text each get their own listener class.
    view.setOnClickListener(new WebViewClickListener(this,target));
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_right, "field 'mCloseTextView' and method 'onClick'");
    target.mCloseTextView = Utils.castView(view, R.id.textview_right, "field 'mCloseTextView'", TextView.class);
    closeTextView = view;
    view.setOnClickListener(new WebViewRefreshClickListener(this,target));
    target.mWebViewContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.web_view_container_layout, "field 'mWebViewContainerFrameLayout'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mLoadingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    H2WebViewFragment target = this.target;
    // target doubles as the "still bound" flag. It is nulled first, so a repeated call fails at
    // once instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBackImageButton = null;
    target.mTitleTextView = null;
    target.mCloseTextView = null;
    target.mWebViewContainerFrameLayout = null;
    target.mProgressBar = null;
    target.mLoadingTextView = null;

    // The clickable views are reached through the binding's own fields, because the fragment's
    // fields are already null at this point.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    closeTextView.setOnClickListener(null);
    closeTextView = null;
  }
}
