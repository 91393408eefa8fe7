/*
 * Connects TextTypeFragment to its inflated layout. The constructor runs through ButterKnife.bind
 * and looks up the question label, answer box, end image, end label and cover image by id, then
 * stores each in the fragment's field. unbind later sets those fields back to null.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class TextTypeFragment_ViewBinding implements Unbinder {
  private TextTypeFragment target;

  public TextTypeFragment_ViewBinding(TextTypeFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type fails with an exception
    // naming the quoted field.
    target.questionText = Utils.findRequiredViewAsType(source, R.id.question_textview, "field 'questionText'", TextView.class);
    target.answerEdittext = Utils.findRequiredViewAsType(source, R.id.answer_edittext, "field 'answerEdittext'", EditText.class);
    target.endQuestionBT = Utils.findRequiredViewAsType(source, R.id.img_end_question, "field 'endQuestionBT'", ImageView.class);
    target.endQuestionText = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'endQuestionText'", TextView.class);
    target.coverEndQuestionBTView = Utils.findRequiredViewAsType(source, R.id.cover_img_end_question, "field 'coverEndQuestionBTView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextTypeFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionText = null;
    target.answerEdittext = null;
    target.endQuestionBT = null;
    target.endQuestionText = null;
    target.coverEndQuestionBTView = null;
  }
}
