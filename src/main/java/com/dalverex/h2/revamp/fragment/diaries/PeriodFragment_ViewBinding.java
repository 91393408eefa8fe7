/*
 * Connects PeriodFragment's periodScrollView and periodSelectMealLayout fields to the views with
 * the matching required ids in source, casting each to its declared type; unbind sets both fields
 * back to null. The grids are not bound here because the fragment finds them itself.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeriodFragment_ViewBinding implements Unbinder {
  private PeriodFragment target;

  public PeriodFragment_ViewBinding(PeriodFragment target, View source) {
    this.target = target;

    target.periodScrollView = Utils.findRequiredViewAsType(source, R.id.period_scroll_view, "field 'periodScrollView'", ScrollView.class);
    target.periodSelectMealLayout = Utils.findRequiredViewAsType(source, R.id.period_select_meal_layout, "field 'periodSelectMealLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PeriodFragment target = this.target;
    // Calling unbind a second time throws, since the target reference is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.periodScrollView = null;
    target.periodSelectMealLayout = null;
  }
}
