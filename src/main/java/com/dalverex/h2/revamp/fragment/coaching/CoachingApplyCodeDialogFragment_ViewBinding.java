/*
 * Binds CoachingApplyCodeDialogFragment's annotated fields to views found under a source view.
 * Clicks on the clear icon, the confirm button and the cancel text are routed to its OnClick
 * through debouncing listeners. The constructor needs the inflated layout. unbind clears the
 * fields and listeners and may run only once.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomH2Button;
import com.evvezo.cn.android.h2syncapp.R;

public class CoachingApplyCodeDialogFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which is how a second unbind is detected.
   */
  private CoachingApplyCodeDialogFragment target;

  /**
   * These three views are kept only so that unbind can detach their click listeners.
   */
  private View cutAllView;

  private View cancelView;

  private View completeView;

  public CoachingApplyCodeDialogFragment_ViewBinding(final CoachingApplyCodeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the described field if the id is absent or
    // the view has the wrong class.
    target.fakeActionBar = Utils.findRequiredViewAsType(source, R.id.fake_action_bar, "field 'fakeActionBar'", RelativeLayout.class);
    target.discountCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_discount_code, "field 'discountCodeLayout'", RelativeLayout.class);
    target.discountCodeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_discount_code, "field 'discountCodeEditText'", EditText.class);
    // A single lookup serves both the field and the click listener, so the view is found first and
    // cast to ImageView afterwards.
    view = Utils.findRequiredView(source, R.id.img_cut_all, "field 'cutAllButton' and method 'OnClick'");
    target.cutAllButton = Utils.castView(view, R.id.img_cut_all, "field 'cutAllButton'", ImageView.class);
    cutAllView = view;
    // The anonymous listener captures target, so it keeps the fragment reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.invalidTipTextView = Utils.findRequiredViewAsType(source, R.id.text_invalid_tip, "field 'invalidTipTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'completeButton' and method 'OnClick'");
    target.completeButton = Utils.castView(view, R.id.btn_complete, "field 'completeButton'", CustomH2Button.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The cancel text has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'OnClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CoachingApplyCodeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call trips the guard above.
    this.target = null;

    target.fakeActionBar = null;
    target.discountCodeLayout = null;
    target.discountCodeEditText = null;
    target.cutAllButton = null;
    target.invalidTipTextView = null;
    target.completeButton = null;

    // Removing the listeners drops the views' references back to the fragment.
    cutAllView.setOnClickListener(null);
    cutAllView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
