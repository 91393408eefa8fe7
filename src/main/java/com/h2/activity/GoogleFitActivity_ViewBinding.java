/*
 * Binds GoogleFitActivity's views for ButterKnife. The constructor looks up the title, content and
 * connect text views in the source view, assigns them to the activity's fields and attaches click
 * listeners to the connect and back views. unbind clears all of these again. The two clickable
 * views are kept in fields so that unbind can detach their listeners.
 */
package com.h2.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class GoogleFitActivity_ViewBinding implements Unbinder {
  private GoogleFitActivity target;

  private View connectButtonView;

  private View backButtonView;

  public GoogleFitActivity_ViewBinding(final GoogleFitActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitle'", TextView.class);
    target.mFitContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_fit_content, "field 'mFitContentTextView'", TextView.class);
    // findRequiredView throws if the view is absent, and its message names both the field and the
    // click method bound to it.
    view = Utils.findRequiredView(source, R.id.tv_fit_connect, "field 'mConnectButtonTextView' and method 'onFitConnectClick'");
    target.mConnectButtonTextView = Utils.castView(view, R.id.tv_fit_connect, "field 'mConnectButtonTextView'", TextView.class);
    connectButtonView = view;
    view.setOnClickListener(new FitConnectClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new GoogleFitBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    GoogleFitActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mFitContentTextView = null;
    target.mConnectButtonTextView = null;

    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
