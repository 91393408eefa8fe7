/*
 * Connects a WeightFragment to its inflated layout: the constructor finds each required view in
 * the source view by resource id, stores it in a fragment field and, for clickable views, attaches
 * a debounced listener that forwards to the fragment's single onClick. The clickable views are
 * also kept in private fields here, so unbind can later detach each listener. unbind clears every
 * fragment field and listener that the constructor set and can succeed only once per binding
 * object.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evvezo.cn.android.h2syncapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Returned as an Unbinder so the owner can call unbind when the fragment's view is torn down,
 * dropping the fragment's references to that view hierarchy.
 */
public class WeightFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is what marks the binding as already
   * cleared.
   */
  private WeightFragment target;

  /**
   * Each of these seventeen fields holds a view that received a click listener in the constructor,
   * kept only so unbind can remove that listener.
   */
  private View viewLowestWeight;

  private View viewHighestWeight;

  private View viewCurrentWeight;

  private View viewWeightPastDays;

  private View viewWeightToReachGoal;

  private View viewLowestBodyFat;

  private View viewHighestBodyFat;

  private View viewCurrentBodyFat;

  private View viewBodyFatPastDays;

  private View viewBodyFatToReachGoal;

  private View viewAddNewEntry;

  private View viewWeightFilter;

  private View viewWeightLineChartFilter;

  private View viewWeightLineChartNoDataFilter;

  private View viewBodyFatFilter;

  private View viewBodyFatLineChartFilter;

  private View viewBodyFatLineChartNoDataFilter;

  /**
   * Every looked-up id must exist in source with the expected type, otherwise the ButterKnife
   * Utils calls throw, using the quoted description to name the field or method in the error.
   */
  public WeightFragment_ViewBinding(final WeightFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, because the same instance is needed for
    // the field, the private copy and the listener.
    View view;
    target.dashBoardLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_layout, "field 'dashBoardLayout'", LinearLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.notice_diary_no_data, "field 'noDataLayout'", LinearLayout.class);
    target.latestReadingText = Utils.findRequiredViewAsType(source, R.id.latest_reading_text, "field 'latestReadingText'", TextView.class);
    target.weightFilterText = Utils.findRequiredViewAsType(source, R.id.weight_filter_text, "field 'weightFilterText'", TextView.class);
    // Found as a plain View first and then cast, since the one lookup serves both the fragment
    // field and the click binding.
    view = Utils.findRequiredView(source, R.id.text_lowest_weight, "field 'weightLowestText' and method 'onClick'");
    target.weightLowestText = Utils.castView(view, R.id.text_lowest_weight, "field 'weightLowestText'", TextView.class);
    // Kept so unbind can detach this view's listener; the same pattern repeats for each clickable
    // view below.
    viewLowestWeight = view;
    // The listener captures target and passes the clicked view, so the fragment's onClick must
    // tell the views apart, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_highest_weight, "field 'weightHighestText' and method 'onClick'");
    target.weightHighestText = Utils.castView(view, R.id.text_highest_weight, "field 'weightHighestText'", TextView.class);
    viewHighestWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_current_weight, "field 'weightCurrentText' and method 'onClick'");
    target.weightCurrentText = Utils.castView(view, R.id.text_current_weight, "field 'weightCurrentText'", TextView.class);
    viewCurrentWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Title texts are only looked up; they get no click handling.
    target.weightPastDaysTitleText = Utils.findRequiredViewAsType(source, R.id.text_weight_past_days_title, "field 'weightPastDaysTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_weight_past_days, "field 'weightPastDaysText' and method 'onClick'");
    target.weightPastDaysText = Utils.castView(view, R.id.text_weight_past_days, "field 'weightPastDaysText'", TextView.class);
    viewWeightPastDays = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_weight_to_reach_goal, "field 'weightToReachGoalText' and method 'onClick'");
    target.weightToReachGoalText = Utils.castView(view, R.id.text_weight_to_reach_goal, "field 'weightToReachGoalText'", TextView.class);
    viewWeightToReachGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The weight chart group, its filter text, chart, no-data layout and empty image, is bound
    // without listeners.
    target.weightLineChartFilterText = Utils.findRequiredViewAsType(source, R.id.text_weight_line_chart_filter, "field 'weightLineChartFilterText'", TextView.class);
    target.weightLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart_weight, "field 'weightLineChart'", LineChart.class);
    target.weightLineChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.weight_line_chart_no_data_layout, "field 'weightLineChartNoDataLayout'", LinearLayout.class);
    target.weightLineChartEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_weight_line_chart_empty, "field 'weightLineChartEmptyImage'", ImageView.class);
    // The body fat section repeats the weight layout: plain filter text, then clickable lowest,
    // highest, current, past days and goal texts.
    target.bodyFatFilterText = Utils.findRequiredViewAsType(source, R.id.body_fat_filter_text, "field 'bodyFatFilterText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_lowest_body_fat, "field 'bodyFatLowestText' and method 'onClick'");
    target.bodyFatLowestText = Utils.castView(view, R.id.text_lowest_body_fat, "field 'bodyFatLowestText'", TextView.class);
    viewLowestBodyFat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_highest_body_fat, "field 'bodyFatHighestText' and method 'onClick'");
    target.bodyFatHighestText = Utils.castView(view, R.id.text_highest_body_fat, "field 'bodyFatHighestText'", TextView.class);
    viewHighestBodyFat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_current_body_fat, "field 'bodyFatCurrentText' and method 'onClick'");
    target.bodyFatCurrentText = Utils.castView(view, R.id.text_current_body_fat, "field 'bodyFatCurrentText'", TextView.class);
    viewCurrentBodyFat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bodyFatPastDaysTitleText = Utils.findRequiredViewAsType(source, R.id.text_body_fat_past_days_title, "field 'bodyFatPastDaysTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_body_fat_past_days, "field 'bodyFatPastDaysText' and method 'onClick'");
    target.bodyFatPastDaysText = Utils.castView(view, R.id.text_body_fat_past_days, "field 'bodyFatPastDaysText'", TextView.class);
    viewBodyFatPastDays = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_body_fat_to_reach_goal, "field 'bodyFatToReachGoalText' and method 'onClick'");
    target.bodyFatToReachGoalText = Utils.castView(view, R.id.text_body_fat_to_reach_goal, "field 'bodyFatToReachGoalText'", TextView.class);
    viewBodyFatToReachGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The body fat chart group is bound the same way as the weight chart group, without listeners.
    target.bodyFatLineChartFilterText = Utils.findRequiredViewAsType(source, R.id.text_body_fat_line_chart_filter, "field 'bodyFatLineChartFilterText'", TextView.class);
    target.bodyFatLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart_body_fat, "field 'bodyFatLineChart'", LineChart.class);
    target.bodyFatLineChartNoDataLayout = Utils.findRequiredViewAsType(source, R.id.body_fat_line_chart_no_data_layout, "field 'bodyFatLineChartNoDataLayout'", LinearLayout.class);
    target.bodyFatLineChartEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_body_fat_line_chart_empty, "field 'bodyFatLineChartEmptyImage'", ImageView.class);
    // Pull-to-refresh container around the dashboard, bound as a PtrFrameLayout.
    target.dashBoardRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_refresh_layout, "field 'dashBoardRefreshLayout'", PtrFrameLayout.class);
    target.noReadingText = Utils.findRequiredViewAsType(source, R.id.no_reading_text, "field 'noReadingText'", TextView.class);
    // Cast to Button, so the layout must declare this id as a Button or a subclass of it.
    view = Utils.findRequiredView(source, R.id.add_new_entry_button, "field 'addNewEntryButton' and method 'onClick'");
    target.addNewEntryButton = Utils.castView(view, R.id.add_new_entry_button, "field 'addNewEntryButton'", Button.class);
    viewAddNewEntry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The filter layouts bind only a click handler with no fragment field, so the private fields
    // here are their only references in this binding.
    view = Utils.findRequiredView(source, R.id.weight_filter_layout, "method 'onClick'");
    viewWeightFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_line_chart_filter_layout, "method 'onClick'");
    viewWeightLineChartFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The no-data filter views also route to onClick, so filtering is reachable even when the
    // chart is hidden.
    view = Utils.findRequiredView(source, R.id.weight_line_chart_no_data_filter, "method 'onClick'");
    viewWeightLineChartNoDataFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_fat_filter_layout, "method 'onClick'");
    viewBodyFatFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_fat_line_chart_filter_layout, "method 'onClick'");
    viewBodyFatLineChartFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_fat_line_chart_no_data_filter, "method 'onClick'");
    viewBodyFatLineChartNoDataFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must be called at most once per binding; it clears the fragment's view fields first, then
   * detaches and drops each listener.
   */
  @Override
  public void unbind() {
    // Taking a local copy and nulling the field before clearing means any later call sees null and
    // throws instead of clearing again.
    WeightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the twenty-eight fragment fields set in the constructor is cleared here, so the
    // fragment stops holding views after its layout is gone.
    target.dashBoardLayout = null;
    target.noDataLayout = null;
    target.latestReadingText = null;
    target.weightFilterText = null;
    target.weightLowestText = null;
    target.weightHighestText = null;
    target.weightCurrentText = null;
    target.weightPastDaysTitleText = null;
    target.weightPastDaysText = null;
    target.weightToReachGoalText = null;
    target.weightLineChartFilterText = null;
    target.weightLineChart = null;
    target.weightLineChartNoDataLayout = null;
    target.weightLineChartEmptyImage = null;
    target.bodyFatFilterText = null;
    target.bodyFatLowestText = null;
    target.bodyFatHighestText = null;
    target.bodyFatCurrentText = null;
    target.bodyFatPastDaysTitleText = null;
    target.bodyFatPastDaysText = null;
    target.bodyFatToReachGoalText = null;
    target.bodyFatLineChartFilterText = null;
    target.bodyFatLineChart = null;
    target.bodyFatLineChartNoDataLayout = null;
    target.bodyFatLineChartEmptyImage = null;
    target.dashBoardRefreshLayout = null;
    target.noReadingText = null;
    target.addNewEntryButton = null;

    // Removing the listener before dropping the reference stops a later click on the still-alive
    // view from reaching the fragment through the captured target.
    viewLowestWeight.setOnClickListener(null);
    viewLowestWeight = null;
    viewHighestWeight.setOnClickListener(null);
    viewHighestWeight = null;
    viewCurrentWeight.setOnClickListener(null);
    viewCurrentWeight = null;
    viewWeightPastDays.setOnClickListener(null);
    viewWeightPastDays = null;
    viewWeightToReachGoal.setOnClickListener(null);
    viewWeightToReachGoal = null;
    viewLowestBodyFat.setOnClickListener(null);
    viewLowestBodyFat = null;
    viewHighestBodyFat.setOnClickListener(null);
    viewHighestBodyFat = null;
    viewCurrentBodyFat.setOnClickListener(null);
    viewCurrentBodyFat = null;
    viewBodyFatPastDays.setOnClickListener(null);
    viewBodyFatPastDays = null;
    viewBodyFatToReachGoal.setOnClickListener(null);
    viewBodyFatToReachGoal = null;
    viewAddNewEntry.setOnClickListener(null);
    viewAddNewEntry = null;
    // The filter layouts, which have no fragment field, are cleared here in the same way as the
    // text views.
    viewWeightFilter.setOnClickListener(null);
    viewWeightFilter = null;
    viewWeightLineChartFilter.setOnClickListener(null);
    viewWeightLineChartFilter = null;
    viewWeightLineChartNoDataFilter.setOnClickListener(null);
    viewWeightLineChartNoDataFilter = null;
    viewBodyFatFilter.setOnClickListener(null);
    viewBodyFatFilter = null;
    viewBodyFatLineChartFilter.setOnClickListener(null);
    viewBodyFatLineChartFilter = null;
    viewBodyFatLineChartNoDataFilter.setOnClickListener(null);
    viewBodyFatLineChartNoDataFilter = null;
  }
}
