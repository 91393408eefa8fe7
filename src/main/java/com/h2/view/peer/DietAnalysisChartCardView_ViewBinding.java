/*
 * Wires a DietAnalysisChartCardView to its layout. It finds the switch title, switch icon, bar
 * chart and no-data text by id and assigns each to the target's field. The title and the icon each
 * get their own click listener, built from this binding and the target. The two clickable views
 * are kept in fields so unbind can detach their listeners after clearing the target's fields; a
 * second unbind throws IllegalStateException.
 */
package com.h2.view.peer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evvezo.cn.android.h2syncapp.R;

public class DietAnalysisChartCardView_ViewBinding implements Unbinder {
  private DietAnalysisChartCardView target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View switchTitleView;

  private View switchIconView;

  public DietAnalysisChartCardView_ViewBinding(DietAnalysisChartCardView target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used because the untyped view is also needed for
    // the listener and for switchTitleView.
    view = Utils.findRequiredView(source, R.id.textview_switch_title, "field 'mSwitchTitleTextView' and method 'OnClick'");
    target.mSwitchTitleTextView = Utils.castView(view, R.id.textview_switch_title, "field 'mSwitchTitleTextView'", TextView.class);
    switchTitleView = view;
    view.setOnClickListener(new DietAnalysisCardClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.img_switch_icon, "field 'mSwitchIconImageView' and method 'OnClick'");
    target.mSwitchIconImageView = Utils.castView(view, R.id.img_switch_icon, "field 'mSwitchIconImageView'", ImageView.class);
    switchIconView = view;
    view.setOnClickListener(new DietAnalysisChartClickListener(this, target));
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart_diet_analysis, "field 'mBarChart'", BarChart.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_data, "field 'mNoDataTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DietAnalysisChartCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchTitleTextView = null;
    target.mSwitchIconImageView = null;
    target.mBarChart = null;
    target.mNoDataTextView = null;

    // Listeners are detached after the target's fields are cleared, so later clicks no longer
    // reach a card whose bindings are gone.
    switchTitleView.setOnClickListener(null);
    switchTitleView = null;
    switchIconView.setOnClickListener(null);
    switchIconView = null;
  }
}
