/*
 * Binds the height fragment's fields to views in the inflated layout and wires up its two
 * clickable views. unbind undoes all of this. The constructor looks up each required view by id
 * and fails with the quoted field description if the view is missing or has the wrong type. The
 * two clickable views are also kept in fields of their own, so unbind can detach their listeners.
 * unbind may run only once per instance, and it clears the target's fields before handing off to
 * the base binding.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditHeightFragment_ViewBinding extends OnBoardingBaseFragment_ViewBinding {
  private EditHeightFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131755835;

  private View view2131755827;

  public EditHeightFragment_ViewBinding(final EditHeightFragment target, View source) {
    // The base binding runs first and binds the fields inherited from the base fragment.
    super(target, source);

    this.target = target;

    View view;
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.question_textview, "field 'questionTextView'", TextView.class);
    target.firstFieldEditText = Utils.findRequiredViewAsType(source, R.id.editText_first_field, "field 'firstFieldEditText'", EditText.class);
    target.secondFieldEditText = Utils.findRequiredViewAsType(source, R.id.editText_second_field, "field 'secondFieldEditText'", EditText.class);
    // Looked up as a plain View first, so the same reference can be cast into the field and also
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.text_change_unit, "field 'changeUnitTextView' and method 'onClick'");
    target.changeUnitTextView = Utils.castView(view, R.id.text_change_unit, "field 'changeUnitTextView'", TextView.class);
    view2131755835 = view;
    // Clicks on the unit text go to EditHeightClickListener, which receives both this binding and
    // the fragment.
    view.setOnClickListener(new EditHeightClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.img_end_question, "field 'endQuestionButton' and method 'onClick'");
    target.endQuestionButton = Utils.castView(view, R.id.img_end_question, "field 'endQuestionButton'", ImageView.class);
    view2131755827 = view;
    // The end button gets EditHeightDebounceClickListener instead, also built from this binding
    // and the fragment.
    view.setOnClickListener(new EditHeightDebounceClickListener(this, target));
    target.endQuestionTextView = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'endQuestionTextView'", TextView.class);
    target.firstFieldLayout = Utils.findRequiredViewAsType(source, R.id.layout_first_field, "field 'firstFieldLayout'", RelativeLayout.class);
    target.secondFieldLayout = Utils.findRequiredViewAsType(source, R.id.layout_second_field, "field 'secondFieldLayout'", RelativeLayout.class);
    target.firstFieldUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_unit_1, "field 'firstFieldUnitTextView'", TextView.class);
    target.secondFieldUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_unit_2, "field 'secondFieldUnitTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EditHeightFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTextView = null;
    target.firstFieldEditText = null;
    target.secondFieldEditText = null;
    target.changeUnitTextView = null;
    target.endQuestionButton = null;
    target.endQuestionTextView = null;
    target.firstFieldLayout = null;
    target.secondFieldLayout = null;
    target.firstFieldUnitTextView = null;
    target.secondFieldUnitTextView = null;

    // Detaching the listeners stops these views from holding listener objects that were built with
    // a reference to the fragment.
    view2131755835.setOnClickListener(null);
    view2131755835 = null;
    view2131755827.setOnClickListener(null);
    view2131755827 = null;

    // Base cleanup runs last, after this subclass's own fields are cleared.
    super.unbind();
  }
}
