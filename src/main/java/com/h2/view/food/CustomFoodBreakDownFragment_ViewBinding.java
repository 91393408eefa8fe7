/*
 * Connects CustomFoodBreakDownFragment to its inflated layout. The constructor finds each of the
 * six serving TextViews, stores it in the fragment's matching field and in a field of its own, and
 * gives it a click listener built from this binding and the fragment. unbind reverses this: it
 * clears the fragment's fields, detaches every listener and drops the views. unbind may run only
 * once, since a second call finds target null and throws IllegalStateException.
 */
package com.h2.view.food;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomFoodBreakDownFragment_ViewBinding implements Unbinder {
  private CustomFoodBreakDownFragment target;

  /**
   * The views are kept here as plain Views so unbind can still detach their listeners after the
   * fragment's fields are cleared.
   */
  private View grainServingView;

  private View proteinsServingView;

  private View vegetablesServingView;

  private View fruitsServingView;

  private View dairyServingView;

  private View oilServingView;

  public CustomFoodBreakDownFragment_ViewBinding(final CustomFoodBreakDownFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source and names the field and method in
    // its message; castView then requires the view to be a TextView.
    view = Utils.findRequiredView(source, R.id.grain_serving_text_view, "field 'grainServingTextView' and method 'onClick'");
    target.grainServingTextView = Utils.castView(view, R.id.grain_serving_text_view, "field 'grainServingTextView'", TextView.class);
    grainServingView = view;
    grainServingView.setOnClickListener(new BreakDownClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.proteins_serving_text_view, "field 'proteinsServingTextView' and method 'onClick'");
    target.proteinsServingTextView = Utils.castView(view, R.id.proteins_serving_text_view, "field 'proteinsServingTextView'", TextView.class);
    proteinsServingView = view;
    proteinsServingView.setOnClickListener(new BreakDownClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.vegetables_serving_text_view, "field 'vegetablesServingTextView' and method 'onClick'");
    target.vegetablesServingTextView = Utils.castView(view, R.id.vegetables_serving_text_view, "field 'vegetablesServingTextView'", TextView.class);
    vegetablesServingView = view;
    vegetablesServingView.setOnClickListener(new BreakDownClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.fruits_serving_text_view, "field 'fruitsServingTextView' and method 'onClick'");
    target.fruitsServingTextView = Utils.castView(view, R.id.fruits_serving_text_view, "field 'fruitsServingTextView'", TextView.class);
    fruitsServingView = view;
    fruitsServingView.setOnClickListener(new BreakDownClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.dairy_serving_text_view, "field 'dairyServingTextView' and method 'onClick'");
    target.dairyServingTextView = Utils.castView(view, R.id.dairy_serving_text_view, "field 'dairyServingTextView'", TextView.class);
    dairyServingView = view;
    dairyServingView.setOnClickListener(new BreakDownClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.oil_serving_text_view, "field 'oilServingTextView' and method 'onClick'");
    target.oilServingTextView = Utils.castView(view, R.id.oil_serving_text_view, "field 'oilServingTextView'", TextView.class);
    oilServingView = view;
    oilServingView.setOnClickListener(new BreakDownClickListener6(this, target));
  }

  @Override
  public void unbind() {
    CustomFoodBreakDownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call fails at the check above.
    this.target = null;

    target.grainServingTextView = null;
    target.proteinsServingTextView = null;
    target.vegetablesServingTextView = null;
    target.fruitsServingTextView = null;
    target.dairyServingTextView = null;
    target.oilServingTextView = null;

    // Each listener is removed before its view reference is dropped, so a tap after unbind reaches
    // none of them.
    grainServingView.setOnClickListener(null);
    grainServingView = null;
    proteinsServingView.setOnClickListener(null);
    proteinsServingView = null;
    vegetablesServingView.setOnClickListener(null);
    vegetablesServingView = null;
    fruitsServingView.setOnClickListener(null);
    fruitsServingView = null;
    dairyServingView.setOnClickListener(null);
    dairyServingView = null;
    oilServingView.setOnClickListener(null);
    oilServingView = null;
  }
}
