/*
 * Connects SelectTypeFragment's view fields to the inflated layout and undoes it on unbind. The
 * constructor lets the base binding run first, then looks up each view by id, throwing if one is
 * missing or of the wrong type, and routes clicks on the end-question image to the fragment's
 * OnClick. unbind clears the same fields and removes that click listener before the base unbind.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class SelectTypeFragment_ViewBinding extends OnBoardingBaseFragment_ViewBinding {
  private SelectTypeFragment target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's field has been
   * cleared.
   */
  private View endQuestionView;

  public SelectTypeFragment_ViewBinding(final SelectTypeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.questionText = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionText'", TextView.class);
    target.optionsListview = Utils.findRequiredViewAsType(source, R.id.options_listview, "field 'optionsListview'", ExpandableListView.class);
    View view;
    // One view serves as both the endQuestionButton field and the click target, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.img_end_question, "field 'endQuestionButton' and method 'OnClick'");
    target.endQuestionButton = Utils.castView(view, R.id.img_end_question, "field 'endQuestionButton'", ImageView.class);
    endQuestionView = view;
    view.setOnClickListener(new SelectTypeClickListener(this, target));
    target.coverEndQuestionButtonView = Utils.findRequiredViewAsType(source, R.id.cover_img_end_question, "field 'coverEndQuestionButtonView'", ImageView.class);
    target.endQuestionTextView = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'endQuestionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectTypeFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionText = null;
    target.optionsListview = null;
    target.endQuestionButton = null;
    target.coverEndQuestionButtonView = null;
    target.endQuestionTextView = null;

    endQuestionView.setOnClickListener(null);
    endQuestionView = null;

    super.unbind();
  }
}
