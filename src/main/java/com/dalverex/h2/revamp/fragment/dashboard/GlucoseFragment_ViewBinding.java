/*
 * Connects the glucose dashboard's layout to its fragment: charts, summary texts, no-data
 * placeholders, a pull-to-refresh container and a set of clickable views. The constructor resolves
 * each view by id inside the root view passed in, assigns typed references to the fragment's
 * fields, and gives each clickable view its own listener built from this binding and the fragment.
 * Clickable views are also kept in private fields here, so that unbind can remove their listeners
 * after it nulls the fragment's fields. unbind works only once, and a second call throws.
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
import com.github.mikephil.charting.charts.ScatterChart;
import com.evvezo.cn.android.h2syncapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class GlucoseFragment_ViewBinding implements Unbinder {
  private GlucoseFragment target;

  /**
   * Each of the fourteen views that gets a listener in the constructor is stored here, whether or
   * not the fragment also holds it, so that unbind can detach the listener.
   */
  private View lowestTextView;

  private View highestTextView;

  private View averageTextView;

  private View frequencyLowLayoutView;

  private View frequencyHighLayoutView;

  private View frequencyNormalLayoutView;

  private View frequencyTotalLayoutView;

  private View addNewEntryButtonView;

  /**
   * The six filter views from here down have no field on the fragment, so these references are the
   * only handle to them.
   */
  private View pieChartFilterLayoutView;

  private View lineChartFilterLayoutView;

  private View barChartFilterLayoutView;

  private View pieChartNoDataFilterView;

  private View lineChartNoDataFilterView;

  private View barChartNoDataFilterView;

  /**
   * Binding happens in one pass. If a required view is missing, the exception stops the
   * constructor partway, so the fields assigned earlier stay set on the fragment and the later
   * views get no listener.
   */
  public GlucoseFragment_ViewBinding(final GlucoseFragment target, View source) {
    this.target = target;

    View view;
    // For a view that is only a field, one call finds it and checks its type. A missing id or a
    // mismatched class aborts binding with an error that quotes the description string.
    target.dashBoardLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_layout, "field 'dashBoardLayout'", LinearLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.notice_diary_no_data, "field 'noDataLayout'", LinearLayout.class);
    target.latestReadingText = Utils.findRequiredViewAsType(source, R.id.latest_reading_text, "field 'latestReadingText'", TextView.class);
    // A view that is both a field and a click target is looked up once. castView checks its type
    // for the field, and the same view object then gets the listener, so both refer to the same
    // widget.
    view = Utils.findRequiredView(source, R.id.lowest_diary_text, "field 'lowestText' and method 'onClick'");
    target.lowestText = Utils.castView(view, R.id.lowest_diary_text, "field 'lowestText'", TextView.class);
    lowestTextView = view;
    // Each listener is given this binding and the fragment. Every view gets a differently named
    // listener class, so changing one view's handler means changing the class named at that view.
    view.setOnClickListener(new GlucoseClickListener1(this, target)
    );
    view = Utils.findRequiredView(source, R.id.highest_diary_text, "field 'highestText' and method 'onClick'");
    target.highestText = Utils.castView(view, R.id.highest_diary_text, "field 'highestText'", TextView.class);
    highestTextView = view;
    view.setOnClickListener(new GlucoseClickListener7(this, target)
    );
    view = Utils.findRequiredView(source, R.id.average_diary_text, "field 'averageText' and method 'onClick'");
    target.averageText = Utils.castView(view, R.id.average_diary_text, "field 'averageText'", TextView.class);
    averageTextView = view;
    view.setOnClickListener(new GlucoseClickListener8(this, target)
    );
    // The pie, scatter, line and bar charts are looked up as their exact chart classes, so the
    // layout must declare matching types at these ids.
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
    // The bar chart must be the RadiusBarChart subclass. A plain bar chart at this id would fail
    // the type check.
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", RadiusBarChart.class);
    target.pieChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.pie_chart_no_data_layout, "field 'pieChartNoDataLayout'", LinearLayout.class);
    target.lineChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.line_chart_no_data_layout, "field 'lineChartNoDataLayout'", LinearLayout.class);
    target.barChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.bar_chart_no_data_layout, "field 'barChartNoDataLayout'", LinearLayout.class);
    target.pieChartEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_pie_chart_empty, "field 'pieChartEmptyImage'", ImageView.class);
    target.barChartEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_bar_chart_empty, "field 'barChartEmptyImage'", ImageView.class);
    target.lineChartEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_line_chart_empty, "field 'lineChartEmptyImage'", ImageView.class);
    // Low, high, normal and total each get a no-data layout here and a clickable layout further
    // down.
    target.frequencyLowNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_low_no_data_layout, "field 'frequencyLowNoDataLayout'", LinearLayout.class);
    target.frequencyHighNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_high_no_data_layout, "field 'frequencyHighNoDataLayout'", LinearLayout.class);
    target.frequencyNormalNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_normal_no_data_layout, "field 'frequencyNormalNoDataLayout'", LinearLayout.class);
    target.frequencyTotalNoDataLayout = Utils.findRequiredViewAsType(source, R.id.frequency_total_no_data_layout, "field 'frequencyTotalNoDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.frequency_low_layout, "field 'frequencyLowLayout' and method 'onClick'");
    target.frequencyLowLayout = Utils.castView(view, R.id.frequency_low_layout, "field 'frequencyLowLayout'", LinearLayout.class);
    frequencyLowLayoutView = view;
    view.setOnClickListener(new GlucoseClickListener9(this, target)
    );
    view = Utils.findRequiredView(source, R.id.frequency_high_layout, "field 'frequencyHighLayout' and method 'onClick'");
    target.frequencyHighLayout = Utils.castView(view, R.id.frequency_high_layout, "field 'frequencyHighLayout'", LinearLayout.class);
    frequencyHighLayoutView = view;
    view.setOnClickListener(new GlucoseClickListener10(this, target)
    );
    view = Utils.findRequiredView(source, R.id.frequency_normal_layout, "field 'frequencyNormalLayout' and method 'onClick'");
    target.frequencyNormalLayout = Utils.castView(view, R.id.frequency_normal_layout, "field 'frequencyNormalLayout'", LinearLayout.class);
    frequencyNormalLayoutView = view;
    view.setOnClickListener(new GlucoseClickListener11(this, target)
    );
    view = Utils.findRequiredView(source, R.id.frequency_total_layout, "field 'frequencyTotalLayout' and method 'onClick'");
    target.frequencyTotalLayout = Utils.castView(view, R.id.frequency_total_layout, "field 'frequencyTotalLayout'", LinearLayout.class);
    frequencyTotalLayoutView = view;
    view.setOnClickListener(new GlucoseClickListener12(this, target)
    );
    // The refresh container is the pull-to-refresh library's PtrFrameLayout. It is bound as a
    // field only, and no listener is set on it here.
    target.dashBoardRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_refresh_layout, "field 'dashBoardRefreshLayout'", PtrFrameLayout.class);
    target.noReadingText = Utils.findRequiredViewAsType(source, R.id.no_reading_text, "field 'noReadingText'", TextView.class);
    // The add-entry button uses the same shared lookup as the summary texts, serving as both a
    // field and a click target.
    view = Utils.findRequiredView(source, R.id.add_new_entry_button, "field 'addNewEntryButton' and method 'onClick'");
    target.addNewEntryButton = Utils.castView(view, R.id.add_new_entry_button, "field 'addNewEntryButton'", Button.class);
    addNewEntryButtonView = view;
    view.setOnClickListener(new GlucoseClickListener13(this, target)
    );
    // From here on the views get a listener but no fragment field, so the description names only
    // the method.
    view = Utils.findRequiredView(source, R.id.pie_chart_filter_layout, "method 'onClick'");
    pieChartFilterLayoutView = view;
    view.setOnClickListener(new GlucoseClickListener14(this, target)
    );
    view = Utils.findRequiredView(source, R.id.line_chart_filter_layout, "method 'onClick'");
    lineChartFilterLayoutView = view;
    // Listener numbering does not follow binding order. GlucoseClickListener2 to 6 belong to the
    // filter views, and 1 and 7 to 13 belong to the earlier clickable views.
    view.setOnClickListener(new GlucoseClickListener2(this, target)
    );
    view = Utils.findRequiredView(source, R.id.bar_chart_filter_layout, "method 'onClick'");
    barChartFilterLayoutView = view;
    view.setOnClickListener(new GlucoseClickListener3(this, target)
    );
    view = Utils.findRequiredView(source, R.id.pie_chart_no_data_filter, "method 'onClick'");
    pieChartNoDataFilterView = view;
    view.setOnClickListener(new GlucoseClickListener4(this, target)
    );
    view = Utils.findRequiredView(source, R.id.line_chart_no_data_filter, "method 'onClick'");
    lineChartNoDataFilterView = view;
    view.setOnClickListener(new GlucoseClickListener5(this, target)
    );
    view = Utils.findRequiredView(source, R.id.bar_chart_no_data_filter, "method 'onClick'");
    barChartNoDataFilterView = view;
    view.setOnClickListener(new GlucoseClickListener6(this, target)
    );
  }

  @Override
  public void unbind() {
    GlucoseFragment target = this.target;
    // The fields below are cleared through the local copy, because this.target is set to null
    // right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were assigned, so the fragment keeps no references to
    // views of the released layout.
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
    target.pieChartEmptyImage = null;
    target.barChartEmptyImage = null;
    target.lineChartEmptyImage = null;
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

    // Each stored view then loses its listener, which would otherwise still reference this binding
    // and the fragment, and the stored reference is dropped.
    lowestTextView.setOnClickListener(null);
    lowestTextView = null;
    highestTextView.setOnClickListener(null);
    highestTextView = null;
    averageTextView.setOnClickListener(null);
    averageTextView = null;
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
    pieChartFilterLayoutView.setOnClickListener(null);
    pieChartFilterLayoutView = null;
    lineChartFilterLayoutView.setOnClickListener(null);
    lineChartFilterLayoutView = null;
    barChartFilterLayoutView.setOnClickListener(null);
    barChartFilterLayoutView = null;
    pieChartNoDataFilterView.setOnClickListener(null);
    pieChartNoDataFilterView = null;
    lineChartNoDataFilterView.setOnClickListener(null);
    lineChartNoDataFilterView = null;
    barChartNoDataFilterView.setOnClickListener(null);
    barChartNoDataFilterView = null;
  }
}
