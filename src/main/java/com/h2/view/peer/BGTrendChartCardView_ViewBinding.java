/*
 * Looks up the line chart and the no-data text view in a source view by id and assigns them to the
 * matching fields of a BGTrendChartCardView, failing if either is absent or of the wrong type.
 * unbind clears both fields and throws IllegalStateException on a second call.
 */
package com.h2.view.peer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evvezo.cn.android.h2syncapp.R;

public class BGTrendChartCardView_ViewBinding implements Unbinder {
  private BGTrendChartCardView target;

  public BGTrendChartCardView_ViewBinding(BGTrendChartCardView target, View source) {
    this.target = target;

    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BGTrendChartCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChart = null;
    target.mNoDataTextView = null;
  }
}
