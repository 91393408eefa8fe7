/*
 * Connects the end-question button in the fragment's layout to InstructionFragment.OnClick through
 * a debouncing listener. It keeps the button so that unbind can detach the listener again.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class InstructionFragment_ViewBinding implements Unbinder {
  private InstructionFragment target;

  private View endQuestionButton;

  public InstructionFragment_ViewBinding(final InstructionFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the text names the target method in that error.
    view = Utils.findRequiredView(source, R.id.layout_end_question_button, "method 'OnClick'");
    endQuestionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InstructionFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops the button's reference to the fragment.
    endQuestionButton.setOnClickListener(null);
    endQuestionButton = null;
  }
}
