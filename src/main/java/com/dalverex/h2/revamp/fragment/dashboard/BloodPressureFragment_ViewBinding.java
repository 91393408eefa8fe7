/*
 * Connects a BloodPressureFragment to the views of an inflated layout and later detaches it. The
 * constructor looks each view up by resource id in source, casts it to the type of the target
 * field it fills, and for clickable views attaches a listener built from this binding and the
 * target, keeping the view in a private field. A view missing from the layout or of the wrong type
 * makes the constructor throw. unbind may run once after construction: it nulls every target field
 * the constructor set, then clears each kept view's listener and reference.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.evvezo.cn.android.h2syncapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BloodPressureFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; it is null afterwards, and unbind relies on that null
   * to detect a second call.
   */
  private BloodPressureFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener; the seven filter views
   * that have no target field are reachable only through these fields.
   */
  private View systolicLowestView;
  private View systolicHighestView;
  private View systolicAverageView;
  private View diastolicLowestView;
  private View diastolicHighestView;
  private View diastolicAverageView;
  private View pulseLowestView;
  private View pulseHighestView;
  private View pulseAverageView;
  private View frequencyLowLayoutView;
  private View frequencyHighLayoutView;
  private View frequencyNormalLayoutView;
  private View frequencyTotalLayoutView;
  private View addNewEntryButtonView;
  private View pieChartFilterLayoutView;
  private View bpLineChartFilterLayoutView;
  private View bpLineChartNoDataFilterView;
  private View pulseLineChartFilterLayoutView;
  private View pulseSummaryFilterLayoutView;
  private View pieChartNoDataFilterView;
  private View pulseLineChartNoDataFilterView;

  /**
   * source must contain every id used below; the lookups run in this fixed order, so the first
   * absent or mistyped id stops construction with an exception and leaves the target partly bound.
   */
  public BloodPressureFragment_ViewBinding(final BloodPressureFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, holding the looked-up view while its field, kept copy and
    // listener are set.
    View view;
    // findRequiredViewAsType finds and casts the view in one call; the quoted text only names the
    // field in the error it raises.
    target.dashBoardLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_layout, "field 'dashBoardLayout'", LinearLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.notice_diary_no_data, "field 'noDataLayout'", LinearLayout.class);
    target.latestReadingText = Utils.findRequiredViewAsType(source, R.id.latest_reading_text, "field 'latestReadingText'", TextView.class);
    // Clickable views take two steps: findRequiredView returns a plain View that castView then
    // types for the field, and the same untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.systolic_lowest_diary_text, "field 'systolicLowestText' and method 'onClick'");
    target.systolicLowestText = Utils.castView(view, R.id.systolic_lowest_diary_text, "field 'systolicLowestText'", TextView.class);
    systolicLowestView = view;
    // Every listener is built from this binding and the target, so it is created only after the
    // target field is assigned.
    view.setOnClickListener(new ButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.systolic_highest_diary_text, "field 'systolicHighestText' and method 'onClick'");
    target.systolicHighestText = Utils.castView(view, R.id.systolic_highest_diary_text, "field 'systolicHighestText'", TextView.class);
    systolicHighestView = view;
    // Listener class numbers do not follow view order, so match views to listeners by the
    // constructor call, not by the number.
    view.setOnClickListener(new BloodPressureClickListener10(this, target));
    view = Utils.findRequiredView(source, R.id.systolic_average_diary_text, "field 'systolicAverageText' and method 'onClick'");
    target.systolicAverageText = Utils.castView(view, R.id.systolic_average_diary_text, "field 'systolicAverageText'", TextView.class);
    systolicAverageView = view;
    view.setOnClickListener(new BloodPressureClickListener13(this, target));
    view = Utils.findRequiredView(source, R.id.diastolic_lowest_diary_text, "field 'diastolicLowestText' and method 'onClick'");
    target.diastolicLowestText = Utils.castView(view, R.id.diastolic_lowest_diary_text, "field 'diastolicLowestText'", TextView.class);
    diastolicLowestView = view;
    view.setOnClickListener(new BloodPressureClickListener14(this, target));
    view = Utils.findRequiredView(source, R.id.diastolic_highest_diary_text, "field 'diastolicHighestText' and method 'onClick'");
    target.diastolicHighestText = Utils.castView(view, R.id.diastolic_highest_diary_text, "field 'diastolicHighestText'", TextView.class);
    diastolicHighestView = view;
    view.setOnClickListener(new BloodPressureClickListener15(this, target));
    view = Utils.findRequiredView(source, R.id.diastolic_average_diary_text, "field 'diastolicAverageText' and method 'onClick'");
    target.diastolicAverageText = Utils.castView(view, R.id.diastolic_average_diary_text, "field 'diastolicAverageText'", TextView.class);
    diastolicAverageView = view;
    view.setOnClickListener(new BloodPressureClickListener16(this, target));
    // The pie chart and the three filter labels get fields only; taps on them are not handled by
    // this binding.
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mPieChart'", PieChart.class);
    target.bpPieChartFilterText = Utils.findRequiredViewAsType(source, R.id.pie_chart_filter_text, "field 'bpPieChartFilterText'", TextView.class);
    target.bpLineChartFilterText = Utils.findRequiredViewAsType(source, R.id.bp_line_chart_filter_text, "field 'bpLineChartFilterText'", TextView.class);
    target.pulseSummaryFilterText = Utils.findRequiredViewAsType(source, R.id.pulse_filter_text, "field 'pulseSummaryFilterText'", TextView.class);
    // The three pulse summary texts follow the same clickable pattern as the systolic and
    // diastolic rows above.
    view = Utils.findRequiredView(source, R.id.pulse_lowest_diary_text, "field 'pulseLowestText' and method 'onClick'");
    target.pulseLowestText = Utils.castView(view, R.id.pulse_lowest_diary_text, "field 'pulseLowestText'", TextView.class);
    pulseLowestView = view;
    view.setOnClickListener(new BloodPressureClickListener17(this, target));
    view = Utils.findRequiredView(source, R.id.pulse_highest_diary_text, "field 'pulseHighestText' and method 'onClick'");
    target.pulseHighestText = Utils.castView(view, R.id.pulse_highest_diary_text, "field 'pulseHighestText'", TextView.class);
    pulseHighestView = view;
    view.setOnClickListener(new BloodPressureClickListener18(this, target));
    view = Utils.findRequiredView(source, R.id.pulse_average_diary_text, "field 'pulseAverageText' and method 'onClick'");
    target.pulseAverageText = Utils.castView(view, R.id.pulse_average_diary_text, "field 'pulseAverageText'", TextView.class);
    pulseAverageView = view;
    view.setOnClickListener(new BloodPressureClickListener19(this, target));
    target.pulseLineChartFilterText = Utils.findRequiredViewAsType(source, R.id.pulse_line_chart_filter_text, "field 'pulseLineChartFilterText'", TextView.class);
    // The four frequency count texts are plain fields; the layouts that hold them are bound as
    // clickable further down.
    target.lowAmountText = Utils.findRequiredViewAsType(source, R.id.low_amount_text, "field 'lowAmountText'", TextView.class);
    target.highAmountText = Utils.findRequiredViewAsType(source, R.id.high_amount_text, "field 'highAmountText'", TextView.class);
    target.normalAmountText = Utils.findRequiredViewAsType(source, R.id.normal_amount_text, "field 'normalAmountText'", TextView.class);
    target.totalAmountText = Utils.findRequiredViewAsType(source, R.id.total_amount_text, "field 'totalAmountText'", TextView.class);
    // Both line charts must be LineChart views, while mPieChart above is a PieChart; a layout with
    // another chart class for these ids fails the type check.
    target.mBloodPressureLineChart = Utils.findRequiredViewAsType(source, R.id.bp_line_chart, "field 'mBloodPressureLineChart'", LineChart.class);
    target.mPulseLineChart = Utils.findRequiredViewAsType(source, R.id.pulse_line_chart, "field 'mPulseLineChart'", LineChart.class);
    // Each of the three charts has a no-data LinearLayout and an ImageView bound as plain fields,
    // with no listener.
    target.pieChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.pie_chart_no_data_layout, "field 'pieChartNoDataLayout'", LinearLayout.class);
    target.pieChartEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_bp_pie_chart_empty, "field 'pieChartEmptyImage'", ImageView.class);
    target.pulseLineChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.pulse_line_chart_no_data_layout, "field 'pulseLineChartNoDataLayout'", LinearLayout.class);
    target.pulseLineChartEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_pulse_line_chart_empty, "field 'pulseLineChartEmptyImage'", ImageView.class);
    target.bloodPressurelineChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.bp_line_chart_no_data_layout, "field 'bloodPressurelineChartNoDataLayout'", LinearLayout.class);
    target.bloodPressureLineChartEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_bp_line_chart_empty, "field 'bloodPressureLineChartEmptyImage'", ImageView.class);
    // The frequency no-data layouts are plain fields; the matching frequency layouts bound after
    // them are clickable.
    target.frequencyLowNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_low_no_data_layout, "field 'frequencyLowNoDataLayout'", LinearLayout.class);
    target.frequencyHighNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_high_no_data_layout, "field 'frequencyHighNoDataLayout'", LinearLayout.class);
    target.frequencyNormalNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_normal_no_data_layout, "field 'frequencyNormalNoDataLayout'", LinearLayout.class);
    target.frequencyTotalNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_total_no_data_layout, "field 'frequencyTotalNoDataLayout'", LinearLayout.class);
    // ActionClickListener serves the low frequency layout, while high, normal and total use
    // BloodPressureClickListener1 to 3.
    view = Utils.findRequiredView(source, R.id.frequency_low_layout, "field 'frequencyLowLayout' and method 'onClick'");
    target.frequencyLowLayout = Utils.castView(view, R.id.frequency_low_layout, "field 'frequencyLowLayout'", LinearLayout.class);
    frequencyLowLayoutView = view;
    view.setOnClickListener(new ActionClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.frequency_high_layout, "field 'frequencyHighLayout' and method 'onClick'");
    target.frequencyHighLayout = Utils.castView(view, R.id.frequency_high_layout, "field 'frequencyHighLayout'", LinearLayout.class);
    frequencyHighLayoutView = view;
    view.setOnClickListener(new BloodPressureClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.frequency_normal_layout, "field 'frequencyNormalLayout' and method 'onClick'");
    target.frequencyNormalLayout = Utils.castView(view, R.id.frequency_normal_layout, "field 'frequencyNormalLayout'", LinearLayout.class);
    frequencyNormalLayoutView = view;
    view.setOnClickListener(new BloodPressureClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.frequency_total_layout, "field 'frequencyTotalLayout' and method 'onClick'");
    target.frequencyTotalLayout = Utils.castView(view, R.id.frequency_total_layout, "field 'frequencyTotalLayout'", LinearLayout.class);
    frequencyTotalLayoutView = view;
    view.setOnClickListener(new BloodPressureClickListener3(this, target));
    // dashBoardRefreshLayout must be a PtrFrameLayout in the layout, or the type check throws.
    target.dashBoardRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_refresh_layout, "field 'dashBoardRefreshLayout'", PtrFrameLayout.class);
    target.noReadingText = Utils.findRequiredViewAsType(source, R.id.no_reading_text, "field 'noReadingText'", TextView.class);
    // The add-entry button is both a target field and clickable, so it is handled in both halves
    // of unbind.
    view = Utils.findRequiredView(source, R.id.add_new_entry_button, "field 'addNewEntryButton' and method 'onClick'");
    target.addNewEntryButton = Utils.castView(view, R.id.add_new_entry_button, "field 'addNewEntryButton'", Button.class);
    addNewEntryButtonView = view;
    view.setOnClickListener(new BloodPressureClickListener4(this, target));
    // From here on the description names only the method: these filter views are stored solely in
    // this binding and never assigned to the target.
    view = Utils.findRequiredView(source, R.id.pie_chart_filter_layout, "method 'onClick'");
    pieChartFilterLayoutView = view;
    view.setOnClickListener(new BloodPressureClickListener5(this, target));
    // The blood pressure chart filter and its no-data counterpart below take separate listener
    // classes, 6 and 7.
    view = Utils.findRequiredView(source, R.id.bp_line_chart_filter_layout, "method 'onClick'");
    bpLineChartFilterLayoutView = view;
    view.setOnClickListener(new BloodPressureClickListener6(this, target));
    view = Utils.findRequiredView(source, R.id.bp_line_chart_no_data_filter, "method 'onClick'");
    bpLineChartNoDataFilterView = view;
    view.setOnClickListener(new BloodPressureClickListener7(this, target));
    // The pulse chart and pulse summary filters use listeners 8 and 9; the pie and pulse no-data
    // filters below use 11 and 12.
    view = Utils.findRequiredView(source, R.id.pulse_line_chart_filter_layout, "method 'onClick'");
    pulseLineChartFilterLayoutView = view;
    view.setOnClickListener(new BloodPressureClickListener8(this, target));
    view = Utils.findRequiredView(source, R.id.pulse_summary_filter_layout, "method 'onClick'");
    pulseSummaryFilterLayoutView = view;
    view.setOnClickListener(new BloodPressureClickListener9(this, target));
    view = Utils.findRequiredView(source, R.id.pie_chart_no_data_filter, "method 'onClick'");
    pieChartNoDataFilterView = view;
    view.setOnClickListener(new BloodPressureClickListener11(this, target));
    view = Utils.findRequiredView(source, R.id.pulse_line_chart_no_data_filter, "method 'onClick'");
    pulseLineChartNoDataFilterView = view;
    view.setOnClickListener(new BloodPressureClickListener12(this, target));
  }

  /**
   * Must run after construction and at most once; a second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    BloodPressureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails at the check above even if a
    // later line throws.
    this.target = null;

    // Each of the 40 target fields set by the constructor is nulled so the fragment keeps no
    // reference to these views.
    target.dashBoardLayout = null;
    target.noDataLayout = null;
    target.latestReadingText = null;
    target.systolicLowestText = null;
    target.systolicHighestText = null;
    target.systolicAverageText = null;
    target.diastolicLowestText = null;
    target.diastolicHighestText = null;
    target.diastolicAverageText = null;
    target.mPieChart = null;
    target.bpPieChartFilterText = null;
    target.bpLineChartFilterText = null;
    target.pulseSummaryFilterText = null;
    target.pulseLowestText = null;
    target.pulseHighestText = null;
    target.pulseAverageText = null;
    target.pulseLineChartFilterText = null;
    target.lowAmountText = null;
    target.highAmountText = null;
    target.normalAmountText = null;
    target.totalAmountText = null;
    target.mBloodPressureLineChart = null;
    target.mPulseLineChart = null;
    target.pieChartNoDataLayout = null;
    target.pieChartEmptyImage = null;
    target.pulseLineChartNoDataLayout = null;
    target.pulseLineChartEmptyImage = null;
    target.bloodPressurelineChartNoDataLayout = null;
    target.bloodPressureLineChartEmptyImage = null;
    target.frequencyLowNoDataLayout = null;
    target.frequencyHighNoDataLayout = null;
    target.frequencyNormalNoDataLayout = null;
    target.frequencyTotalNoDataLayout = null;
    target.frequencyLowLayout = null;
    target.frequencyHighLayout = null;
    target.frequencyNormalLayout = null;
    target.frequencyTotalLayout = null;
    target.dashBoardRefreshLayout = null;
    target.noReadingText = null;
    target.addNewEntryButton = null;

    // Listeners are removed before the kept references are dropped, so views that outlive the
    // binding no longer reach listeners built from it.
    systolicLowestView.setOnClickListener(null);
    systolicLowestView = null;
    systolicHighestView.setOnClickListener(null);
    systolicHighestView = null;
    systolicAverageView.setOnClickListener(null);
    systolicAverageView = null;
    diastolicLowestView.setOnClickListener(null);
    diastolicLowestView = null;
    diastolicHighestView.setOnClickListener(null);
    diastolicHighestView = null;
    diastolicAverageView.setOnClickListener(null);
    diastolicAverageView = null;
    pulseLowestView.setOnClickListener(null);
    pulseLowestView = null;
    pulseHighestView.setOnClickListener(null);
    pulseHighestView = null;
    pulseAverageView.setOnClickListener(null);
    pulseAverageView = null;
    frequencyLowLayoutView.setOnClickListener(null);
    frequencyLowLayoutView = null;
    frequencyHighLayoutView.setOnClickListener(null);
    frequencyHighLayoutView = null;
    frequencyNormalLayoutView.setOnClickListener(null);
    frequencyNormalLayoutView = null;
    frequencyTotalLayoutView.setOnClickListener(null);
    frequencyTotalLayoutView = null;
    addNewEntryButtonView.setOnClickListener(null);
    addNewEntryButtonView = null;
    // The seven method-only filter views are cleared the same way, though the target never held
    // them.
    pieChartFilterLayoutView.setOnClickListener(null);
    pieChartFilterLayoutView = null;
    bpLineChartFilterLayoutView.setOnClickListener(null);
    bpLineChartFilterLayoutView = null;
    bpLineChartNoDataFilterView.setOnClickListener(null);
    bpLineChartNoDataFilterView = null;
    pulseLineChartFilterLayoutView.setOnClickListener(null);
    pulseLineChartFilterLayoutView = null;
    pulseSummaryFilterLayoutView.setOnClickListener(null);
    pulseSummaryFilterLayoutView = null;
    pieChartNoDataFilterView.setOnClickListener(null);
    pieChartNoDataFilterView = null;
    pulseLineChartNoDataFilterView.setOnClickListener(null);
    pulseLineChartNoDataFilterView = null;
  }
}
