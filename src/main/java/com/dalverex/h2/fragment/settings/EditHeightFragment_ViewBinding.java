/*
 * Connects EditHeightFragment to its layout: the constructor looks up each required view by id and
 * stores it in the fragment's fields, and routes clicks on the change-unit text to the fragment's
 * onClick; unbind undoes both. A missing id, or a view of the wrong type under it, fails at bind
 * time with an exception that names the field or method.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditHeightFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind is detected.
   */
  private EditHeightFragment target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View changeUnitView;

  public EditHeightFragment_ViewBinding(final EditHeightFragment target, View source) {
    this.target = target;

    View view;
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.question_textview, "field 'questionTextView'", TextView.class);
    target.firstFieldEditText = Utils.findRequiredViewAsType(source, R.id.editText_first_field, "field 'firstFieldEditText'", EditText.class);
    target.secondFieldEditText = Utils.findRequiredViewAsType(source, R.id.editText_second_field, "field 'secondFieldEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_change_unit, "field 'changeUnitTextView' and method 'onClick'");
    target.changeUnitTextView = Utils.castView(view, R.id.text_change_unit, "field 'changeUnitTextView'", TextView.class);
    changeUnitView = view;
    // The debouncing listener ignores clicks that come in too quickly after one another, so a fast
    // double tap does not flip the unit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.endQuestionButton = Utils.findRequiredViewAsType(source, R.id.btn_end_question_layout, "field 'endQuestionButton'", RelativeLayout.class);
    target.firstFieldLayout = Utils.findRequiredViewAsType(source, R.id.layout_first_field, "field 'firstFieldLayout'", RelativeLayout.class);
    target.secondFieldLayout = Utils.findRequiredViewAsType(source, R.id.layout_second_field, "field 'secondFieldLayout'", RelativeLayout.class);
    target.firstFieldUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_unit_1, "field 'firstFieldUnitTextView'", TextView.class);
    target.secondFieldUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_unit_2, "field 'secondFieldUnitTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EditHeightFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTextView = null;
    target.firstFieldEditText = null;
    target.secondFieldEditText = null;
    target.changeUnitTextView = null;
    target.endQuestionButton = null;
    target.firstFieldLayout = null;
    target.secondFieldLayout = null;
    target.firstFieldUnitTextView = null;
    target.secondFieldUnitTextView = null;

    // Removing the listener drops the reference to the fragment that the anonymous listener holds
    // through the view.
    changeUnitView.setOnClickListener(null);
    changeUnitView = null;
  }
}
