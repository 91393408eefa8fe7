/*
 * Binds the unit-picker fragment to its layout. The constructor finds the four fixed unit options,
 * stores them on the fragment and sends their clicks to target.onClick. It then looks up the
 * free-text option and its edit field without attaching any listener to them. unbind clears the
 * fragment's six view fields and detaches the four listeners; it may run only once, and a second
 * call throws.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomMedUnitsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here marks the bindings as already cleared.
   */
  private CustomMedUnitsFragment target;

  /**
   * Held only so unbind can remove the click listener after the fragment's own field has been
   * nulled.
   */
  private View tabletOptionView;

  private View unitOptionView;

  private View mgOptionView;

  private View mlOptionView;

  public CustomMedUnitsFragment_ViewBinding(final CustomMedUnitsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.unit_tablet_option, "field 'tabletOption' and method 'onClick'");
    target.tabletOption = Utils.castView(view, R.id.unit_tablet_option, "field 'tabletOption'", LinearLayout.class);
    tabletOptionView = view;
    // Debounced, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_unit_option, "field 'unitOption' and method 'onClick'");
    target.unitOption = Utils.castView(view, R.id.unit_unit_option, "field 'unitOption'", LinearLayout.class);
    unitOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_mg_option, "field 'mgOption' and method 'onClick'");
    target.mgOption = Utils.castView(view, R.id.unit_mg_option, "field 'mgOption'", LinearLayout.class);
    mgOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_ml_option, "field 'mlOption' and method 'onClick'");
    target.mlOption = Utils.castView(view, R.id.unit_ml_option, "field 'mlOption'", LinearLayout.class);
    mlOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No listener is attached here, so taps on the other option never reach onClick.
    // findRequiredViewAsType still throws if the id is missing or the view is not a LinearLayout.
    target.otherOption = Utils.findRequiredViewAsType(source, R.id.unit_other_option, "field 'otherOption'", LinearLayout.class);
    target.otherOptionText = Utils.findRequiredViewAsType(source, R.id.medication_name_edit_text, "field 'otherOptionText'", EditText.class);
  }

  @Override
  public void unbind() {
    CustomMedUnitsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabletOption = null;
    target.unitOption = null;
    target.mgOption = null;
    target.mlOption = null;
    target.otherOption = null;
    target.otherOptionText = null;

    // Only the four clickable views need their listeners detached, because the two plain lookups
    // never received one.
    tabletOptionView.setOnClickListener(null);
    tabletOptionView = null;
    unitOptionView.setOnClickListener(null);
    unitOptionView = null;
    mgOptionView.setOnClickListener(null);
    mgOptionView = null;
    mlOptionView.setOnClickListener(null);
    mlOptionView = null;
  }
}
