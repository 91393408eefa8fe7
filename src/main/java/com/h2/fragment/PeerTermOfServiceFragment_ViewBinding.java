/*
 * Binds the five views of the terms-of-service layout into a PeerTermOfServiceFragment and clears
 * them again. The constructor fills the accept button, toolbar, back button, title and WebView
 * container fields from the source view, and unbind() nulls the same five fields.
 */
package com.h2.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.h2.view.GreenRoundedButton;
import com.evvezo.cn.android.h2syncapp.R;

public class PeerTermOfServiceFragment_ViewBinding implements Unbinder {
  private PeerTermOfServiceFragment target;

  /**
   * A missing id or a view of the wrong class throws during binding, and the message includes the
   * quoted field name, so layout and field types must agree.
   */
  public PeerTermOfServiceFragment_ViewBinding(PeerTermOfServiceFragment target, View source) {
    this.target = target;

    target.mAcceptButton = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'mAcceptButton'", GreenRoundedButton.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolBarBackButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mToolBarBackButton'", ImageButton.class);
    target.mToolBarTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mToolBarTitleTextView'", TextView.class);
    // The WebView container is bound here, but the WebView inside it is added later in code by the
    // fragment.
    target.mWebViewContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.web_view_container_layout, "field 'mWebViewContainerFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PeerTermOfServiceFragment target = this.target;
    // Clearing target first means a repeated unbind() throws instead of nulling the fragment's
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptButton = null;
    target.mToolbar = null;
    target.mToolBarBackButton = null;
    target.mToolBarTitleTextView = null;
    target.mWebViewContainerFrameLayout = null;
  }
}
