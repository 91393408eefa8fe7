/*
 * Connects a custom-medication-type fragment to its inflated layout. The constructor looks up
 * seven option layouts by id, stores each on the target fragment, and sends clicks on every one of
 * them to the single target.onClick method, which can tell them apart only by view id. Each view
 * is also kept in a private field so unbind can detach its listener after the fragment's fields
 * are cleared. Construct it once per inflated view and call unbind exactly once, because a second
 * call throws.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomMedTypesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CustomMedTypesFragment target;

  /**
   * Kept apart from the fragment field so unbind can still remove the click listener after
   * target.bgOralOption has been nulled.
   */
  private View bgOralOptionView;

  private View bgInjOptionView;

  private View bpOralOptionView;

  private View bpInjOptionView;

  private View cholOralOptionView;

  private View cholInjOptionView;

  private View otherOptionView;

  public CustomMedTypesFragment_ViewBinding(final CustomMedTypesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout and puts the description string
    // in its message, so a layout lacking any option fails here rather than later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.bg_oral_option, "field 'bgOralOption' and method 'onClick'");
    target.bgOralOption = Utils.castView(view, R.id.bg_oral_option, "field 'bgOralOption'", LinearLayout.class);
    bgOralOptionView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current one, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_inj_option, "field 'bgInjOption' and method 'onClick'");
    target.bgInjOption = Utils.castView(view, R.id.bg_inj_option, "field 'bgInjOption'", LinearLayout.class);
    bgInjOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_oral_option, "field 'bpOralOption' and method 'onClick'");
    target.bpOralOption = Utils.castView(view, R.id.bp_oral_option, "field 'bpOralOption'", LinearLayout.class);
    bpOralOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_inj_option, "field 'bpInjOption' and method 'onClick'");
    target.bpInjOption = Utils.castView(view, R.id.bp_inj_option, "field 'bpInjOption'", LinearLayout.class);
    bpInjOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chol_oral_option, "field 'cholOralOption' and method 'onClick'");
    target.cholOralOption = Utils.castView(view, R.id.chol_oral_option, "field 'cholOralOption'", LinearLayout.class);
    cholOralOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chol_inj_option, "field 'cholInjOption' and method 'onClick'");
    target.cholInjOption = Utils.castView(view, R.id.chol_inj_option, "field 'cholInjOption'", LinearLayout.class);
    cholInjOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The other option gets the same handler as the six fixed types, so inside target.onClick the
    // view id is the only thing that separates it from them.
    view = Utils.findRequiredView(source, R.id.med_type_other_option, "field 'otherOption' and method 'onClick'");
    target.otherOption = Utils.castView(view, R.id.med_type_other_option, "field 'otherOption'", LinearLayout.class);
    otherOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustomMedTypesFragment target = this.target;
    // target is cleared just below, so a second call finds null here and throws instead of
    // touching views that are no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's fields first so that the fragment no longer refers to these views.
    target.bgOralOption = null;
    target.bgInjOption = null;
    target.bpOralOption = null;
    target.bpInjOption = null;
    target.cholOralOption = null;
    target.cholInjOption = null;
    target.otherOption = null;

    // Each anonymous listener captures the target fragment, so the listener is removed before the
    // stored view is dropped; a listener left attached would keep the fragment reachable from the
    // view.
    bgOralOptionView.setOnClickListener(null);
    bgOralOptionView = null;
    bgInjOptionView.setOnClickListener(null);
    bgInjOptionView = null;
    bpOralOptionView.setOnClickListener(null);
    bpOralOptionView = null;
    bpInjOptionView.setOnClickListener(null);
    bpInjOptionView = null;
    cholOralOptionView.setOnClickListener(null);
    cholOralOptionView = null;
    cholInjOptionView.setOnClickListener(null);
    cholInjOptionView = null;
    otherOptionView.setOnClickListener(null);
    otherOptionView = null;
  }
}
