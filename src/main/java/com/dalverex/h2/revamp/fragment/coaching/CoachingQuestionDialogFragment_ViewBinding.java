/*
 * Binds CoachingQuestionDialogFragment's three view fields. Clicks on the complete and cancel
 * views go through debouncing listeners to the fragment's OnClick, whose switch tells them apart
 * by id. unbind nulls those fields, then detaches both listeners, and throws if it is called a
 * second time.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class CoachingQuestionDialogFragment_ViewBinding implements Unbinder {
  private CoachingQuestionDialogFragment target;

  private View viewComplete;

  private View viewCancel;

  public CoachingQuestionDialogFragment_ViewBinding(final CoachingQuestionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.fakeActionBar = Utils.findRequiredViewAsType(source, R.id.fake_action_bar, "field 'fakeActionBar'", RelativeLayout.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.edittext_comment, "field 'commentEditText'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.textview_complete, "field 'completeButton' and method 'OnClick'");
    target.completeButton = Utils.castView(view, R.id.textview_complete, "field 'completeButton'", TextView.class);
    // Kept so unbind can clear the listener after the fragment's completeButton field has been
    // nulled.
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Cancel has no fragment field, so only its listener is wired and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.textview_cancel, "method 'OnClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CoachingQuestionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.fakeActionBar = null;
    target.commentEditText = null;
    target.completeButton = null;

    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
