/*
 * Binds CoachingDetailFragment's fields to views found under the given root and wires the purchase
 * and ask-question views to click listeners that hold this binding and the fragment. The
 * constructor fails through Utils when a required view is missing or of the wrong type. unbind
 * clears the fragment's view fields and both click listeners, and works once; a second call throws
 * IllegalStateException.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CoachingDetailWebView;
import com.evvezo.cn.android.h2syncapp.R;

public class CoachingDetailFragment_ViewBinding implements Unbinder {
  private CoachingDetailFragment target;

  private View purchaseCourseView;

  private View askQuestionView;

  public CoachingDetailFragment_ViewBinding(final CoachingDetailFragment target, View source) {
    this.target = target;

    View view;
    target.completeButtonLayout = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'completeButtonLayout'", LinearLayout.class);
    // The purchase view is both a field and a click source, so it is found once, cast for the
    // field, and kept here to clear its listener in unbind.
    view = Utils.findRequiredView(source, R.id.textview_purchase_course, "field 'purchaseButton' and method 'OnClick'");
    target.purchaseButton = Utils.castView(view, R.id.textview_purchase_course, "field 'purchaseButton'", TextView.class);
    purchaseCourseView = view;
    view.setOnClickListener(new DetailClickListener(this, target));
    target.webView = Utils.findRequiredViewAsType(source, R.id.coaching_detail_webview, "field 'webView'", CoachingDetailWebView.class);
    target.youtubeFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.youtube_fullscreen_layout, "field 'youtubeFullScreenLayout'", FrameLayout.class);
    target.floatingBackButton = Utils.findRequiredViewAsType(source, R.id.floating_back_button, "field 'floatingBackButton'", ImageView.class);
    target.floatingShareButton = Utils.findRequiredViewAsType(source, R.id.floating_share_button, "field 'floatingShareButton'", TextView.class);
    target.whiteCover = Utils.findRequiredView(source, R.id.full_page_white_cover, "field 'whiteCover'");
    // The ask-question view only triggers the click method, so it is kept in this binding and not
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.textview_ask_question, "method 'OnClick'");
    askQuestionView = view;
    view.setOnClickListener(new DetailSecondClickListener(this, target));
  }

  @Override
  public void unbind() {
    CoachingDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above.
    this.target = null;

    target.completeButtonLayout = null;
    target.purchaseButton = null;
    target.webView = null;
    target.youtubeFullScreenLayout = null;
    target.floatingBackButton = null;
    target.floatingShareButton = null;
    target.whiteCover = null;

    purchaseCourseView.setOnClickListener(null);
    purchaseCourseView = null;
    askQuestionView.setOnClickListener(null);
    askQuestionView = null;
  }
}
