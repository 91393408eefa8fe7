/*
 * Drives a dashboard screen for weight and body fat, either for the signed-in user or, when a
 * serialized user arrives in the arguments, for a partner in read-only form. After the views are
 * bound, refreshViews starts six background tasks that fill the current, lowest, highest,
 * past-progress and line-chart areas of both sections. Each of those tasks receives this fragment,
 * and the package-private helpers here (minWeightDiary, goalProgressText, addLimitLines, the
 * axis-bound functions) work on the fragment's shared state: userSetting, isFriend, the four
 * filter objects and the diary lists. Taps on the summary values open the diary editor for the
 * Diary stored in the tapped view's tag, or open filter, goal or list dialogs through
 * showDialogFragment, and most taps log an analytics event whose key is prefixed for partners.
 * Only the user's own dashboard gets pull-to-refresh, which asks the server for diary changes
 * since the stored refresh time.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.revamp.fragment.BaseFilterDialog;
import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.fragment.LineChartFilterDialog;
import com.dalverex.h2.revamp.fragment.MeasurementType;
import com.dalverex.h2.revamp.fragment.PieChartFilterDialog;
import com.dalverex.h2.revamp.fragment.diaries.DiaryType;
import com.dalverex.h2.revamp.fragment.diaries.ListWeightFragment;
import com.dalverex.h2.revamp.model.KeyValue;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.service.UploadQueueThread;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.targetstatus.BodyFatStatusEvaluator;
import com.dalverex.h2.targetstatus.WeightStatusEvaluator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.h2.util.NetworkUtils;
import com.h2.util.SizeScaleUtils;
import com.evvezo.cn.android.h2syncapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

/**
 * The inherited userSetting, the isFriend flag and the four KeyValue filters are the state that
 * both the click handler and the helper methods read. isFriend is derived from the user argument
 * in onActivityCreated and decides whether editing, goal setting and pull-to-refresh are offered.
 */
public class WeightFragment extends BaseDashBoardFragment {

    private final static SimpleDateFormat dateFormat = new SimpleDateFormat(H2Utils.getDateTimePattern(false));

    private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd");

    /**
     * Notice shown in place of the dashboard when a partner has no weight diary; toggled in
     * updateWeightViews.
     */
    @BindView(R.id.notice_diary_no_data) LinearLayout noDataLayout;

    @BindView(R.id.no_reading_text) TextView noReadingText;

    @BindView(R.id.latest_reading_text) TextView latestReadingText;

    /**
     * The dashboard body; updateWeightViews hides it only for a partner with no weight diary.
     */
    @BindView(R.id.dashboard_layout) LinearLayout dashBoardLayout;

    /**
     * Pull-to-refresh container. Its header and handler are installed only on the own dashboard,
     * but refreshData calls refreshComplete on it in every early exit.
     */
    @BindView(R.id.dashboard_refresh_layout) PtrFrameLayout dashBoardRefreshLayout;

    @BindView(R.id.add_new_entry_button) Button addNewEntryButton;

    /**
     * The body weight chart controls.
     */
    @BindView(R.id.text_current_weight) TextView weightCurrentText;
    /**
     * Label of the weight summary filter; initChartLabels copies weightFilter's key into it.
     */
    @BindView(R.id.weight_filter_text) TextView weightFilterText;
    @BindView(R.id.text_lowest_weight) TextView weightLowestText;
    @BindView(R.id.text_highest_weight) TextView weightHighestText;
    @BindView(R.id.text_weight_past_days) TextView weightPastDaysText;
    @BindView(R.id.text_weight_past_days_title) TextView weightPastDaysTitleText;
    @BindView(R.id.text_weight_to_reach_goal) TextView weightToReachGoalText;
    @BindView(R.id.line_chart_weight) LineChart weightLineChart;
    @BindView(R.id.text_weight_line_chart_filter) TextView weightLineChartFilterText;
    @BindView(R.id.weight_line_chart_no_data_layout) LinearLayout weightLineChartNoDataLayout;
    @BindView(R.id.img_weight_line_chart_empty) ImageView weightLineChartEmptyImage;

    /**
     * The body fat chart controls.
     */
    @BindView(R.id.text_current_body_fat) TextView bodyFatCurrentText;
    @BindView(R.id.body_fat_filter_text) TextView bodyFatFilterText;
    @BindView(R.id.text_lowest_body_fat) TextView bodyFatLowestText;
    @BindView(R.id.text_highest_body_fat) TextView bodyFatHighestText;
    @BindView(R.id.text_body_fat_past_days) TextView bodyFatPastDaysText;
    @BindView(R.id.text_body_fat_past_days_title) TextView bodyFatPastDaysTitleText;
    @BindView(R.id.text_body_fat_to_reach_goal) TextView bodyFatToReachGoalText;
    @BindView(R.id.line_chart_body_fat) LineChart bodyFatLineChart;
    @BindView(R.id.text_body_fat_line_chart_filter) TextView bodyFatLineChartFilterText;
    @BindView(R.id.body_fat_line_chart_no_data_layout) LinearLayout bodyFatLineChartNoDataLayout;
    @BindView(R.id.img_body_fat_line_chart_empty) ImageView bodyFatLineChartEmptyImage;

    /**
     * The user object for partner-sharing.
     */
    private User user;

    /**
     * Whether this is a partner dashboard or not.
     */
    boolean isFriend;

    /**
     * Handles to the most recently started background tasks, kept so onDestroy can cancel any
     * still running. The body fat start methods store their tasks into these same weight-named
     * fields rather than separate ones.
     */
    private AsyncTask<Void, Void, Void> weightDataTask;
    private AsyncTask<Void, Void, Void> weightChartTask;
    private AsyncTask<Void, Void, Void> bodyFatDataTask;
    private AsyncTask<Void, Void, LineData> lineDataTask;

    WeightValueFormatter dataRefreshCallback = new WeightValueFormatter(this);
    DecimalValueFormatter dataLoadCallback = new DecimalValueFormatter(this);

    WeightStatusEvaluator weightTrendData = new WeightStatusEvaluator();
    BodyFatStatusEvaluator bodyFatTrendData = new BodyFatStatusEvaluator();

    /**
     * Diary lists for the chart sections; they start empty, so code that reads them before they
     * are filled sees no entries rather than null.
     */
    List<Diary> weightChartDiaries = new ArrayList<>();
    List<Diary> bodyFatChartDiaries = new ArrayList<>();

    /**
     * Every filter starts at the 'all' option, with the localized label as the key shown in the UI
     * and "all" as the value. The click handler passes the current object to the filter dialog
     * under FILTER_OBJ, and initChartLabels copies each key into its label.
     */
    KeyValue weightFilter =
        new KeyValue<>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");
    KeyValue weightLineChartFilter =
        new KeyValue<>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");
    KeyValue bodyFatFilter =
        new KeyValue<>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");
    KeyValue bodyFatLineChartFilter =
        new KeyValue<>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");

    /**
     * Pattern for the latest-reading time, e.g. 2:05 PM. onCreate pins it to UTC because
     * updateWeightViews formats a date that has already been shifted by the diary's offset.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

    /**
     * Default-locale number format for the distance shown by goalProgressText.
     */
    DecimalFormat decimalFormat = new DecimalFormat();

    /**
     * Set by updateWeightViews: true once the latest results hold a weight diary, false otherwise.
     */
    boolean hasLatestReading = false;

    /**
     * Diaries behind the past-days figures. An empty list makes the past-days tap do nothing; a
     * non-empty one is copied into the list dialog's arguments.
     */
    List<Diary> weightPastDiaries = new ArrayList<>();
    List<Diary> bodyFatPastDiaries = new ArrayList<>();

    Predicate<Diary> weightPastFilter = new DiaryFilterPredicate(this);
    Predicate<Diary> weightRecentFilter = new WeightDiaryFilter(this);
    Predicate<Diary> weightGoalFilter = new WeightStateFilter(this);
    Predicate<Diary> bodyFatPastFilter = new BodyFatMealFilter(this);
    Predicate<Diary> bodyFatRecentFilter  = new BodyFatDiaryFilter(this);
    Predicate<Diary> bodyFatGoalFilter = new BodyFatStateFilter(this);

    /**
     * Set to true by refreshData just before a server request is issued, and reset to false there
     * only when issuing the request throws.
     */
    boolean refreshing = false;

    /**
     * Cancelled in onDestroy when present and not yet finished.
     */
    AsyncTask<Void, Void, Void> refreshTask;

    /**
     * Pull-to-refresh callback, attached in onActivityCreated only for the own dashboard.
     */
    private PtrHandler pullToRefreshHandler = new WeightRefreshHandler(this);

    /**
     * Listeners handed to the filter dialogs through setClickListener; onClick pairs each one with
     * the filter object it passes under FILTER_OBJ, e.g. weightFilterListener with weightFilter.
     */
    private ItemSelectedListener weightFilterListener = new WeightFilterSelectListener(this);

    private ItemSelectedListener weightLineFilterListener = new WeightLineChartFilterListener(this);

    private ItemSelectedListener bodyFatFilterListener = new BodyFatFilterListener(this);

    private ItemSelectedListener bodyFatLineFilterListener = new BodyFatLineChartFilterListener(this);

    /**
     * Value-selection listeners that configureLineCharts attaches to the two line charts.
     */
    private OnChartValueSelectedListener weightChartSelectListener = new WeightChartSelectListener(this);

    private OnChartValueSelectedListener bodyFatChartSelectListener = new BodyFatChartSelectListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerId(R.id.dashboard_container);
        // Only this time pattern is set to UTC. updateWeightViews first shifts the recorded time
        // by the diary's offset, so reading it in UTC gives the shifted clock time instead of
        // moving it again by the device zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens when the page is hidden. The measurement type and the last-viewed
        // dashboard are recorded only once loaded is true, which onActivityCreated sets for the
        // own dashboard. The screen view is logged on every visible transition, loaded or not.
        if (isVisibleToUser) {
            if (loaded) {
                MainActivity.measurementType = com.dalverex.h2.api.MeasurementType.WEIGHT;
                AppPreferences.saveLastViewDashboard(com.dalverex.h2.api.MeasurementType.WEIGHT);
            }
            Analytics.logScreenLegacy(getActivity(), Analytics.weightDashboard);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(this.toString(), "onCreateView graphs fragment");

        // Setup view
        View view = inflater.inflate(R.layout.fragment_weight_dashboard, container, false);
        // Binding must happen here, before onActivityCreated reads the bound views in
        // initChartLabels and in the refresh setup.
        ButterKnife.bind(this, view);
        return view;
    }


    // Only a partner's dashboard (with a user) defers to the base implementation.
    @Override
    public boolean goBack() {
        // The own dashboard reports false, so back handling stays with the caller.
        return user != null ? super.goBack() : false;
    }

    /**
     * Gives both charts one identical setup: no description or grid background, a light gray
     * border, horizontal drag and scale only (no vertical scale, pinch or double-tap zoom), no
     * legend or right axis, and a left axis with eight labels outside the chart. That axis does
     * not start at zero, so readings between 68 and 74 keep a range near those values instead of
     * stretching down to 0.
     */
    private void configureLineCharts() {
        // Weight chart.
        weightLineChart.setDescription("");
        weightLineChart.setNoDataTextDescription("You need to provide data for the chart.");

        weightLineChart.setDrawGridBackground(false);
        weightLineChart.setBorderColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.light_gray));
        weightLineChart.setHighlightEnabled(false);

        // enable touch gestures
        weightLineChart.setTouchEnabled(true);

        // enable scaling and dragging
        weightLineChart.setDragEnabled(true);
        // Dragging pans the chart and never moves a highlight; highlighting is already off just
        // above.
        weightLineChart.setHighlightPerDragEnabled(false);
        weightLineChart.setScaleXEnabled(true);
        weightLineChart.setScaleYEnabled(false);
        weightLineChart.setDoubleTapToZoomEnabled(false);
        weightLineChart.setPinchZoom(false);

        // disable legend
        weightLineChart.getLegend().setEnabled(false);

        weightLineChart.getXAxis().setAvoidFirstLastClipping(true);

        // Limit lines from addLimitLines are drawn behind the data line, so the goal, warning and
        // danger marks sit under the readings.
        weightLineChart.getAxisLeft().setDrawLimitLinesBehindData(true);

        weightLineChart.getXAxis().setDrawGridLines(false);
        weightLineChart.getXAxis().setPosition(XAxisPosition.BOTTOM);

        // disable right axis
        weightLineChart.getAxisRight().setEnabled(false);
        weightLineChart.getAxisLeft().setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        weightLineChart.getAxisLeft().setLabelCount(8);
        weightLineChart.getAxisLeft().setDrawAxisLine(true);

        // Value taps on this chart go to weightChartSelectListener; the body fat chart gets its
        // own listener below.
        weightLineChart.setOnChartValueSelectedListener(weightChartSelectListener);

        // Don't start at zero for left axis.
        weightLineChart.getAxisLeft().setStartAtZero(false);

        // Body fat chart.
        bodyFatLineChart.setDescription("");
        bodyFatLineChart.setNoDataTextDescription("You need to provide data for the chart.");

        bodyFatLineChart.setDrawGridBackground(false);
        bodyFatLineChart.setBorderColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.light_gray));
        bodyFatLineChart.setHighlightEnabled(false);

        // enable touch gestures
        bodyFatLineChart.setTouchEnabled(true);

        // enable scaling and dragging
        bodyFatLineChart.setDragEnabled(true);
        bodyFatLineChart.setHighlightPerDragEnabled(false);
        bodyFatLineChart.setScaleXEnabled(true);
        bodyFatLineChart.setScaleYEnabled(false);
        bodyFatLineChart.setDoubleTapToZoomEnabled(false);
        bodyFatLineChart.setPinchZoom(false);

        // disable legend
        bodyFatLineChart.getLegend().setEnabled(false);

        bodyFatLineChart.getXAxis().setAvoidFirstLastClipping(true);

        bodyFatLineChart.getAxisLeft().setDrawLimitLinesBehindData(true);

        bodyFatLineChart.getXAxis().setDrawGridLines(false);
        bodyFatLineChart.getXAxis().setPosition(XAxisPosition.BOTTOM);

        // disable right axis
        bodyFatLineChart.getAxisRight().setEnabled(false);
        bodyFatLineChart.getAxisLeft().setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        bodyFatLineChart.getAxisLeft().setLabelCount(8);
        bodyFatLineChart.getAxisLeft().setDrawAxisLine(true);

        bodyFatLineChart.setOnChartValueSelectedListener(bodyFatChartSelectListener);

        // Don't start at zero for left axis.
        bodyFatLineChart.getAxisLeft().setStartAtZero(false);
    }

    /**
     * Needs the bound views, so it runs from onActivityCreated. The labels come from the current
     * filter keys, so a fresh fragment shows the 'all' label in all four places.
     */
    private void initChartLabels() {
        weightFilterText.setText(weightFilter.getKey());
        weightLineChartFilterText.setText(weightLineChartFilter.getKey());
        bodyFatFilterText.setText(bodyFatFilter.getKey());
        bodyFatLineChartFilterText.setText(bodyFatLineChartFilter.getKey());

        // Both past-days titles get the number 14 through the format string's argument.
        weightPastDaysTitleText.setText(
                H2Application.getInstance().getString(R.string.w_dash_progress_days, 14));
        bodyFatPastDaysTitleText.setText(
                H2Application.getInstance().getString(R.string.w_dash_progress_days, 14));

        // Line charts
        configureLineCharts();
    }

    /**
     * Add the goal, warning, and danger lines to a line chart. Only draw the lines whose values
     * are not '0'.
     *
     * @param lineChart The chart onto which to add the lines.
     * @param goal The value for the goal line.
     * @param warning The value for the warning line.
     * @param danger The value for the danger line.
     */
    final void addLimitLines(LineChart lineChart, double goal, double warning, double danger) {
        // Remove all lines first.
        lineChart.getAxisLeft().removeAllLimitLines();

        // A zero value means that line is absent. For example, addLimitLines(chart, 70, 0, 0)
        // draws only the dashed goal line. The earlier removeAllLimitLines call keeps repeated
        // calls from piling up duplicate lines.
        if (warning != 0) {
            LimitLine warningLine = new LimitLine((float) warning, "");
            warningLine.setRenderBackGround(true);
            // The warning band fills the region above its line in the high-value color; the danger
            // band below fills the region under its line in the low-value color.
            warningLine.setBackGroundType(LimitLine.BackGroundType.UPPER_BOUND);
            warningLine.setLineColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.high_value_color));

            lineChart.getAxisLeft().addLimitLine(warningLine);
        }

        if (danger != 0) {
            LimitLine dangerLine = new LimitLine((float) danger, "");
            dangerLine.setRenderBackGround(true);
            dangerLine.setBackGroundType(LimitLine.BackGroundType.LOWER_BOUND);
            dangerLine.setLineColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.low_value_color));

            lineChart.getAxisLeft().addLimitLine(dangerLine);
        }

        // The goal is a plain dashed line with no background band, unlike warning and danger. It
        // is dashed 30 on and 10 off and is thicker than the default at width 3.
        if (goal != 0) {
            LimitLine goalLimitLine = new LimitLine((float) goal, "");
            goalLimitLine.enableDashedLine(30f, 10f, 0f);
            goalLimitLine.setLineWidth(3f);
            goalLimitLine.setLineColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.h2_cyan));

            lineChart.getAxisLeft().addLimitLine(goalLimitLine);
        }

        // Set background color.
        lineChart.getAxisLeft().setBackgorundColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.normal_value_color));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get the user object from arguments.
        user = (User) getArguments().getSerializable("user");
        // getArguments() must not be null here. A missing "user" entry gives null, which marks the
        // user's own dashboard.
        isFriend = user != null;

        // For a partner, loaded is left untouched here, so setUserVisibleHint does not record the
        // weight dashboard as last viewed until loaded becomes true.
        if (!isFriend) {
            loaded = true;
        }

        initChartLabels();

        // Pull-to-refresh is wired only when there is no partner user; a partner dashboard gets no
        // header and no handler.
        if (user == null) {
            // Add refresh view
            MaterialHeader header = createRefreshHeader(dashBoardRefreshLayout);
            // Resistance 2.5 slows the pull, and a pull of 1.2 times the header height triggers a
            // refresh. The closing durations are 200 ms and 1000 ms, and the header stays shown
            // while refreshing.
            dashBoardRefreshLayout.setResistance(2.5f);
            dashBoardRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            dashBoardRefreshLayout.setDurationToClose(200);
            dashBoardRefreshLayout.setDurationToCloseHeader(1000);
            dashBoardRefreshLayout.setPullToRefresh(true);
            dashBoardRefreshLayout.setKeepHeaderWhenRefresh(true);
            dashBoardRefreshLayout.setHeaderView(header);
            dashBoardRefreshLayout.addPtrUIHandler(header);
            dashBoardRefreshLayout.setPtrHandler(pullToRefreshHandler);
        }
    }

    /**
     * Synchronized on the fragment, so only one thread runs this body at a time. The request
     * itself is asynchronous, so the lock covers only issuing it.
     */
    final synchronized void refreshData() {
        // When there is no network, the upload thread is not idle, or the upload queue still holds
        // items, no request is made. The pull header is closed at once so the indicator does not
        // keep spinning.
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || !UploadQueueThread.idle
            || UploadQueueManager.getInstance(H2Application.getInstance().getApplicationContext()).size() != 0) {
            dashBoardRefreshLayout.refreshComplete();
            return;
        }

        refreshing = true;

        try {
            RefreshErrorListener2 errorListener = new RefreshErrorListener2(this);

            RefreshResponseListener responseListener = new RefreshResponseListener(this);

            String time = AppPreferences.getLastDiaryRefreshTime();

            // With no stored refresh time the request starts from the current time, formatted as
            // an ISO date.
            if (time.isEmpty()) {
                time = H2Utils.formatIsoDate(new Date());
            }

            // Both listeners receive this fragment, so the result is handled there, not here;
            // refreshing stays true when this method returns normally.
            H2Utils.requestItem(H2Application.getInstance().getApplicationContext(), time, errorListener,
                    responseListener);

            // Analytics.
            Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.pullDown, "refresh",
                    null);
        } catch (Exception e) {
            // Any failure while building or sending the request resets refreshing and closes the
            // pull header, so this path does not leave the UI in the refreshing state.
            e.printStackTrace();
            this.refreshing = false;
            dashBoardRefreshLayout.refreshComplete();
        }
    }

    /** Create refresh indicator. */
    private MaterialHeader createRefreshHeader(PtrFrameLayout ptrFrameLayout) {
        // header
        final MaterialHeader header =
            new MaterialHeader(H2Application.getInstance().getApplicationContext());
        int[] colors = getResources().getIntArray(R.array.refresh_indicator_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the width and sizes to its
        // content, padded 15 dp on top and 10 dp at the bottom.
        header.setLayoutParams(
            new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), 15), 0,
            H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), 10));
        header.setPtrFrameLayout(ptrFrameLayout);
        return header;
    }

    /**
     * Left empty: a configuration change does no work here, and the superclass method is not
     * called.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {}

    /**
     * On click listeners.
     */
    @OnClick({R.id.weight_filter_layout, R.id.text_lowest_weight, R.id.text_current_weight, R.id.text_highest_weight,
        R.id.text_weight_past_days, R.id.text_weight_to_reach_goal, R.id.weight_line_chart_filter_layout,
        R.id.weight_line_chart_no_data_filter, R.id.body_fat_filter_layout, R.id.text_lowest_body_fat,
        R.id.text_current_body_fat, R.id.text_highest_body_fat, R.id.text_body_fat_past_days, R.id.text_body_fat_to_reach_goal,
        R.id.body_fat_line_chart_filter_layout, R.id.body_fat_line_chart_no_data_filter, R.id.add_new_entry_button})
    public void onClick(View view) {
        // Bundle for passing in data.
        Bundle bundle = new Bundle();

        // Each case puts a title or filter into bundle, opens a screen or dialog, and logs an
        // analytics event. Most events go through partnerKey, which prefixes partner_ on a partner
        // dashboard. Ids with no case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.add_new_entry_button:
                startActivity(new Intent(getActivity(), NewEntryActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    "add_new_from_empty", null);
                break;
            case R.id.weight_filter_layout:
                bundle.putSerializable("FILTER_OBJ", weightFilter);
                showPieChartFilter(bundle, weightFilterListener, com.dalverex.h2.revamp.fragment.MeasurementType.WEIGHT);
                // Analytics.
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("weight_current_filter"), null);
                break;
            case R.id.text_lowest_weight:
            case R.id.text_highest_weight:
                // Lowest and highest share code. Only the title suffix and the analytics key
                // differ, the title being built as the filter key, " - ", then the lowest or
                // highest text. Both open the Diary stored as the tapped view's tag.
                if (view.getId() == R.id.text_lowest_weight) {
                    bundle.putString(
                        "diary_entry_title",
                        weightFilter.getKey()
                            + " - "
                            + H2Application.getInstance().getString(R.string.dashboard_lowest_text));
                    // Analytics.
                    Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                        partnerKey("lowest_weight"), null);
                } else {
                    bundle.putString(
                        "diary_entry_title",
                        weightFilter.getKey()
                            + " - "
                            + H2Application.getInstance().getString(R.string.dashboard_highest_text));
                    // Analytics.
                    Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                        partnerKey("highest_weight"), null);
                }
                // The tag is cast to Diary; a view without a tag passes null, and openDiaryEditor
                // then opens nothing.
                openDiaryEditor(bundle, (Diary) view.getTag());
                break;
            case R.id.text_current_weight:
                bundle.putString("diary_entry_title",
                        weightFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.w_dash_current));
                openDiaryEditor(bundle, (Diary) view.getTag());
                // Analytics.
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("current_weight"), null);
                break;
            case R.id.text_weight_past_days:
                // With no past diaries the tap is ignored entirely, the analytics event included.
                if (weightPastDiaries.size() == 0) {
                    break;
                }

                // Set the title.
                bundle.putString("filter_dialog_title", weightPastDaysTitleText.getText().toString());

                // Lists.newArrayList puts a separate ArrayList into the arguments, so the dialog
                // gets a Serializable snapshot rather than the field itself.
                bundle.putSerializable("FILTERED_DIARY", Lists.newArrayList(weightPastDiaries));
                bundle.putSerializable("USER_SETTING", userSetting);
                bundle.putSerializable("adapter_type", DiaryType.WEIGHT);

                showDialogFragment(new DiaryListDialogFragment(), "weight_difference_dialog", bundle);

                // Analytics.
                Map<Integer, String> extraParams = new HashMap<>();
                // Analytics parameter 1 carries the current dashboardData value inherited from the
                // base class.
                extraParams.put(1, String.valueOf(dashboardData.getValue()));

                Analytics.logEventWithParamsLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("weight_past_progress"), null, extraParams);
                break;
            case R.id.text_weight_to_reach_goal:
                // If is partner's diary, do not allow user to set target weight.
                if (!isFriend) {
                    // Only the own dashboard opens the goal editor, prefilled with the weight
                    // target range; the analytics event below is still logged for partners.
                    Bundle args = new Bundle();
                    args.putSerializable("edit_weight",
                        userSetting.getTargetRange().getWeightTargetRange());
                    showDialogFragment(new EditGoalDialogFragment(), "editGoalDialog", args);
                }
                // Analytics.
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("set_weight_goal"), null);
                break;
            case R.id.weight_line_chart_filter_layout:
            case R.id.weight_line_chart_no_data_filter:
                bundle.putSerializable("FILTER_OBJ", weightLineChartFilter);
                // Both the chart's filter row and its no-data placeholder open the same weight
                // line-chart filter.
                showLineChartFilter(bundle, weightLineFilterListener, com.dalverex.h2.revamp.fragment.MeasurementType.WEIGHT);
                // Analytics.
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("weight_trends_filter"), null);
                break;
            case R.id.body_fat_filter_layout:
                bundle.putSerializable("FILTER_OBJ", bodyFatFilter);
                showPieChartFilter(bundle, bodyFatFilterListener, com.dalverex.h2.revamp.fragment.MeasurementType.BODY_FAT);
                // Analytics.
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("bf_current_filter"), null);
                break;
            case R.id.text_lowest_body_fat:
            case R.id.text_highest_body_fat:
                if (view.getId() == R.id.text_lowest_body_fat) {
                    bundle.putString("diary_entry_title",
                            bodyFatFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_lowest_text));
                    // Analytics.
                    Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                        partnerKey("lowest_bf"), null);
                } else {
                    bundle.putString("diary_entry_title",
                            bodyFatFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_highest_text));
                    // Analytics.
                    Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                        partnerKey("highest_bf"), null);
                }
                openDiaryEditor(bundle, (Diary) view.getTag());
                break;
            case R.id.text_current_body_fat:
                bundle.putString("diary_entry_title",
                        bodyFatFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.w_dash_current));
                openDiaryEditor(bundle, (Diary) view.getTag());
                // Analytics.
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("current_bf"), null);
                break;
            case R.id.text_body_fat_past_days:
                if (bodyFatPastDiaries.size() == 0) {
                    break;
                }

                // Set the title.
                bundle.putString("filter_dialog_title", bodyFatPastDaysTitleText.getText().toString());

                bundle.putSerializable("FILTERED_DIARY", Lists.newArrayList(bodyFatPastDiaries));
                bundle.putSerializable("USER_SETTING", userSetting);
                bundle.putSerializable("adapter_type", DiaryType.BODY_FAT);

                showDialogFragment(new DiaryListDialogFragment(), "bodyfat_difference_dialog", bundle);

                // Analytics.
                Map<Integer, String> p = new HashMap<>();
                p.put(1, String.valueOf(dashboardData.getValue()));

                Analytics.logEventWithParamsLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("bf_past_progress"), null, p);
                break;
            case R.id.text_body_fat_to_reach_goal:
                // If this is partner's diary, do not allow user to set target body fat.
                if (!isFriend) {
                    Bundle args = new Bundle();
                    // The body fat goal editor receives the same weight target range object as the
                    // weight editor, under the edit_body_fat key instead of edit_weight.
                    args.putSerializable("edit_body_fat",
                            userSetting.getTargetRange().getWeightTargetRange());
                    showDialogFragment(new EditGoalDialogFragment(), "editGoalDialog", args);
                }
                // Analytics.
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("set_bf_goal"), null);
                break;
            case R.id.body_fat_line_chart_filter_layout:
            case R.id.body_fat_line_chart_no_data_filter:
                bundle.putSerializable("FILTER_OBJ", bodyFatLineChartFilter);
                showLineChartFilter(bundle, bodyFatLineFilterListener, com.dalverex.h2.revamp.fragment.MeasurementType.BODY_FAT);
                // Analytics.
                Analytics.logEventLegacy(getActivity(), Analytics.weightDashboard, Analytics.userAction, Analytics.tap,
                    partnerKey("bf_trends_filter"), null);
                break;
            default:
                break;
        }
    }

    /**
     * A common method for opening diary editor.
     *
     * @param bundle The bundle argument for diary entry.
     * @param diary The diary entry object.
     */
    private void openDiaryEditor(Bundle bundle, Diary diary) {
        // A null diary, as from a view without a tag, opens nothing.
        if (diary != null) {
            // Re-assign the photo list from its getter before passing the diary on.
            diary.setDiaryPhotoList(diary.getDiaryPhotoList());
            bundle.putSerializable("DIARY_ENTRY", diary);
            bundle.putBoolean("is_friend", isFriend);
            // The editor starts with the updated flag false, and is_friend tells it whether the
            // diary belongs to a partner.
            bundle.putSerializable(DiaryUpdatedEvent.EXTRA_DIARY_UPDATED, false);

            Intent editDiaryIntent = new Intent(this.getActivity(), EditDiaryActivity.class);
            editDiaryIntent.putExtras(bundle);
            startActivity(editDiaryIntent);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
        }
    }

    /**
     * Show line chart filter dialog box.
     *
     * @param oldInstanceState Arguments for the dialog.
     * @param listener ItemSelectedListener for the click event.
     * @param labelProvider The label provider.
     */
    private void showLineChartFilter(Bundle oldInstanceState, ItemSelectedListener listener,
                                     MeasurementType labelProvider) {
        // The listener and MeasurementType are set on the dialog instance before it is shown, and
        // the caller's bundle becomes its arguments.
        BaseFilterDialog newFragment = new LineChartFilterDialog();
        newFragment.setClickListener(listener);
        newFragment.setLabelProvider(labelProvider);
        showDialogFragment(newFragment, "lineChartFilterDialog", oldInstanceState);
    }

    /**
     * Show pie chart filter dialog box.
     *
     * @param oldInstanceState Arguments for the dialog.
     * @param listener ItemSelectedListener for the click event.
     * @param labelProvider The label provider.
     */
    private void showPieChartFilter(Bundle oldInstanceState, ItemSelectedListener listener,
                                    MeasurementType labelProvider) {
        BaseFilterDialog newFragment = new PieChartFilterDialog();
        newFragment.setClickListener(listener);
        newFragment.setLabelProvider(labelProvider);
        // Line and pie filter dialogs share the tag lineChartFilterDialog, so showDialogFragment
        // removes whichever of them is already showing before adding the new one.
        showDialogFragment(newFragment, "lineChartFilterDialog", oldInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each stored task that is pending or running is cancelled with interruption allowed. A
        // task that has finished, or a slot that was never started, is left alone.
        if (weightDataTask != null && weightDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            weightDataTask.cancel(true);
        }

        if (weightChartTask != null && weightChartTask.getStatus() != AsyncTask.Status.FINISHED) {
            weightChartTask.cancel(true);
        }

        if (bodyFatDataTask != null && bodyFatDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            bodyFatDataTask.cancel(true);
        }

        if (lineDataTask != null && lineDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            lineDataTask.cancel(true);
        }

        if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            refreshTask.cancel(true);
        }
    }

    /**
     * Show dialog fragment.
     *
     * @param dialog The dialog object.
     * @param dialogTag The tag for dialog.
     */
    public void showDialogFragment(DialogFragment dialog, String dialogTag, Bundle oldInstanceState) {
        // Every dialog receives the partner user (null on the own dashboard), is_friend and an
        // updated flag of false. They are added to the caller's bundle in place, so the same
        // Bundle object becomes the dialog's arguments.
        oldInstanceState.putSerializable("USER", user);
        oldInstanceState.putBoolean("is_friend", isFriend);
        oldInstanceState.putSerializable(DiaryUpdatedEvent.EXTRA_DIARY_UPDATED, false);

        FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
        // Animate layout.
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        // Remove previous.
        Fragment prev = getFragmentManager().findFragmentByTag(dialogTag);
        // An earlier fragment under the same tag is removed in the same transaction, so repeated
        // taps replace the dialog instead of stacking copies.
        if (prev != null) {
            ft.remove(prev);
        }
        // Add to transaction.
        ft.addToBackStack(null);

        // Create and show the dialog.
        dialog.setArguments(oldInstanceState);
        // show adds the dialog under this tag and commits the transaction with its back-stack
        // entry. Pressing back then pops the dialog with the slide-down animation set above.
        dialog.show(ft, dialogTag);
    }

    /**
     * Start weight data task.
     */
    public void startWeightDataTask() {
        // Replaces the stored handle without cancelling any earlier task held there.
        weightDataTask = new WeightExtremesTask(this).execute();
    }

    /**
     * Start weight chart task.
     */
    public void startWeightChartTask() {
        weightChartTask = new WeightPastDaysTask(this).execute();
    }

    /**
     * Start weight data task for line chart.
     */
    public void startWeightLineTask() {
        lineDataTask = new WeightChartTask(this).execute();
    }

    /**
     * Get the diary with the lower weight.
     *
     * @param a Diary a
     * @param b Diary b
     * @return The diary with lower weight; b on a tie.
     */
    Diary minWeightDiary(Diary a, Diary b) {
        // a must not be null; b may be, so a running minimum can start from null, e.g.
        // minWeightDiary(d, null) returns d. Weights are compared in the user's unit through
        // userSetting.
        return b == null ? a
                : (a.getWeightBySetting(userSetting).floatValue() < b.getWeightBySetting(userSetting).floatValue() ? a : b);
    }

    /**
     * Get the diary with the greater weight.
     *
     * @param a Diary a
     * @param b Diary b
     * @return The diary with greater weight; b on a tie.
     */
    Diary maxWeightDiary(Diary a, Diary b) {
        // Same contract as minWeightDiary with the comparison flipped: weights 80 and 78 return a,
        // and 78 and 78 return b.
        return b == null ? a
                : (a.getWeightBySetting(userSetting).floatValue() > b.getWeightBySetting(userSetting).floatValue() ? a : b);
    }

    /**
     * Start body fat data task.
     */
    public void startBodyFatDataTask() {
        // Stored in weightDataTask, the same field as the weight task. refreshViews calls this
        // after startWeightDataTask, so the field then refers to this task and onDestroy cancels
        // it through that field.
        weightDataTask = new BodyFatLabelTask(this).execute();
    }

    /**
     * Start body fat chart task.
     */
    public void startBodyFatChartTask() {
        // Also shares a field with its weight counterpart, weightChartTask.
        weightChartTask = new BodyFatProgressTask(this).execute();
    }

    /**
     * Start body fat data task for line chart.
     */
    public void startBodyFatLineTask() {
        // Shares lineDataTask with startWeightLineTask; the later call's task is the one the field
        // keeps.
        lineDataTask = new BodyFatChartTask(this).execute();
    }

    /**
     * Get the diary with the lower body fat.
     *
     * @param a Diary a
     * @param b Diary b
     * @return The diary with lower body fat; b on a tie.
     */
    Diary minBodyFatDiary(Diary a, Diary b) {
        // Body fat is compared as raw values, without userSetting. a must not be null: 22.5
        // against 24.0 returns a, and either against null returns a.
        return b == null ? a : (a.getBodyFat().floatValue() < b.getBodyFat().floatValue() ? a : b);
    }

    /**
     * Get the diary with the greater body fat.
     *
     * @param a Diary a
     * @param b Diary b
     * @return The diary with greater body fat; b on a tie.
     */
    Diary maxBodyFatDiary(Diary a, Diary b) {
        // Same contract as minBodyFatDiary with the comparison flipped: 24.0 against 22.5 returns
        // a.
        return b == null ? a : (a.getBodyFat().floatValue() > b.getBodyFat().floatValue() ? a : b);
    }

    /**
     * Generates the string about progress to reach the goal.
     *
     * @param type Weight or body fat.
     * @param target Value of target weight or body fat.
     * @param latestData Latest data.
     * @return A string about progress to reach the goal.
     */
    String goalProgressText(String type, double target, Diary latestData) {
        String goalText;

        WeightTargetRange weightTargetRange = userSetting
                .getTargetRange().getWeightTargetRange();

        // There are three outcomes. A target of 0 means no goal: a partner sees '-' and the own
        // dashboard sees a prompt to set one. A nonzero target with a latest diary gives a
        // progress text, and a nonzero target without a diary gives '-'.
        if (target == 0) {
            goalText = isFriend ? "-" : H2Application.getInstance().getString(R.string.w_dash_progress_goal_set);
        } else if (target == 0 || latestData != null) {
            String goalStatus;
            float distance;

            // type "weight" measures the distance in the user's weight unit; any other value is
            // treated as body fat. distance is latest minus target, e.g. a latest reading of 72.4
            // and a target of 70 give 2.4.
            if (type.equals("weight")) {
                goalStatus = weightTargetRange.getWeightGoalStatus();
                distance = (float) (latestData.getWeightBySetting(userSetting).floatValue() - target);
            } else {
                goalStatus = weightTargetRange.getBodyFatGoalStatus();
                distance = (float) (latestData.getBodyFat().floatValue() - target);
            }

            // A null status counts as lose, so the goal is met at or below the target. Otherwise
            // the text shows what is left to lose, e.g. a distance of 2.4 gives the lose string
            // with 2.4 and, for weight, the unit label.
            if (goalStatus == null
                   || goalStatus.equals(WeightTargetRange.StatusType.lose.getKey())) {

                if (distance <= 0) {
                    goalText = H2Application.getInstance().getString(R.string.w_dash_bf_progress_goal_done);
                } else {
                    if (type.equals("weight")) {
                        String weightUnit = DiaryWeightHelper.getWeightUnitLabel(
                                userSetting.getWeightUnit());

                        goalText = H2Application.getInstance().getString(R.string.w_dash_w_progress_goal_lose,
                                decimalFormat.format(distance), weightUnit);
                    } else {
                        goalText = H2Application.getInstance().getString(R.string.w_dash_bf_progress_goal_lose,
                                decimalFormat.format(distance));
                    }
                }

            } else {
                // For any other status the goal is met at or above the target, and that case
                // returns at once. Otherwise the absolute distance is shown: latest 72 with target
                // 75 gives -3 and the gain string with 3. Both types use the body fat 'done'
                // string.
                if (distance >= 0) {
                    // Goal reached.
                    return H2Application.getInstance().getString(R.string.w_dash_bf_progress_goal_done);
                } else {
                    if (type.equals("weight")) {
                        String weightUnit = DiaryWeightHelper.getWeightUnitLabel(
                                userSetting.getWeightUnit());

                        goalText = H2Application.getInstance().getString(R.string.w_dash_w_progress_goal_gain,
                                decimalFormat.format(Math.abs(distance)), weightUnit);
                    } else {
                        goalText = H2Application.getInstance().getString(R.string.w_dash_bf_progress_goal_gain,
                                decimalFormat.format(Math.abs(distance)));
                    }
                }
            }
        } else {
            goalText = "-";
        }

        return goalText;
    }

    /**
     * Update the views with the updated diary.
     *
     * @param results List of diary records.
     */
    public void updateWeightViews(List<Diary> results) {
        // Uses the same predicate as filterDiaries and treats the first survivor as the latest
        // reading. results must therefore arrive newest first for the text below to describe the
        // newest entry.
        List<Diary> diaryWeights = Lists.newArrayList(Iterables.filter(results, ListWeightFragment.diaryFilter));

        Diary latestWeight = diaryWeights.size() != 0 ? diaryWeights.get(0) : null;

        // The add button belongs to the own dashboard; a partner sees the no-reading text instead.
        if (!isFriend) {
            addNewEntryButton.setVisibility(View.VISIBLE);
            noReadingText.setVisibility(View.GONE);
        } else {
            addNewEntryButton.setVisibility(View.GONE);
            noReadingText.setVisibility(View.VISIBLE);
        }

        // If there is no diary.
        if (latestWeight == null) {
            // With no weight diary, a partner gets the no-data notice in place of the dashboard.
            // The own dashboard keeps the dashboard layout visible and hides both the notice and
            // the latest-reading line.
            hasLatestReading = false;
            if (isFriend) {
                // Show the no-data notice on a partner's dashboard.
                noDataLayout.setVisibility(View.VISIBLE);
                dashBoardLayout.setVisibility(View.GONE);
            } else {
                // Hide the text "You last reading was ...".
                noDataLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the line's space in the layout.
                latestReadingText.setVisibility(View.INVISIBLE);

                dashBoardLayout.setVisibility(View.VISIBLE);
            }
        } else {
            hasLatestReading = true;
            noDataLayout.setVisibility(View.GONE);
            latestReadingText.setVisibility(View.VISIBLE);

            dashBoardLayout.setVisibility(View.VISIBLE);

            // Shift the recorded time by the diary's time zone offset.
            Date date =
                DateTimeUtils.addMillis(latestWeight.recordedAt, -1L * latestWeight.getTzOffset().longValue() * 60L * 1000L);

            // Get time difference in days.
            DateTime earlierUTC =
                new DateTime(date, DateTimeZone.UTC);
            // The recorded time was shifted by minus tzOffset minutes, e.g. an offset of -480 adds
            // 480 × 60 × 1000 ms, which is 8 hours. Both that date and today are then cut to
            // midnight in UTC, so days counts calendar-day boundaries rather than 24-hour spans.
            DateTime earlier = new DateTime(earlierUTC.getYear(),
                earlierUTC.getMonthOfYear(), earlierUTC.getDayOfMonth(), 0, 0, DateTimeZone.UTC);

            Date now = new Date();
            DateTime frommatedTodayDate = new DateTime(now, DateTimeZone.UTC);
            DateTime today = new DateTime(frommatedTodayDate.getYear(),
                frommatedTodayDate.getMonthOfYear(), frommatedTodayDate.getDayOfMonth(), 0, 0,
                DateTimeZone.UTC);

            // For example, a shifted date on the 3rd at 23:50 with the current UTC time on the 4th
            // at 00:10 gives 1 day, although only 20 minutes passed.
            int days = Days.daysBetween(earlier, today).getDays();

            // Zero or negative days, including a shifted date after today, show the reading's
            // clock time such as 9:15 AM. Exactly 1 uses the singular text, and 2 or more passes
            // the count into the plural text.
            if (days <= 0) {
                // Use the time instead of date if diary date is within (today - 1).
                String timeString = this.timeFormat.format(date);

                latestReadingText.setText(H2Application.getInstance()
                        .getApplicationContext()
                        .getString(R.string.latest_reading_within_one_day, timeString));
            } else if (days == 1) {
                // Use 1 day instead of days if the days is 1.
                latestReadingText.setText(H2Application.getInstance().getApplicationContext().getString(R.string.latest_reading_days_single));
            } else {
                latestReadingText.setText(H2Application.getInstance().getApplicationContext().getString(R.string.latest_reading_days, days));
            }
        }
    }

    /**
     * Upper bound: a nonzero target above the value is scaled so the goal line stays in range. For
     * example, value 72 with target 75 scales 75, while a zero or lower target scales the value
     * itself.
     */
    float getMaxLineChartAxis(float value, double target) {
        return (target != 0 && target > value) ? SizeScaleUtils.scaleUp((float) target)
                : SizeScaleUtils.scaleUp(value);
    }

    /**
     * This gives the lower axis bound, mirroring getMaxLineChartAxis. A nonzero goal below the value is
     * scaled in place of the value.
     */
    float getMinLineChartAxis(float value, double target) {
        // Value 72 with target 65 scales 65; a target of 0 or 80 scales 72.
        return (target != 0 && target < value) ? SizeScaleUtils.scaleDown((float) target)
                : SizeScaleUtils.scaleDown(value);
    }

    /**
     * Analytics.
     *
     * @param event The event.
     * @return The event string with 'partner_' before it if is partner's dashboard.
     */
    final String partnerKey(String event) {
        // For example, "lowest_weight" becomes "partner_lowest_weight" on a partner dashboard and
        // stays unchanged otherwise.
        return isFriend ? "partner_" + event : event;
    }

    @Override
    List<Diary> filterDiaries(List<Diary> diaries) {
        // Same predicate as updateWeightViews. The filtered result is copied into a new list, and
        // the input list is not changed.
        return Lists.newArrayList(Iterables.filter(diaries, ListWeightFragment.diaryFilter));
    }

    @Override
    void refreshViews() {
        // The weight tasks start first. Each body fat start then overwrites its weight
        // counterpart's handle field, so after this call the three fields refer to the body fat
        // tasks.
        startWeightDataTask();
        startWeightChartTask();
        startWeightLineTask();
        startBodyFatDataTask();
        startBodyFatChartTask();
        startBodyFatLineTask();
    }
}
