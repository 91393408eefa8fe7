/*
 * Binds ArticleTextFragment's four view fields to views found by id in the source layout. It
 * attaches to the end-question button a click listener given this binding and the fragment.
 * unbind() undoes all of it.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ArticleTextFragment_ViewBinding extends OnBoardingBaseFragment_ViewBinding {
  private ArticleTextFragment target;

  private View endQuestionButtonView;

  public ArticleTextFragment_ViewBinding(final ArticleTextFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.articleTextView = Utils.findRequiredViewAsType(source, R.id.article_text, "field 'articleTextView'", TextView.class);
    // Looked up as a plain view so it can be both cast into the field and kept in
    // endQuestionButtonView for unbind().
    view = Utils.findRequiredView(source, R.id.img_end_question, "field 'endQuestionButton' and method 'OnClick'");
    target.endQuestionButton = Utils.castView(view, R.id.img_end_question, "field 'endQuestionButton'", ImageView.class);
    endQuestionButtonView = view;
    view.setOnClickListener(new ArticleTextClickListener(this, target));
    target.coverEndQuestionButton = Utils.findRequiredViewAsType(source, R.id.cover_img_end_question, "field 'coverEndQuestionButton'", ImageView.class);
    target.endQuestionTextView = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'endQuestionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleTextFragment target = this.target;
    // unbind() may run only once. The target is dropped before fields are nulled, so a repeat call
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleTextView = null;
    target.endQuestionButton = null;
    target.coverEndQuestionButton = null;
    target.endQuestionTextView = null;

    // Removing the listener stops the button referring to the listener and, through it, to the
    // fragment.
    endQuestionButtonView.setOnClickListener(null);
    endQuestionButtonView = null;

    // Parent bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
