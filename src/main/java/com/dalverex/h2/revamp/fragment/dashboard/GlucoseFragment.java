/*
 * Drives the blood glucose dashboard screen. It binds the summary texts, frequency tiles and four
 * charts, configures the charts once the activity exists, and reloads them through three
 * background tasks started from refreshViews. Diary lists pass through Guava predicates into three
 * places: the latest-reading banner, the statistics object behind the tappable tiles, and
 * before/after windows built by groupDiaries. A serialized `user` argument switches the fragment
 * to a friend's read-only view, with no pull-to-refresh, a hidden add-entry button and
 * partner-prefixed analytics. Every filter dialog and diary list opens through showFilterDialog,
 * which stamps each argument bundle with the viewed user and the friend flag.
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
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.revamp.fragment.BarChartFilterDialog;
import com.dalverex.h2.revamp.fragment.BaseFilterDialog;
import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.fragment.LineChartFilterDialog;
import com.dalverex.h2.revamp.fragment.MeasurementType;
import com.dalverex.h2.revamp.fragment.PieChartFilterDialog;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.revamp.model.KeyValue;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.service.UploadQueueThread;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.GlucoseRangeUtil;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.targetstatus.GlucoseStatusEvaluator;
import com.dalverex.h2.targetstatus.StatusEvaluator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.h2.util.NetworkUtils;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

public class GlucoseFragment extends BaseDashBoardFragment {

    /**
     * groupDiaries uses this pattern to build its grouping keys. Two records land in the same
     * group only when their formatted recordedAt strings are equal and their meal or exercise
     * state matches.
     */
    private static final SimpleDateFormat recordDateFormat = new SimpleDateFormat(H2Utils.getDateTimePattern(false));
    static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd");
    /**
     * Besides showing text, this view (and highestText) carries a Diary in its tag. onClick reads
     * that tag to open the entry, and does nothing when the tag is null.
     */
    @BindView(R.id.lowest_diary_text)
    TextView lowestText;
    @BindView(R.id.highest_diary_text)
    TextView highestText;
    @BindView(R.id.high_amount_text)
    TextView highAmountText;
    @BindView(R.id.normal_amount_text)
    TextView normalAmountText;
    @BindView(R.id.low_amount_text)
    TextView lowAmountText;
    @BindView(R.id.total_amount_text)
    TextView totalAmountText;
    @BindView(R.id.average_diary_text)
    TextView averageText;
    @BindView(R.id.latest_reading_text)
    TextView latestReadingText;
    @BindView(R.id.no_reading_text)
    TextView noReadingText;
    @BindView(R.id.pie_chart)
    PieChart mPieChart;
    @BindView(R.id.scatter_chart)
    ScatterChart mScatterChart;
    @BindView(R.id.bar_chart)
    RadiusBarChart mBarChart;
    @BindView(R.id.line_chart)
    LineChart mLineChart;
    /**
     * Shown in place of dashBoardLayout only when a friend's dashboard has no valid reading. Own
     * dashboards keep the dashboard visible even when empty.
     */
    @BindView(R.id.notice_diary_no_data)
    LinearLayout noDataLayout;
    @BindView(R.id.dashboard_layout)
    LinearLayout dashBoardLayout;
    @BindView(R.id.pie_chart_no_data_layout)
    LinearLayout pieChartNoDataLayout;
    @BindView(R.id.pie_chart_filter_text)
    TextView pieChartFilterText;
    @BindView(R.id.img_pie_chart_empty)
    ImageView pieChartEmptyImage;

    @BindView(R.id.line_chart_no_data_layout)
    LinearLayout lineChartNoDataLayout;
    @BindView(R.id.line_chart_filter_text)
    TextView lineChartFilterText;
    @BindView(R.id.img_line_chart_empty)
    ImageView lineChartEmptyImage;
    @BindView(R.id.bar_chart_no_data_layout)
    LinearLayout barChartNoDataLayout;
    @BindView(R.id.bar_chart_filter_text)
    TextView barChartFilterText;
    @BindView(R.id.img_bar_chart_empty)
    ImageView barChartEmptyImage;
    @BindView(R.id.frequency_total_no_data_layout)
    LinearLayout frequencyTotalNoDataLayout;
    @BindView(R.id.frequency_high_no_data_layout)
    LinearLayout frequencyHighNoDataLayout;
    @BindView(R.id.frequency_low_no_data_layout)
    LinearLayout frequencyLowNoDataLayout;
    @BindView(R.id.frequency_normal_no_data_layout)
    LinearLayout frequencyNormalNoDataLayout;

    @BindView(R.id.frequency_total_layout)
    LinearLayout frequencyTotalLayout;
    @BindView(R.id.frequency_high_layout)
    LinearLayout frequencyHighLayout;
    @BindView(R.id.frequency_low_layout)
    LinearLayout frequencyLowLayout;
    @BindView(R.id.frequency_normal_layout)
    LinearLayout frequencyNormalLayout;

    /**
     * Visible only on the user's own dashboard. updateLatestReading hides it for friends and shows
     * noReadingText instead.
     */
    @BindView(R.id.add_new_entry_button)
    Button addNewEntryButton;

    /**
     * Handles to the running loaders are kept so onDestroy can cancel any that have not finished.
     * Each load method overwrites its handle, so only the most recent task of each kind can be
     * cancelled.
     */
    private AsyncTask<Void, Void, GlucoseStatistics> loadTask;
    private AsyncTask<Void, Void, Integer> countTask;
    private AsyncTask<Void, Void, BarData> barDataTask;
    /**
     * Package-visible refresh task, cancelled in onDestroy under the same rule as the private task
     * handles above.
     */
    AsyncTask<Void, Void, Void> refreshTask;
    private User user;
    /**
     * Derived once in onActivityCreated: true exactly when a user argument was supplied, meaning
     * someone else's dashboard is being viewed.
     */
    private boolean isFriend;

    @BindView(R.id.dashboard_refresh_layout)
    PtrFrameLayout dashBoardRefreshLayout;

    /**
     * Maps state codes to display labels, filled in onActivityCreated. Both exercise codes map to
     * the same label, so before and after exercise display alike.
     */
    public Map<String, String> stateNames = new HashMap<>();

    WholeNumberFormatter wholeNumberFormatter = new WholeNumberFormatter(this);
    OneDecimalFormatter oneDecimalFormatter = new OneDecimalFormatter(this);

    List<Diary> chartDiaries = new ArrayList<>();
    List<DiaryWindow> diaryGroups = new ArrayList<>();
    /**
     * Each filter is a KeyValue whose key is the label shown in filter texts and dialog titles,
     * and whose value is a code string. allFilter belongs to the pie chart, beforeMealFilter to
     * the line chart and mealCompareFilter to the bar chart.
     */
    KeyValue allFilter = new KeyValue(H2Application.getInstance().getString(R.string.chart_filter_all), "all");
    /**
     * Its code value decides which target range updateLimitLines draws. The codes before_exercise,
     * after_exercise and other draw no range at all.
     */
    KeyValue beforeMealFilter = new KeyValue(H2Application.getInstance().getString(R.string.before_meal), "before_meal");
    /**
     * getColorForValue compares this filter's code with "exercise_compare" to choose the color for
     * values below zero.
     */
    KeyValue mealCompareFilter = new KeyValue(H2Application.getInstance().getString(R.string.bar_chart_meal_compare), "meal_compare");
    /**
     * Holds the all, good, high and low diary lists that onClick passes to the diary list dialog.
     * A tile whose list is empty ignores taps.
     */
    GlucoseStatistics statistics = new GlucoseStatistics(this);

    /**
     * Set to UTC in onCreate so the tz-shifted record time in updateLatestReading prints without a
     * second zone conversion.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

    /**
     * Turns a diary plus the user settings into a status whose color resource getLevelColor
     * returns.
     */
    StatusEvaluator levelCalculator = new GlucoseStatusEvaluator();

    /**
     * Set by updateLatestReading: true when at least one diary passed diaryPredicate.
     */
    boolean hasReading = false;

    /**
     * Shared by updateLatestReading and filterDiaries, so the banner and the filtered lists accept
     * the same diaries.
     */
    private Predicate<Diary> diaryPredicate = new ValidGlucoseFilter(this);
    Predicate<Diary> amountPredicate = new MealStateFilter(this);
    Predicate<Diary> stateFilterPredicate = new StateFilter(this);
    Predicate<Diary> mealPredicate = new CompareOrExerciseFilter(this);

    /**
     * Raised just before a server refresh request is made. The catch block in fetchDiaries lowers
     * it again if building the request throws.
     */
    boolean isRefreshing = false;
    /**
     * Attached to the pull-to-refresh layout only on the user's own dashboard; see
     * onActivityCreated.
     */
    private PtrHandler refreshHandler = new PullRefreshHandler2(this);

    /*
    * For filter dialog callback
    * */
    private ItemSelectedListener pieFilterCallback = new FilterChangeListener(this);
    /**
     * Each callback is handed to its chart's filter dialog in onClick.
     */
    private ItemSelectedListener lineFilterCallback = new LineChartFilterListener(this);
    private ItemSelectedListener barFilterCallback = new BarChartFilterListener(this);

    /*
    * For Chart selected listener.*/
    private OnChartValueSelectedListener pieSelectListener = new GlucoseChartSelectionListener(this);
    /**
     * The line chart and the scatter chart both register this same listener.
     */
    private OnChartValueSelectedListener valueSelectListener = new GlucoseLineChartSelectionListener(this);
    private OnChartValueSelectedListener barSelectListener = new GlucoseCompareChartSelectionListener(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container id is handed to the base class before any view is created.
        setContainerId(R.id.dashboard_container);
        // UTC is used because updateLatestReading has already shifted the instant by the record's
        // own offset. Formatting in the device zone would shift it a second time.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // loaded is set only for the user's own dashboard (see onActivityCreated). A friend's
            // view therefore never changes the global measurement type or the saved last
            // dashboard, though the screen is still logged to analytics.
            if (loaded) {
                MainActivity.measurementType = com.dalverex.h2.api.MeasurementType.BLOOD_GLUCOSE;
                AppPreferences.saveLastViewDashboard(com.dalverex.h2.api.MeasurementType.BLOOD_GLUCOSE);
            }
            Analytics.logScreenLegacy(getActivity(), Analytics.bgDashboard);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(this.toString(), "onCreateView graphs fragment");
        View rootView = inflater.inflate(R.layout.h2_fragment_dashboard, container, false);
        // Binds every @BindView field. The chart setup in onActivityCreated depends on this having
        // run first.
        ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    public boolean goBack() {
        // Only a friend's dashboard hands the back press to the base class. On the user's own
        // dashboard, false is returned.
        if (user != null) {
            return super.goBack();
        }
        return false;
    }

    /**
     * Setup the pie chart.
     * The pie chart initially has no holes.
     */
    private void setupPieChart() {
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setRotationEnabled(false);
        // Runs a 1500 ms ease-in-out animation on the Y axis every time the chart is set up.
        mPieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        mPieChart.setDescription("");
        mPieChart.setNoDataTextDescription("You need to provide data for the chart.");
        mPieChart.getLegend().setEnabled(false);
        // Slices are displayed as percentages of the total rather than as raw counts.
        mPieChart.setUsePercentValues(true);

        mPieChart.setOnChartValueSelectedListener(pieSelectListener);
    }

    /**
     * Initial scatter chart.
     */
    private void setupScatterChart() {
        mScatterChart.setDescription("");
        mScatterChart.setDrawGridBackground(false);
        mScatterChart.setTouchEnabled(true);
        // Taps are still delivered to the selection listener registered below, but no highlight is
        // drawn on the chart.
        mScatterChart.setHighlightEnabled(false);

        // enable dragging
        mScatterChart.setDragEnabled(true);
        // no highlight on drag
        mScatterChart.setHighlightPerDragEnabled(false);

        // allow scaling only along the x axis
        mScatterChart.setScaleXEnabled(true);
        mScatterChart.setScaleYEnabled(false);

        mScatterChart.setPinchZoom(true);

        // no legend for scatter chart
        mScatterChart.getLegend().setEnabled(false);

        // Limit lines are drawn before the data points, so the points stay visible on top of the
        // shaded bands.
        mScatterChart.getAxisLeft().setDrawLimitLinesBehindData(true);

        // Unlike the line chart, this chart allows its first and last X labels to be clipped at
        // the chart edges.
        mScatterChart.getXAxis().setAvoidFirstLastClipping(false);
        mScatterChart.getXAxis().setDrawGridLines(false);
        mScatterChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        mScatterChart.getAxisRight().setEnabled(false);
        mScatterChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Asks for eight labels on the Y axis. The line and bar charts request the same count so
        // all three scales look alike.
        mScatterChart.getAxisLeft().setLabelCount(8);
        mScatterChart.getAxisLeft().setDrawAxisLine(true);

        // setup gesture listener
        mScatterChart.setOnChartValueSelectedListener(valueSelectListener);

    }

    /**
     * Init glucose trend chart
     */
    private void setupLineChart() {
        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("You need to provide data for the chart.");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setBorderColor(ResourceUtils.getColor(R.color.light_gray));
        // no highlight
        mLineChart.setHighlightEnabled(false);

        // enable touch gestures
        mLineChart.setTouchEnabled(true);

        // enable dragging
        mLineChart.setDragEnabled(true);
        // no highlight on drag
        mLineChart.setHighlightPerDragEnabled(false);

        // allow scaling only along the x axis
        mLineChart.setScaleXEnabled(true);
        mLineChart.setScaleYEnabled(false);
        // disable double tap zoom
        mLineChart.setDoubleTapToZoomEnabled(false);
        // disable pinch zoom
        mLineChart.setPinchZoom(false);

        // no legend for line chart
        mLineChart.getLegend().setEnabled(false);

        // Keeps the first and last X labels inside the chart bounds.
        mLineChart.getXAxis().setAvoidFirstLastClipping(true);
        mLineChart.getAxisLeft().setDrawLimitLinesBehindData(true);

        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mLineChart.getAxisLeft().setLabelCount(8);
        mLineChart.getAxisLeft().setDrawAxisLine(true);

        // setup gesture listener
        mLineChart.setOnChartValueSelectedListener(valueSelectListener);
    }

    private void setupBarChart() {
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(false);
        mBarChart.setDescription("");
        // disable zoom
        mBarChart.setPinchZoom(false);
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        // scrollable
        mBarChart.setDragEnabled(true);
        // no highlight
        mBarChart.setHighlightEnabled(false);

        mBarChart.setOnChartValueSelectedListener(barSelectListener);
        mBarChart.setHighlightPerDragEnabled(false);
        mBarChart.setDrawGridBackground(false);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A spacing of 2 and a skip of 0 make every X label draw, one under each bar.
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setLabelsToSkip(0);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(8);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent of the axis range empty above the tallest bar.
        leftAxis.setSpaceTop(15f);
        // disable right axis
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        // no legend
        Legend chartLegend = mBarChart.getLegend();
        chartLegend.setEnabled(false);
    }

    private void initCharts() {
        // set filter text first
        pieChartFilterText.setText(allFilter.getKey());
        lineChartFilterText.setText(beforeMealFilter.getKey());
        barChartFilterText.setText(mealCompareFilter.getKey());

        setupPieChart();
        setupLineChart();
        setupBarChart();
        setupScatterChart();
    }

    final void updateLimitLines() {
        // Add limit lines.
        mLineChart.getAxisLeft().removeAllLimitLines();

        String value = (String) beforeMealFilter.getValue();
        if (!"before_exercise".equals(value) && !"after_exercise".equals(value) && !"other".equals(value)) {
            getContext();
            // Targets are looked up for the selected meal code in the inherited userSetting. For
            // example, a code of before_meal yields that meal's high and low target values.
            float rangeMax = (float) GlucoseRangeUtil.getHighTargetForMeal(value, userSetting);
            float rangeMin = (float) GlucoseRangeUtil.getLowTargetForMeal(value, userSetting);

            LimitLine highBar = new LimitLine(rangeMax, "");
            highBar.setRenderBackGround(true);
            // UPPER_BOUND shades the area above the high target. The low line at 415 shades the
            // area below the low target.
            highBar.setBackGroundType(LimitLine.BackGroundType.UPPER_BOUND);
            highBar.setLineColor(ResourceUtils.getColor(R.color.high_value_color));

            LimitLine lowBar = new LimitLine(rangeMin, "");
            lowBar.setRenderBackGround(true);
            lowBar.setBackGroundType(LimitLine.BackGroundType.LOWER_BOUND);
            lowBar.setLineColor(ResourceUtils.getColor(R.color.low_value_color));

            mLineChart.getAxisLeft().addLimitLine(highBar);
            mLineChart.getAxisLeft().addLimitLine(lowBar);
            // The axis background takes the normal color, so the band between the two shaded
            // bounds reads as the normal range.
            mLineChart.getAxisLeft().setBackgorundColor(ResourceUtils.getColor(R.color.normal_value_color));
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initStateNames();
        // Requires arguments to be present. A missing or null "user" entry means the signed-in
        // user's own data is shown.
        this.user = (User) getArguments().getSerializable("user");
        isFriend = user != null;
        if (!isFriend) {
            loaded = true;
        }
        // Charts are configured for both own and friend dashboards. Pull-to-refresh below is wired
        // only when no user argument was given.
        initCharts();
        if (user == null) {
            MaterialHeader header = createHeader(dashBoardRefreshLayout);
            // A resistance of 2.5 slows the pull. Refresh triggers once the pull reaches 1.2 times
            // the header height, and the header stays visible until refreshComplete is called.
            dashBoardRefreshLayout.setResistance(2.5f);
            dashBoardRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            dashBoardRefreshLayout.setDurationToClose(200);
            dashBoardRefreshLayout.setDurationToCloseHeader(1000);
            dashBoardRefreshLayout.setPullToRefresh(true);
            dashBoardRefreshLayout.setKeepHeaderWhenRefresh(true);
            dashBoardRefreshLayout.setHeaderView(header);
            dashBoardRefreshLayout.addPtrUIHandler(header);
            dashBoardRefreshLayout.setPtrHandler(refreshHandler);
        }
    }

    /**
     * synchronized stops two overlapping pulls from both starting a request. A server refresh is
     * sent only when the network is up, the upload thread is idle and the upload queue is empty;
     * otherwise the header closes at once.
     */
    final synchronized void fetchDiaries() {
        if (NetworkUtils.isNetworkAvailable(getActivity())
                && UploadQueueThread.idle
                && UploadQueueManager.getInstance(
                H2Application.getInstance().getApplicationContext()).size() == 0) {
            isRefreshing = true;
            try {
                GlucoseRefreshErrorListener errorListener = new GlucoseRefreshErrorListener(this);
                GlucoseRefreshResponseListener responseListener = new GlucoseRefreshResponseListener(this);

                // Asks for diaries since the last stored refresh time. If none has been stored
                // yet, the empty value is replaced with the current time in ISO form.
                String since = AppPreferences.getLastDiaryRefreshTime();
                if (since.isEmpty()) {
                    since = H2Utils.formatIsoDate(new Date());
                }
                // The response and error listeners receive this fragment; completing the refresh
                // after a reply is left to them.
                H2Utils.requestItem(H2Application.getInstance().getApplicationContext(), since, errorListener,
                        responseListener);

                Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.pullDown,
                        "refresh", null);
            } catch (Exception e) {
                e.printStackTrace();
                isRefreshing = false;
                dashBoardRefreshLayout.refreshComplete();
            }
        } else {
            dashBoardRefreshLayout.refreshComplete();
        }
    }

    private MaterialHeader createHeader(PtrFrameLayout layout) {
        MaterialHeader header = new MaterialHeader(H2Application.getInstance().getApplicationContext());
        header.setColorSchemeColors(getResources().getIntArray(R.array.refresh_indicator_colors));
        // -1 and -2 are the Android constants for MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // Pads the header with 15 dp above and 10 dp below, converted to pixels for the current
        // screen.
        header.setPadding(0, H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), 15), 0,
                H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), 10));
        header.setPtrFrameLayout(layout);
        return header;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @OnClick({R.id.lowest_diary_text, R.id.highest_diary_text, R.id.average_diary_text, R.id.add_new_entry_button,
            R.id.line_chart_filter_layout, R.id.bar_chart_filter_layout, R.id.pie_chart_filter_layout,
            R.id.pie_chart_no_data_filter, R.id.line_chart_no_data_filter, R.id.frequency_high_layout,
            R.id.frequency_low_layout, R.id.frequency_normal_layout, R.id.frequency_total_layout,
            R.id.bar_chart_no_data_filter})
    public void onClick(final View v) {

        // A fresh bundle is built for every click. showFilterDialog then adds the user, the friend
        // flag and the updated marker to it.
        final Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.add_new_entry_button:
                startActivity(new Intent(getActivity(), NewEntryActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap,
                        "add_new_from_empty", null);
                break;
            case R.id.pie_chart_filter_layout:
            case R.id.pie_chart_no_data_filter:
                // The pie dialog is shown under the same tag as the line chart dialog. Opening
                // either one therefore replaces a still-attached instance of the other.
                b.putSerializable("FILTER_OBJ", allFilter);
                BaseFilterDialog pieChartFilterDialog = new PieChartFilterDialog();
                pieChartFilterDialog.setClickListener(pieFilterCallback);
                pieChartFilterDialog.setLabelProvider(MeasurementType.GLUCOSE);
                showFilterDialog(pieChartFilterDialog, "lineChartFilterDialog", b);
                break;
            case R.id.lowest_diary_text:
            case R.id.highest_diary_text:

                // The title joins the pie filter label with the lowest or highest caption.
                // Analytics names gain a partner_ prefix on a friend's dashboard.
                if (v.getId() == R.id.lowest_diary_text) {
                    b.putString("diary_entry_title", allFilter.getKey() + " - "
                            + H2Application.getInstance().getString(R.string.dashboard_lowest_text));
                    Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap,
                            withPartnerPrefix("lowest"), null);
                } else {
                    b.putString("diary_entry_title", allFilter.getKey() + " - "
                            + H2Application.getInstance().getString(R.string.dashboard_highest_text));
                    Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap,
                            withPartnerPrefix("highest"), null);
                }

                // The Diary was stored on the view's tag elsewhere. Without it, tapping lowest or
                // highest does nothing.
                final Diary diary = (Diary) v.getTag();

                if (diary != null) {
                    // Reads the photo list and stores it back on the diary before the diary is put
                    // into the bundle.
                    diary.setDiaryPhotoList(diary.getDiaryPhotoList());
                    b.putSerializable("DIARY_ENTRY", diary);
                    b.putBoolean("is_friend", isFriend);
                    // diary didn't update when start Edit diary Activity
                    b.putSerializable(DiaryUpdatedEvent.KEY_UPDATED, false);

                    Intent intent = new Intent(getActivity(), EditDiaryActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                }
                break;
            case R.id.average_diary_text:
                // The average text and the total tile both open the full list. The good, high and
                // low tiles each open their own list, and every tile is inert when its list is
                // empty.
                if (statistics.getAllDiaries().size() != 0) {
                    b.putString("filter_dialog_title", allFilter.getKey());
                    // The cast requires that the list returned by statistics is Serializable;
                    // otherwise putSerializable fails.
                    b.putSerializable("FILTERED_DIARY", (Serializable) statistics.getAllDiaries());
                    b.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", b);
                    Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap,
                            withPartnerPrefix("average"), null);
                }
                break;
            case R.id.frequency_total_layout:
                if (statistics.getAllDiaries().size() != 0) {
                    b.putString("filter_dialog_title", allFilter.getKey());
                    b.putSerializable("FILTERED_DIARY", (Serializable) statistics.getAllDiaries());
                    b.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", b);
                    Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap,
                            withPartnerPrefix("freq_total"), null);
                }
                break;
            case R.id.frequency_normal_layout:
                if (statistics.getGoodDiaries().size() != 0) {
                    b.putString("filter_dialog_title",
                            allFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.good_text));
                    b.putSerializable("FILTERED_DIARY", (Serializable) statistics.getGoodDiaries());
                    b.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", b);
                    Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap,
                            withPartnerPrefix("freq_good"), null);
                }
                break;
            case R.id.frequency_high_layout:
                if (statistics.getHighDiaries().size() != 0) {
                    b.putString("filter_dialog_title",
                            allFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_high_text));
                    b.putSerializable("FILTERED_DIARY", (Serializable) statistics.getHighDiaries());
                    b.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", b);
                    Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap,
                            withPartnerPrefix("freq_high"), null);
                }
                break;
            case R.id.frequency_low_layout:
                if (statistics.getLowDiaries().size() != 0) {
                    b.putString("filter_dialog_title",
                            allFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_low_text));
                    b.putSerializable("FILTERED_DIARY", (Serializable) statistics.getLowDiaries());
                    b.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", b);
                    Analytics.logEventLegacy(getActivity(), Analytics.bgDashboard, Analytics.userAction, Analytics.tap,
                            withPartnerPrefix("freq_low"), null);
                }
                break;
            case R.id.line_chart_filter_layout:
            case R.id.line_chart_no_data_filter:
                // The line chart dialog receives the current beforeMealFilter so it can mark the
                // active choice.
                b.putSerializable("FILTER_OBJ", beforeMealFilter);
                BaseFilterDialog lineChartFilterDialog = new LineChartFilterDialog();
                lineChartFilterDialog.setClickListener(lineFilterCallback);
                lineChartFilterDialog.setLabelProvider(MeasurementType.GLUCOSE);
                showFilterDialog(lineChartFilterDialog, "lineChartFilterDialog", b);
                break;
            case R.id.bar_chart_filter_layout:
            case R.id.bar_chart_no_data_filter:
                b.putSerializable("FILTER_OBJ", mealCompareFilter);
                BaseFilterDialog barChartFilterDialog = new BarChartFilterDialog();
                barChartFilterDialog.setLabelProvider(MeasurementType.GLUCOSE);
                barChartFilterDialog.setClickListener(barFilterCallback);
                showFilterDialog(barChartFilterDialog, "barChartFilterDialog", b);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each unfinished task is cancelled with interruption allowed, so work still running after
        // destroy does not go on for this fragment.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        if (countTask != null && countTask.getStatus() != AsyncTask.Status.FINISHED) {
            countTask.cancel(true);
        }

        if (barDataTask != null && barDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            barDataTask.cancel(true);
        }

        if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            refreshTask.cancel(true);
        }
    }

    public void showFilterDialog(DialogFragment dialogFragment, String tag, Bundle arguments) {
        // Every dialog opened here gets the viewed user, the friend flag and KEY_UPDATED=false.
        // Callers only need to add their own entries.
        arguments.putSerializable("USER", user);
        arguments.putBoolean("is_friend", isFriend);
        // diary didn't update when start Edit diary Activity
        arguments.putSerializable(DiaryUpdatedEvent.KEY_UPDATED, false);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        // Any fragment still attached under the same tag is removed in the same transaction, so
        // repeated taps do not stack dialogs.
        Fragment prev = getFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding to the back stack lets the back button dismiss the dialog and reverse the slide
        // animation.
        ft.addToBackStack(null);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(ft, tag);
    }

    public void loadDiaries() {
        // The pie summary task is stored in loadTask, which is the handle onDestroy checks.
        loadTask = new PieSummaryTask(this).execute();
    }

    public void loadCounts() {
        countTask = new ChartLoadTask(this).execute();
    }

    public void loadBarData() {
        barDataTask = new BarChartLoadTask(this).execute();
    }

    public void updateLatestReading(List<Diary> diaries) {
        // Keeps only the diaries accepted by diaryPredicate; the first one kept is treated as the
        // latest. This relies on callers passing diaries newest first.
        List<Diary> filteredDiaries = Lists.newArrayList(Iterables.filter(diaries, diaryPredicate));

        Diary latestReading;

        if (filteredDiaries.size() != 0) {
            latestReading = filteredDiaries.get(0);
        } else {
            latestReading = null;
        }

        // Set add new entry button visible
        if (isFriend) {
            addNewEntryButton.setVisibility(View.GONE);
            noReadingText.setVisibility(View.VISIBLE);
        } else {
            addNewEntryButton.setVisibility(View.VISIBLE);
            noReadingText.setVisibility(View.GONE);
        }

        // If latest reading is null
        if (latestReading == null) {
            hasReading = false;
            if (!isFriend) {
                noDataLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the banner's space, so the dashboard layout
                // does not jump once a reading appears.
                latestReadingText.setVisibility(View.INVISIBLE);
                dashBoardLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                dashBoardLayout.setVisibility(View.GONE);
            }
        } else {
            hasReading = true;
            noDataLayout.setVisibility(View.GONE);
            latestReadingText.setVisibility(View.VISIBLE);
            dashBoardLayout.setVisibility(View.VISIBLE);

            // Shifts the instant by minus the record's offset in minutes. A tzOffset of 60
            // subtracts 3,600,000 ms; all later day arithmetic reads the shifted value in UTC.
            Date recordDate = DateTimeUtils.addMillis(latestReading.recordedAt,
                    -1 * latestReading.getTzOffset() * 60 * 1000L);
            DateTime recordDateTime = new DateTime(recordDate, DateTimeZone.UTC);
            DateTime recordDateNoHour = new DateTime(recordDateTime.getYear(), recordDateTime.getMonthOfYear(),
                    recordDateTime.getDayOfMonth(), 0, 0, DateTimeZone.UTC);

            // Set latest reading text

            DateTime todayDateTime = new DateTime(new Date(), DateTimeZone.UTC);
            DateTime todayDateNoHour = new DateTime(todayDateTime.getYear(), todayDateTime.getMonthOfYear(),
                    todayDateTime.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
            // Both ends are truncated to UTC midnight, so the count is calendar days. A record on
            // the 3rd viewed on the 6th gives 3, which uses the plural string.
            int days = Days.daysBetween(recordDateNoHour, todayDateNoHour).getDays();
            // Zero, or a negative count for a record dated after today, shows the reading's time
            // of day. Exactly one day uses the single-day string.
            if (days <= 0) {
                String timeString = timeFormat.format(recordDate);
                latestReadingText.setText(H2Application.getInstance().getApplicationContext()
                        .getString(R.string.latest_reading_within_one_day, timeString));
            } else if (days == 1) {
                latestReadingText.setText(H2Application.getInstance().getApplicationContext()
                        .getString(R.string.latest_reading_days_single));
            } else {
                latestReadingText.setText(H2Application.getInstance().getApplicationContext()
                        .getString(R.string.latest_reading_days, days));
            }
        }
    }

    List<DiaryWindow> groupDiaries(List<Diary> diaries) {

        // LinkedHashMultimap keeps keys in first-insertion order. As a set multimap it also stores
        // an equal diary only once per key.
        LinkedHashMultimap<String, Diary> multimap = LinkedHashMultimap.create();
        for (Diary diary : diaries) {
            // load the photo list before grouping
            diary.getDiaryPhotoList();
            String date = recordDateFormat.format(diary.recordedAt);
            String state = "";

            // group exercise together
            if (diary.getMeal() != null && !diary.getMeal().isEmpty()) {
                state = diary.getMeal();
            } else if (diary.getState() != null && diary.getState().contains("exercise")) {
                state = "exercise";
            }
            // For example, a breakfast diary gets the key formatted-date + "#breakfast". Before-
            // and after-meal readings of that meal and time therefore share a key.
            multimap.put(date + "#" + state, diary);
        }

        List<DiaryWindow> groups = new ArrayList<>();

        for (Iterator iterator = multimap.asMap().keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            // The group is copied into its own list, so the removals made in addDiaryGroups do not
            // touch the multimap.
            CopyOnWriteArrayList<Diary> diaryList = new CopyOnWriteArrayList<Diary>(multimap.get(key));
            // Only meal and exercise keys are paired. Wakeup, bedtime, midnight, other and
            // empty-state groups produce no windows.
            if (key.contains("breakfast") || key.contains("lunch") || key.contains("dinner")
                    || key.contains("exercise") || key.contains("snacks")) {
                addDiaryGroups(diaryList, groups);
            }
        }

        return groups;
    }

    private void addDiaryGroups(List<Diary> diaries, List<DiaryWindow> groups) {
        List<Diary> beforeDiaries = new ArrayList<>();
        List<Diary> afterDiaries = new ArrayList<>();
        for (Diary diary : diaries) {
            // Requires a non-null state on every diary. A state containing "before" counts as
            // before; every other state counts as after.
            if (diary.getState().contains("before")) {
                beforeDiaries.add(diary);
            } else {
                afterDiaries.add(diary);
            }
        }
        // Only the first before and the first after are paired into one window. For [before A,
        // after B, before C] the result is window(A, B), then window(C, empty).
        if (beforeDiaries.size() != 0 && afterDiaries.size() != 0) {
            DiaryWindow group = new DiaryWindow();
            Diary before = beforeDiaries.get(0);
            Diary after = afterDiaries.get(0);
            group.setYesterday(before);
            group.setToday(after);
            // Removal uses equals, taking out the first matching element. This stops the paired
            // diaries from being added a second time by the loop below.
            diaries.remove(before);
            diaries.remove(after);
            groups.add(group);
        }
        // Every diary still left becomes a one-sided window, placed in the before slot or the
        // after slot by its state.
        for (Diary diary : diaries) {
            DiaryWindow group = new DiaryWindow();
            if (diary.getState().contains("before")) {
                group.setYesterday(diary);
            } else {
                group.setToday(diary);
            }
            groups.add(group);
        }
    }

    int getLevelColor(Diary diary, UserSetting setting) {
        // The color comes from the evaluator's status for this diary under the given settings.
        return levelCalculator.evaluate(diary, setting).getColorRes();
    }

    int getColorForValue(String unit, float value) {
        // In mg/dL, values from 0 to 60 take the normal color, values above 60 the high color, and
        // values below zero the normal color under exercise_compare but otherwise the low color.
        // For example, -12 under meal_compare gets the low color. Any other unit uses 3.3299663 as
        // its cutoff in the same pattern.
        return unit.equals("mg/dL")
                ? (value >= 0 && value <= 60 ? ResourceUtils.getColor(R.color.normal_value_color)
                : (value > 60 ? ResourceUtils.getColor(R.color.high_value_color)
                : ((String) mealCompareFilter.getValue()).equals("exercise_compare")
                ? ResourceUtils.getColor(R.color.normal_value_color)
                : ResourceUtils.getColor(R.color.low_value_color)))
                : (value >= 0 && value <= 3.3299663F
                        ? ResourceUtils.getColor(R.color.normal_value_color)
                        : (value > 3.3299663F
                        ? ResourceUtils.getColor(R.color.high_value_color)
                        : ((String) mealCompareFilter.getValue()).equals("exercise_compare")
                        ? ResourceUtils.getColor(R.color.normal_value_color)
                        : ResourceUtils.getColor(R.color.low_value_color)));
    }

    /**
     * Labels are read from application resources. Called at the start of onActivityCreated, so
     * stateNames is empty before then.
     */
    private void initStateNames() {
        stateNames.put("breakfast", H2Application.getInstance().getString(R.string.state_breakfast));
        stateNames.put("lunch", H2Application.getInstance().getString(R.string.state_lunch));
        stateNames.put("dinner", H2Application.getInstance().getString(R.string.state_dinner));
        stateNames.put("snacks", H2Application.getInstance().getString(R.string.state_snacks));
        stateNames.put("wakeup", H2Application.getInstance().getString(R.string.state_wake_up));
        stateNames.put("bedtime", H2Application.getInstance().getString(R.string.state_bedtime));
        stateNames.put("midnight", H2Application.getInstance().getString(R.string.state_small_hours));
        stateNames.put("before_exercise", H2Application.getInstance().getString(R.string.state_exercise));
        stateNames.put("after_exercise", H2Application.getInstance().getString(R.string.state_exercise));
        stateNames.put("other", H2Application.getInstance().getString(R.string.state_other));
    }

    /**
     * For example, "lowest" becomes "partner_lowest" when viewing a friend's dashboard.
     */
    String withPartnerPrefix(String value) {
        return isFriend ? "partner_" + value : value;
    }

    @Override
    List<Diary> filterDiaries(List<Diary> diaries) {
        // Returns a new list holding only diaries accepted by diaryPredicate, in their original
        // order.
        return Lists.newArrayList(Iterables.filter(diaries, diaryPredicate));
    }

    @Override
    void refreshViews() {
        // Starts all three loaders at once without waiting for each other; each replaces its
        // previous task handle.
        loadDiaries();
        loadCounts();
        loadBarData();
    }
}
