/*
 * Connects the fragment's three TextView fields to views in the inflated layout and gives each
 * view its own click listener, built from this binding and the fragment. It keeps the fragment and
 * all three views so unbind can later clear the fields and detach the listeners. unbind works
 * once: it nulls target, and a second call throws.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class TargetRangeInfoOptionsFragment_ViewBinding implements Unbinder {
  private TargetRangeInfoOptionsFragment target;

  private View bloodGlucoseView;

  private View bloodPressureView;

  private View weightView;

  public TargetRangeInfoOptionsFragment_ViewBinding(final TargetRangeInfoOptionsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the id is missing from
    // source. The view is then cast to TextView, kept for unbind and given its listener, and the
    // same steps repeat for the other two ids.
    view = Utils.findRequiredView(source, R.id.txt_blood_glucose, "field 'bloodGluscoseTextView' and method 'onClick'");
    target.bloodGluscoseTextView = Utils.castView(view, R.id.txt_blood_glucose, "field 'bloodGluscoseTextView'", TextView.class);
    bloodGlucoseView = view;
    view.setOnClickListener(new TargetRangeInfoOptionsDebouncedClick1(this, target));
    view = Utils.findRequiredView(source, R.id.txt_blood_pressure, "field 'bloodPressureTextView' and method 'onClick'");
    target.bloodPressureTextView = Utils.castView(view, R.id.txt_blood_pressure, "field 'bloodPressureTextView'", TextView.class);
    bloodPressureView = view;
    view.setOnClickListener(new TargetRangeInfoOptionsDebouncedClick2(this, target));
    view = Utils.findRequiredView(source, R.id.txt_weight, "field 'weightTextView' and method 'onClick'");
    target.weightTextView = Utils.castView(view, R.id.txt_weight, "field 'weightTextView'", TextView.class);
    weightView = view;
    view.setOnClickListener(new TargetRangeInfoOptionsDebouncedClick3(this, target));
  }

  @Override
  public void unbind() {
    TargetRangeInfoOptionsFragment target = this.target;
    // target acts as the bound flag and is null only after unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bloodGluscoseTextView = null;
    target.bloodPressureTextView = null;
    target.weightTextView = null;

    // Listeners are removed before the view references are dropped, so the views stop holding this
    // binding and, through it, the fragment.
    bloodGlucoseView.setOnClickListener(null);
    bloodGlucoseView = null;
    bloodPressureView.setOnClickListener(null);
    bloodPressureView = null;
    weightView.setOnClickListener(null);
    weightView = null;
  }
}
