/*
 * ButterKnife view binding for WeightEntryFragment: the constructor finds each bound view in the
 * inflated root, assigns it to the fragment's fields and wires change_unit_text to the fragment's
 * onClick through a debouncing listener. unbind clears those fields and the click listener, and
 * can run once.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Keyboard;
import com.evvezo.cn.android.h2syncapp.R;

public class WeightEntryFragment_ViewBinding implements Unbinder {
  private WeightEntryFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been nulled.
   */
  private View changeUnitView;

  public WeightEntryFragment_ViewBinding(final WeightEntryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.customH2Keyboard = Utils.findRequiredViewAsType(source, R.id.h2_custom_keyboard, "field 'customH2Keyboard'", CustomH2Keyboard.class);
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weight_layout, "field 'weightLayout'", LinearLayout.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weight_value_edit, "field 'weightEditText'", CustomEditText.class);
    target.weightUnitText = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitText'", TextView.class);
    target.bodyFatLayout = Utils.findRequiredViewAsType(source, R.id.body_fat_layout, "field 'bodyFatLayout'", LinearLayout.class);
    target.bodyFatValueEdit = Utils.findRequiredViewAsType(source, R.id.body_fat_value_edit, "field 'bodyFatValueEdit'", CustomEditText.class);
    // Fetched untyped first because the same view serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.change_unit_text, "field 'changeUnitText' and method 'onClick'");
    target.changeUnitText = Utils.castView(view, R.id.change_unit_text, "field 'changeUnitText'", TextView.class);
    changeUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WeightEntryFragment target = this.target;
    // A second unbind finds target null and throws, so unbind must be called exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customH2Keyboard = null;
    target.weightLayout = null;
    target.weightEditText = null;
    target.weightUnitText = null;
    target.bodyFatLayout = null;
    target.bodyFatValueEdit = null;
    target.changeUnitText = null;

    changeUnitView.setOnClickListener(null);
    changeUnitView = null;
  }
}
