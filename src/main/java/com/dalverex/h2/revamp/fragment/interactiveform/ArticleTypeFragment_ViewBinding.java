/*
 * Connects ArticleTypeFragment to its inflated layout. The constructor runs through
 * ButterKnife.bind and looks up the WebView, end image and end label by id, then stores them in
 * the fragment's fields; unbind sets them back to null.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ArticleTypeFragment_ViewBinding implements Unbinder {
  private ArticleTypeFragment target;

  public ArticleTypeFragment_ViewBinding(ArticleTypeFragment target, View source) {
    this.target = target;

    target.contentWebview = Utils.findRequiredViewAsType(source, R.id.content_webview, "field 'contentWebview'", WebView.class);
    target.endQuestionBT = Utils.findRequiredViewAsType(source, R.id.img_end_question, "field 'endQuestionBT'", ImageView.class);
    target.endQuestionText = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'endQuestionText'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleTypeFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWebview = null;
    target.endQuestionBT = null;
    target.endQuestionText = null;
  }
}
