/*
 * Connects a dashboard fragment to the views in its inflated layout and sends taps on fourteen
 * views to the fragment's single onClick handler. The constructor looks up each view by resource
 * id, stores typed references in the fragment's fields and installs debounced click listeners.
 * Every view that gets a listener is also kept in a field of this object. unbind reverses that
 * work: it clears the fragment's fields, detaches each listener and drops the kept views. It may
 * run only once per binding.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.evvezo.cn.android.h2syncapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DashBoardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private DashBoardFragment target;

  /**
   * Each view with a click listener is kept in one of these fields because unbind must reach it to
   * remove the listener. The filter layouts, the no-data filters and the add button have no field
   * on the fragment, so these fields are the only references to them.
   */
  private View viewAverageText;

  private View viewPieChartFilterLayout;

  private View viewLineChartFilterLayout;

  private View viewHighestText;

  private View viewLowestText;

  private View viewPieChartNoDataFilter;

  private View viewLineChartNoDataFilter;

  private View viewBarChartFilterLayout;

  private View viewFrequencyLowLayout;

  private View viewFrequencyHighLayout;

  private View viewFrequencyNormalLayout;

  private View viewBarChartNoDataFilter;

  private View viewFrequencyTotalLayout;

  private View viewAddNewEntryButton;

  /**
   * The source must contain every id looked up below. The required-view helpers throw when an id
   * is missing or a view has another type, and the message names the field or method. A layout
   * change therefore fails here at bind time instead of showing up later as a null field.
   */
  public DashBoardFragment_ViewBinding(final DashBoardFragment target, View source) {
    this.target = target;

    // Scratch variable. Each clickable view is found once, cast into its fragment field,
    // remembered in a private field and given its listener before the next lookup overwrites this
    // variable.
    View view;
    target.dashBoardLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_layout, "field 'dashBoardLayout'", LinearLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.notice_diary_no_data, "field 'noDataLayout'", LinearLayout.class);
    target.latestReadingText = Utils.findRequiredViewAsType(source, R.id.latest_reading_text, "field 'latestReadingText'", TextView.class);
    // The description names both the field and the method because this one view serves both. The
    // same text appears in the exception if the id is absent.
    view = Utils.findRequiredView(source, R.id.lowest_diary_text, "field 'lowestText' and method 'onClick'");
    target.lowestText = Utils.castView(view, R.id.lowest_diary_text, "field 'lowestText'", TextView.class);
    viewLowestText = view;
    // Debounced listener, so a quick second tap is dropped instead of running onClick twice. Every
    // listener forwards the tapped view, so the fragment must tell the sources apart by the view
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.highest_diary_text, "field 'highestText' and method 'onClick'");
    target.highestText = Utils.castView(view, R.id.highest_diary_text, "field 'highestText'", TextView.class);
    viewHighestText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.average_diary_text, "field 'averageText' and method 'onClick'");
    target.averageText = Utils.castView(view, R.id.average_diary_text, "field 'averageText'", TextView.class);
    viewAverageText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The charts and texts from here to the frequency layouts are only assigned, with no listener.
    // unbind therefore only nulls them on the fragment.
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mPieChart'", PieChart.class);
    target.pieChartFilterText = Utils.findRequiredViewAsType(source, R.id.pie_chart_filter_text, "field 'pieChartFilterText'", TextView.class);
    target.lineChartFilterText = Utils.findRequiredViewAsType(source, R.id.line_chart_filter_text, "field 'lineChartFilterText'", TextView.class);
    target.barChartFilterText = Utils.findRequiredViewAsType(source, R.id.bar_chart_filter_text, "field 'barChartFilterText'", TextView.class);
    target.lowAmountText = Utils.findRequiredViewAsType(source, R.id.low_amount_text, "field 'lowAmountText'", TextView.class);
    target.highAmountText = Utils.findRequiredViewAsType(source, R.id.high_amount_text, "field 'highAmountText'", TextView.class);
    target.normalAmountText = Utils.findRequiredViewAsType(source, R.id.normal_amount_text, "field 'normalAmountText'", TextView.class);
    target.totalAmountText = Utils.findRequiredViewAsType(source, R.id.total_amount_text, "field 'totalAmountText'", TextView.class);
    target.mScatterChart = Utils.findRequiredViewAsType(source, R.id.scatter_chart, "field 'mScatterChart'", ScatterChart.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    // RadiusBarChart is the type asserted for the bar chart. The cast check fails if the layout
    // declares a different class under this id.
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", RadiusBarChart.class);
    target.pieChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.pie_chart_no_data_layout, "field 'pieChartNoDataLayout'", LinearLayout.class);
    target.lineChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.line_chart_no_data_layout, "field 'lineChartNoDataLayout'", LinearLayout.class);
    target.barChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.bar_chart_no_data_layout, "field 'barChartNoDataLayout'", LinearLayout.class);
    target.frequencyLowNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_low_no_data_layout, "field 'frequencyLowNoDataLayout'", LinearLayout.class);
    target.frequencyHighNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_high_no_data_layout, "field 'frequencyHighNoDataLayout'", LinearLayout.class);
    target.frequencyNormalNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_normal_no_data_layout, "field 'frequencyNormalNoDataLayout'", LinearLayout.class);
    target.frequencyTotalNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_total_no_data_layout, "field 'frequencyTotalNoDataLayout'", LinearLayout.class);
    // The four frequency layouts are both stored on the fragment and clickable, unlike their
    // no-data counterparts just above.
    view = Utils.findRequiredView(source, R.id.frequency_low_layout, "field 'frequencyLowLayout' and method 'onClick'");
    target.frequencyLowLayout = Utils.castView(view, R.id.frequency_low_layout, "field 'frequencyLowLayout'", LinearLayout.class);
    viewFrequencyLowLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frequency_high_layout, "field 'frequencyHighLayout' and method 'onClick'");
    target.frequencyHighLayout = Utils.castView(view, R.id.frequency_high_layout, "field 'frequencyHighLayout'", LinearLayout.class);
    viewFrequencyHighLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frequency_normal_layout, "field 'frequencyNormalLayout' and method 'onClick'");
    target.frequencyNormalLayout = Utils.castView(view, R.id.frequency_normal_layout, "field 'frequencyNormalLayout'", LinearLayout.class);
    viewFrequencyNormalLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frequency_total_layout, "field 'frequencyTotalLayout' and method 'onClick'");
    target.frequencyTotalLayout = Utils.castView(view, R.id.frequency_total_layout, "field 'frequencyTotalLayout'", LinearLayout.class);
    viewFrequencyTotalLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dashBoardRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_refresh_layout, "field 'dashBoardRefreshLayout'", PtrFrameLayout.class);
    // From here on, views are bound only for their click handler. The lookup description says only
    // 'method' because no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.pie_chart_filter_layout, "method 'onClick'");
    viewPieChartFilterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_chart_filter_layout, "method 'onClick'");
    viewLineChartFilterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_chart_filter_layout, "method 'onClick'");
    viewBarChartFilterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pie_chart_no_data_filter, "method 'onClick'");
    viewPieChartNoDataFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_chart_no_data_filter, "method 'onClick'");
    viewLineChartNoDataFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_chart_no_data_filter, "method 'onClick'");
    viewBarChartNoDataFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The add-new-entry button goes to the same onClick as every other view, so the handler must
    // check for this view too.
    view = Utils.findRequiredView(source, R.id.add_new_entry_button, "method 'onClick'");
    viewAddNewEntryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must be called at most once. Afterwards the fragment's view fields are null, so code that
   * touches them after teardown fails with a NullPointerException instead of using stale views.
   */
  @Override
  public void unbind() {
    DashBoardFragment target = this.target;
    // Reading and clearing target first makes a repeated call throw here, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dashBoardLayout = null;
    target.noDataLayout = null;
    target.latestReadingText = null;
    target.lowestText = null;
    target.highestText = null;
    target.averageText = null;
    target.mPieChart = null;
    target.pieChartFilterText = null;
    target.lineChartFilterText = null;
    target.barChartFilterText = null;
    target.lowAmountText = null;
    target.highAmountText = null;
    target.normalAmountText = null;
    target.totalAmountText = null;
    target.mScatterChart = null;
    target.mLineChart = null;
    target.mBarChart = null;
    target.pieChartNoDataLayout = null;
    target.lineChartNoDataLayout = null;
    target.barChartNoDataLayout = null;
    target.frequencyLowNoDataLayout = null;
    target.frequencyHighNoDataLayout = null;
    target.frequencyNormalNoDataLayout = null;
    target.frequencyTotalNoDataLayout = null;
    target.frequencyLowLayout = null;
    target.frequencyHighLayout = null;
    target.frequencyNormalLayout = null;
    target.frequencyTotalLayout = null;
    target.dashBoardRefreshLayout = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    viewLowestText.setOnClickListener(null);
    viewLowestText = null;
    viewHighestText.setOnClickListener(null);
    viewHighestText = null;
    viewAverageText.setOnClickListener(null);
    viewAverageText = null;
    viewFrequencyLowLayout.setOnClickListener(null);
    viewFrequencyLowLayout = null;
    viewFrequencyHighLayout.setOnClickListener(null);
    viewFrequencyHighLayout = null;
    viewFrequencyNormalLayout.setOnClickListener(null);
    viewFrequencyNormalLayout = null;
    viewFrequencyTotalLayout.setOnClickListener(null);
    viewFrequencyTotalLayout = null;
    viewPieChartFilterLayout.setOnClickListener(null);
    viewPieChartFilterLayout = null;
    viewLineChartFilterLayout.setOnClickListener(null);
    viewLineChartFilterLayout = null;
    viewBarChartFilterLayout.setOnClickListener(null);
    viewBarChartFilterLayout = null;
    viewPieChartNoDataFilter.setOnClickListener(null);
    viewPieChartNoDataFilter = null;
    viewLineChartNoDataFilter.setOnClickListener(null);
    viewLineChartNoDataFilter = null;
    viewBarChartNoDataFilter.setOnClickListener(null);
    viewBarChartNoDataFilter = null;
    viewAddNewEntryButton.setOnClickListener(null);
    viewAddNewEntryButton = null;
  }
}
