/*
 * Binds TimePickerDialogFragment's header text, hour and minute pickers and cancel button from the
 * inflated layout, and sends debounced clicks on cancel and complete to the fragment's onClick,
 * which tells them apart by view id. unbind clears the fields and removes both listeners, and
 * throws if called a second time.
 */
package com.h2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

import net.simonvt.numberpicker.NumberPicker;

public class TimePickerDialogFragment_ViewBinding implements Unbinder {
  private TimePickerDialogFragment target;

  private View cancelView;

  private View completeView;

  @UiThread
  public TimePickerDialogFragment_ViewBinding(final TimePickerDialogFragment target, View source) {
    this.target = target;

    View view;
    target.pickHeaderTextView = Utils.findRequiredViewAsType(source, R.id.pick_header_text, "field 'pickHeaderTextView'", TextView.class);
    target.hrPicker = Utils.findRequiredViewAsType(source, R.id.number_picker_hr, "field 'hrPicker'", NumberPicker.class);
    target.minPicker = Utils.findRequiredViewAsType(source, R.id.number_pciker_min, "field 'minPicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.text_view_cancel, "field 'cancelButton' and method 'onClick'");
    target.cancelButton = Utils.castView(view, R.id.text_view_cancel, "field 'cancelButton'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Complete has a listener but no field; its view is kept only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.text_view_complete, "method 'onClick'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimePickerDialogFragment target = this.target;
    // target is nulled right after this check, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickHeaderTextView = null;
    target.hrPicker = null;
    target.minPicker = null;
    target.cancelButton = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
