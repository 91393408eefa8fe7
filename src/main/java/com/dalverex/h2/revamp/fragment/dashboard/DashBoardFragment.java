/*
 * Shows a glucose dashboard: latest reading, highest, average and lowest values, frequency counts,
 * and pie, line, scatter and bar charts, either for the signed-in account or for another user
 * passed in the "user" argument. onActivityCreated picks the mode: for another account it shows a
 * loading dialog and requests that user's settings, and for the own account it reads the local
 * UserSetting, starts the latest-reading and statistics tasks, and sets up pull-to-refresh. Each
 * chart has a KeyValue filter whose key is the label shown and whose value is the code used in
 * queries. EventBus filter events replace a filter and start the matching AsyncTask, whose handle
 * is kept so onDestroy can cancel it. The diary lists, statistics, userSetting and currentDate are
 * shared with the helper objects built with a reference to this fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.ChartType;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.event.FilterChangedEvent;
import com.dalverex.h2.event.FriendFilterChangedEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.revamp.fragment.BarChartFilterDialog;
import com.dalverex.h2.revamp.fragment.LineChartFilterDialog;
import com.dalverex.h2.revamp.fragment.PieChartFilterDialog;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.revamp.model.KeyValue;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.service.UploadQueueThread;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateUtils;
import com.dalverex.h2.util.GlucoseRangeUtil;
import com.dalverex.h2.util.GlucoseStatus;
import com.dalverex.h2.util.H2Utils;
import com.github.mikephil.charting.animation.Easing.EasingOption;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.BackGroundType;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.h2.AccountManager;
import com.h2.model.db.Diary;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class DashBoardFragment extends BaseFragment {

    /**
     * Static, so this one formatter is shared by every instance of the fragment. buildChartEntries
     * groups diaries by the string it produces, so diaries whose recordedAt formats to the same
     * text land in the same group.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(H2Utils.getDateTimePattern(false));
    /**
     * Formats a date as month and day, e.g. the seventh of March becomes "03/07".
     */
    static DateFormat dayFormat = new SimpleDateFormat("MM/dd");
    /**
     * Id of the parent ViewGroup passed to onCreateView.
     */
    private int containerId2;
    @BindView(R.id.latest_reading_text)
    TextView latestReadingText;
    @BindView(R.id.highest_diary_text)
    TextView highestText;
    @BindView(R.id.average_diary_text)
    TextView averageText;
    @BindView(R.id.lowest_diary_text)
    TextView lowestText;
    @BindView(R.id.scatter_chart)
    ScatterChart mScatterChart;
    @BindView(R.id.pie_chart)
    PieChart mPieChart;
    @BindView(R.id.line_chart)
    LineChart mLineChart;
    @BindView(R.id.bar_chart)
    RadiusBarChart mBarChart;
    @BindView(R.id.frequency_total_layout)
    LinearLayout frequencyTotalLayout;
    @BindView(R.id.frequency_normal_layout)
    LinearLayout frequencyNormalLayout;
    @BindView(R.id.frequency_low_layout)
    LinearLayout frequencyLowLayout;
    @BindView(R.id.frequency_high_layout)
    LinearLayout frequencyHighLayout;
    @BindView(R.id.line_chart_no_data_layout)
    LinearLayout lineChartNoDataLayout;
    @BindView(R.id.frequency_total_no_data_layout)
    LinearLayout frequencyTotalNoDataLayout;
    @BindView(R.id.frequency_normal_no_data_layout)
    LinearLayout frequencyNormalNoDataLayout;
    @BindView(R.id.frequency_low_no_data_layout)
    LinearLayout frequencyLowNoDataLayout;
    @BindView(R.id.frequency_high_no_data_layout)
    LinearLayout frequencyHighNoDataLayout;
    @BindView(R.id.pie_chart_no_data_layout)
    LinearLayout pieChartNoDataLayout;
    @BindView(R.id.bar_chart_no_data_layout)
    LinearLayout barChartNoDataLayout;
    @BindView(R.id.notice_diary_no_data)
    LinearLayout noDataLayout;
    @BindView(R.id.dashboard_refresh_layout)
    PtrFrameLayout dashBoardRefreshLayout;
    @BindView(R.id.pie_chart_filter_text)
    TextView pieChartFilterText;
    @BindView(R.id.line_chart_filter_text)
    TextView lineChartFilterText;
    @BindView(R.id.bar_chart_filter_text)
    TextView barChartFilterText;
    @BindView(R.id.normal_amount_text)
    TextView normalAmountText;
    @BindView(R.id.low_amount_text)
    TextView lowAmountText;
    @BindView(R.id.high_amount_text)
    TextView highAmountText;
    @BindView(R.id.total_amount_text)
    TextView totalAmountText;
    @BindView(R.id.dashboard_layout)
    LinearLayout dashBoardLayout;
    /**
     * Each task handle holds only the most recently started instance, because every load method
     * overwrites it; onDestroy cancels whatever is held here.
     */
    private AsyncTask<Void, Void, Diary> latestDiaryTask;
    private AsyncTask<Void, Void, Boolean> statisticsTask;
    private AsyncTask<Void, Void, DashBoardStats> pieChartTask;
    private AsyncTask<Void, Void, Integer> lineChartTask;
    private AsyncTask<Void, Void, BarData> barChartTask;
    /**
     * Cancelled in onDestroy along with the other task handles.
     */
    AsyncTask<Void, Void, Void> refreshTask;
    /**
     * Both formatters get a reference back to this fragment.
     */
    IntegerValueFormatter wholeNumberFormatter = new IntegerValueFormatter(this);
    DecimalOneFormatter oneDecimalFormatter = new DecimalOneFormatter(this);
    List<Diary> diaries = new ArrayList<>();
    List<Diary> pendingDiaries = new ArrayList<>();
    List<Diary> lowDiaries = new ArrayList<>();
    List<DiaryWindow> chartEntries = new ArrayList<>();
    /**
     * Created in onActivityCreated; handleFilterChange dismisses it after every filter change.
     */
    SyncProgressDialog progressDialog;
    /**
     * The value is a day count. loadStatistics turns it into currentDate, so the default of 14
     * starts the statistics window 14 days back. The key is the localized label shown in the
     * action bar.
     */
    KeyValue dayFilter =
            new KeyValue<Integer>(H2Application.getInstance().getString(R.string.day_filter_text_14_days), 14);
    /**
     * Pie chart filter; its key also prefixes the titles of the diary lists opened from the
     * statistics views in onClick.
     */
    KeyValue pieChartFilter =
            new KeyValue<String>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");
    /**
     * The value is passed to GlucoseRangeUtil as the meal code in updateLimitLines, so it chooses
     * which target range the line chart bands show.
     */
    KeyValue lineChartFilter = new KeyValue<String>(
            H2Application.getInstance().getString(R.string.before_meal), "before_meal");
    /**
     * getColorForValue compares this value with "exercise_compare" to decide how negative bar
     * values are colored.
     */
    KeyValue barChartFilter = new KeyValue<String>(
            H2Application.getInstance().getString(R.string.bar_chart_meal_compare), "meal_compare");
    /**
     * Start of the statistics window; replaced by loadStatistics before each statistics task
     * starts.
     */
    Date currentDate = new Date();
    /**
     * Holds the low, high, good and normal diary lists that onClick opens in
     * DiaryListDialogFragment.
     */
    DashBoardStats statistics = new DashBoardStats(this);
    /**
     * Set to UTC in onCreate, so times are formatted with no local offset applied.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
    /**
     * Maps state codes to localized labels; filled by initStateNames. Both exercise states map to
     * the same label.
     */
    public Map<String, String> stateNames = new HashMap<String, String>();
    /**
     * Guava predicates over Diary, each built with a reference back to this fragment.
     */
    com.google.common.base.Predicate<Diary> addDiaryCallback = new DiaryStateFilter(this);
    com.google.common.base.Predicate<Diary> averageCallback = new DiaryStateFilter2(this);
    com.google.common.base.Predicate<Diary> deleteDiaryCallback = new ExerciseMealFilter(this);
    com.google.common.base.Predicate<Diary> syncDiaryCallback = new GlucoseRecordedAfterFilter(this);
    /**
     * Set to true when syncDiaries sends a refresh request, and set back to false there if
     * starting the request throws.
     */
    boolean syncing = false;
    private PtrHandler refreshHandler = new PullRefreshHandler(this);
    private OnChartValueSelectedListener pieChartSelectListener = new PieChartSelectionListener(this);
    /**
     * Shared by the line chart and the scatter chart; both setup methods register it.
     */
    private OnChartValueSelectedListener lineChartSelectListener = new LineChartSelectionListener(this);
    private OnChartValueSelectedListener barChartSelectListener = new CompareChartSelectionListener(this);
    /**
     * Null means the dashboard shows the signed-in account's data; otherwise it comes from the
     * fragment arguments.
     */
    User user;
    UserSetting userSetting;
    /**
     * Tests only whether a user argument is present. The data path in onActivityCreated also
     * checks isNotCurrentUser, so a user argument equal to the signed-in account loads local data
     * while analytics keys still get the partner prefix.
     */
    private boolean isFriend;


    /**
     * Public no-argument constructor, which the Android framework needs to re-create the fragment.
     */
    public DashBoardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the dashboard container id to the base fragment.
        setContainerId(R.id.dashboard_container);
        // Registered here and unregistered in onDestroy; the onEvent methods receive filter and
        // diary-change events for as long as the fragment exists.
        EventBus.getDefault().register(this);
        // Keeps the time format on UTC.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    /**
     * Logs the dashboard screen when the tab becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.logScreenLegacy(getActivity(), Analytics.dashboard);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Reads the parent's id, so container must not be null here.
        containerId2 = container.getId();
        Log.i(this.toString(), "onCreateView graphs fragment");

        // Shows the tab bar; refreshActionBar hides it again when another account is being viewed.
        getAdapter().getActivity().setTabBarVisible(true);
        View v = inflater.inflate(R.layout.h2_fragment_dashboard, container, false);
        // Binds the @BindView fields and @OnClick handler to the inflated view. The views are null
        // until this runs, and initCharts in onActivityCreated depends on them.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Hands back navigation to the base class only when a user argument is present; with no user
     * it returns false without calling the base class.
     */
    @Override
    public boolean goBack() {
        if (user != null) {
            return super.goBack();
        } else {
            return false;
        }
    }

    /**
     * Shows slices as percentages with no hole and no rotation, animates Y for 1500 ms with
     * ease-in-out quad easing, and hides the legend.
     */
    private void setupPieChart() {
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setRotationEnabled(false);
        mPieChart.animateY(1500, EasingOption.EaseInOutQuad);
        mPieChart.setDescription("");
        mPieChart.setNoDataTextDescription("You need to provide data for the chart.");
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setUsePercentValues(true);
        mPieChart.setOnChartValueSelectedListener(pieChartSelectListener);
    }

    /**
     * Allows horizontal zoom and drag only, hides the right axis and x grid lines, and puts eight
     * labels on the left axis outside the chart.
     */
    private void setupScatterChart() {
        // no description text
        mScatterChart.setDescription("");
        mScatterChart.setDrawGridBackground(false);
        mScatterChart.setTouchEnabled(true);
        mScatterChart.setHighlightEnabled(false);

        mScatterChart.setDragEnabled(true);
        mScatterChart.setHighlightPerDragEnabled(false);
        mScatterChart.setScaleXEnabled(true);
        mScatterChart.setScaleYEnabled(false);
        mScatterChart.setPinchZoom(true);
        mScatterChart.getLegend().setEnabled(false);
        // Any limit lines on this axis are drawn behind the points; updateLimitLines adds them
        // only to the line chart.
        mScatterChart.getAxisLeft().setDrawLimitLinesBehindData(true);
        mScatterChart.getXAxis().setAvoidFirstLastClipping(false);
        mScatterChart.getXAxis().setDrawGridLines(false);
        mScatterChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
        mScatterChart.getAxisRight().setEnabled(false);
        mScatterChart.getAxisLeft().setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        mScatterChart.getAxisLeft().setLabelCount(8);
        mScatterChart.getAxisLeft().setDrawAxisLine(true);

        mScatterChart.setOnChartValueSelectedListener(lineChartSelectListener);
    }

    /**
     * Like the scatter chart, zooming is horizontal only, but here pinch and double-tap zoom are
     * turned off and first and last x labels are kept from clipping.
     */
    private void setupLineChart() {
        // no description text
        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("You need to provide data for the chart.");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setBorderColor(
                H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.light_gray));
        mLineChart.setHighlightEnabled(false);

        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setHighlightPerDragEnabled(false);
        mLineChart.setScaleXEnabled(true);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.getLegend().setEnabled(false);

        mLineChart.getXAxis().setAvoidFirstLastClipping(true);
        // Draws the high and low target bands from updateLimitLines behind the data so they do not
        // cover the readings.
        mLineChart.getAxisLeft().setDrawLimitLinesBehindData(true);
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisLeft().setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        mLineChart.getAxisLeft().setLabelCount(8);
        mLineChart.getAxisLeft().setDrawAxisLine(true);

        mLineChart.setOnChartValueSelectedListener(lineChartSelectListener);
    }

    /**
     * The bar chart can be dragged but not zoomed on either axis, and highlighting is off.
     */
    private void setupBarChart() {
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(false);
        mBarChart.setDescription("");
        mBarChart.setPinchZoom(false);
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDragEnabled(true);
        mBarChart.setHighlightEnabled(false);
        mBarChart.setOnChartValueSelectedListener(this.barChartSelectListener);
        mBarChart.setHighlightPerDragEnabled(false);
        mBarChart.setDrawGridBackground(false);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        // A skip count of 0 draws a label under every bar.
        xAxis.setLabelsToSkip(0);


        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(8);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent of the axis range as empty space above the tallest bar.
        leftAxis.setSpaceTop(15f);

        mBarChart.getAxisRight().setEnabled(false);

        mBarChart.getLegend().setEnabled(false);


    }

    /**
     * Puts the current filter labels on the three chart headers and applies the static chart
     * settings; it needs the views bound in onCreateView.
     */
    private void initCharts() {
        pieChartFilterText.setText(pieChartFilter.getKey());
        lineChartFilterText.setText(lineChartFilter.getKey());
        barChartFilterText.setText(barChartFilter.getKey());
        setupPieChart();
        setupLineChart();
        setupBarChart();
        setupScatterChart();
    }

    /**
     * Rebuilds the line chart's target bands for the meal in lineChartFilter using the current
     * userSetting. Existing lines are removed first, so repeated calls do not stack duplicates.
     */
    final void updateLimitLines() {
        mLineChart.getAxisLeft().removeAllLimitLines();
        // The high target line, tinted with the high color and marked UPPER_BOUND.
        LimitLine ll1 =
                new LimitLine((float) GlucoseRangeUtil.getHighTargetForMeal((String) lineChartFilter.getValue(),
                        userSetting), "");
        ll1.setRenderBackGround(true);
        ll1.setBackGroundType(BackGroundType.UPPER_BOUND);
        ll1.setLineColor(H2Application.getInstance().getApplicationContext().getResources()
                .getColor(R.color.high_value_color));

        // The low target line, tinted with the low color and marked LOWER_BOUND.
        LimitLine ll2 =
                new LimitLine((float) GlucoseRangeUtil.getLowTargetForMeal((String) lineChartFilter.getValue(),
                        userSetting), "");
        ll2.setRenderBackGround(true);
        ll2.setBackGroundType(BackGroundType.LOWER_BOUND);
        ll2.setLineColor(H2Application.getInstance().getApplicationContext().getResources()
                .getColor(R.color.low_value_color));

        mLineChart.getAxisLeft().addLimitLine(ll1);
        mLineChart.getAxisLeft().addLimitLine(ll2);
        // Gives the axis the normal color as its background.
        mLineChart.getAxisLeft().setBackgorundColor(H2Application.getInstance().getApplicationContext().getResources
                ().getColor(R.color.normal_value_color));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: state names and the user argument are read before the charts are set up,
        // and the progress dialog is created before either branch uses it.
        super.onActivityCreated(savedInstanceState);
        initStateNames();
        user = (User) getArguments().getSerializable("user");
        isFriend = (user != null);
        initCharts();
        progressDialog = new SyncProgressDialog(getActivity());

        // Another account: the dialog is shown and that user's settings are requested;
        // pull-to-refresh is not set up on this path.
        if (user != null && AccountManager.getInstance().isNotCurrentUser(user)) {
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.showWithTimeout(false);
            loadUserDiaries((int) user.id);
        } else {
            // Own account: the message is set but the dialog is not shown here, and the settings
            // are read before the tasks start so they use current values.
            progressDialog.setMessage(getString(R.string.loading));
            userSetting = AppPreferences.getUserSetting();

            loadLatestDiary();
            loadStatistics();


            // Pull-to-refresh setup: resistance 2.5 makes the pull heavier, and a refresh triggers
            // once the pull reaches 1.2 times the header height.
            MaterialHeader defaultHeader = buildRefreshHeader(dashBoardRefreshLayout);

            dashBoardRefreshLayout.setResistance(2.5f);
            dashBoardRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            dashBoardRefreshLayout.setDurationToClose(200);
            dashBoardRefreshLayout.setDurationToCloseHeader(1000);
            // With pull-to-refresh on, the refresh fires as soon as that height is reached instead
            // of waiting for release, and the header stays visible while refreshing.
            dashBoardRefreshLayout.setPullToRefresh(true);
            dashBoardRefreshLayout.setKeepHeaderWhenRefresh(true);
            dashBoardRefreshLayout.setHeaderView(defaultHeader);
            // The header is registered as a UI handler so it follows pull and refresh progress.
            dashBoardRefreshLayout.addPtrUIHandler(defaultHeader);

            dashBoardRefreshLayout.setPtrHandler(refreshHandler);
        }

    }


    /**
     * Synchronized on the fragment so that two refreshes cannot start together. A request is sent
     * only when the network is up, the upload thread is idle and the upload queue is empty;
     * otherwise the method returns without changing syncing.
     */
    final synchronized void syncDiaries() {
        if (NetworkUtils.isNetworkAvailable(getActivity()) && UploadQueueThread.idle
                && UploadQueueManager.getInstance(H2Application.getInstance().getApplicationContext()).size() == 0) {
            syncing = true;
            try {
                RefreshErrorListener errorListener = new RefreshErrorListener(this);
                DiaryRefreshResponseListener responseListener = new DiaryRefreshResponseListener(this);
                String lastRefreshTime = AppPreferences.getLastDiaryRefreshTime();
                // With no stored refresh time, the request uses the current moment formatted as an
                // ISO date.
                if (lastRefreshTime.isEmpty()) {

                    lastRefreshTime = H2Utils.formatIsoDate(new Date());


                }
                H2Api.fetchUserByIdentify(H2Application.getInstance().getApplicationContext(),
                        lastRefreshTime, errorListener, responseListener);
                Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.pullDown,
                        "refresh", null);
            } catch (Exception e) {
                e.printStackTrace();
                syncing = false;
                dashBoardRefreshLayout.refreshComplete();
            }
        }
    }

    /**
     * Builds the pull-to-refresh header with the app's indicator colors.
     */
    private MaterialHeader buildRefreshHeader(PtrFrameLayout frame) {
        MaterialHeader materialHeader = new MaterialHeader(H2Application.getInstance().getApplicationContext());
        materialHeader.setColorSchemeColors(getResources().getIntArray(R.array.refresh_indicator_colors));

        // -1 and -2 are the standard MATCH_PARENT and WRAP_CONTENT, so the header is full width
        // and as tall as its content.
        in.srain.cube.views.ptr.PtrFrameLayout.LayoutParams p =
                new in.srain.cube.views.ptr.PtrFrameLayout.LayoutParams(-1, -2);
        materialHeader.setLayoutParams(p);
        // Adds 15 dp of padding above and 10 dp below, converted to pixels.
        materialHeader.setPadding(0, H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), 15), 0,
                H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), 10));
        materialHeader.setPtrFrameLayout(frame);
        return materialHeader;
    }


    /**
     * Sets the graphs title, the day filter label and two controls that open the graph filter.
     * When another account is shown, the title is replaced with that user's name, the tab bar is
     * hidden and a back button is shown.
     */
    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar actionBar = this.getActionBar();
        actionBar.setTitle(getString(R.string.tab_graphs));
        actionBar.setFilterText(dayFilter.getKey());
        actionBar.setFilterVisible(true, new OpenGraphFilterListener(this));
        actionBar.setRightButton(true, R.drawable.filterbutton, new OpenGraphFilterDialogListener(this));
        if (user != null && AccountManager.getInstance().isNotCurrentUser(user)) {
            getAdapter().getActivity().setTabBarVisible(false);
            actionBar.setMode(TitleStyle.TITLE);
            actionBar.setTitle(user.getName());
            actionBar.hideFakeSpace();
            actionBar.showBackButton(true);
        } else {

            actionBar.setFakeSpace();
            actionBar.setMode(TitleStyle.TITLE);
        }
    }

    /**
     * Empty override: neither the base implementation nor any reload runs on configuration changes
     * delivered here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //noop
    }

    /**
     * Applies only on the own-account dashboard (no user argument); FriendFilterChangedEvent
     * covers the other case.
     */
    public void onEvent(FilterChangedEvent event) {
        if (user == null) {
            handleFilterChange(event.getChartType(), event.getFilter());
        }
    }

    /**
     * Applies only when a user argument is present, including one equal to the signed-in account.
     */
    public void onEvent(FriendFilterChangedEvent event) {
        if (user != null) {
            handleFilterChange(event.getChartType(), event.getFilter());
        }
    }

    /**
     * Ignored while another account is shown. Otherwise the settings are re-read before the latest
     * reading and statistics reload, so new ranges apply.
     */
    public void onEvent(DiaryChangedEvent2 event) {
        if (user != null && AccountManager.getInstance().isNotCurrentUser(user)) {
            return;
        }
        this.userSetting = AppPreferences.getUserSetting();
        loadLatestDiary();
        loadStatistics();
    }

    /**
     * Stores the new filter, starts its reload task and updates the label. The task runs
     * asynchronously, so the label changes before the data arrives. ALL changes the day window,
     * which loadStatistics turns into a new currentDate.
     */
    private void handleFilterChange(ChartType chartType, KeyValue keyValue) {
        switch (chartType) {
            case ALL:
                this.dayFilter = keyValue;
                loadStatistics();
                this.getActionBar().setFilterText(dayFilter.getKey());
                break;
            case PIE_CHART:
                this.pieChartFilter = keyValue;
                loadPieChartData();
                pieChartFilterText.setText(pieChartFilter.getKey());
                break;
            case LINE_CHART:
                this.lineChartFilter = keyValue;
                loadLineChartData();
                lineChartFilterText.setText(lineChartFilter.getKey());
                break;
            case BAR_CHART:
                this.barChartFilter = keyValue;
                loadBarChartData();
                barChartFilterText.setText(barChartFilter.getKey());
                break;
            default:
                break;
        }
        // Runs for every chart type, including unmatched ones.
        progressDialog.dismissDialog();
    }


    @OnClick({R.id.add_new_entry_button, R.id.pie_chart_filter_layout, R.id.pie_chart_no_data_filter,
            R.id.lowest_diary_text, R.id.highest_diary_text, R.id.average_diary_text, R.id.frequency_low_layout,
            R.id.frequency_high_layout, R.id.frequency_normal_layout, R.id.frequency_total_layout,
            R.id.line_chart_filter_layout, R.id.line_chart_no_data_filter, R.id.bar_chart_filter_layout,
            R.id.bar_chart_no_data_filter})
    public void onClick(View view) {
        // A new bundle for each click; showFilterDialog adds the user and friend flags to it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.highest_diary_text:
            case R.id.lowest_diary_text:
                if (view.getId() == R.id.lowest_diary_text) {
                    bundle.putString("diary_entry_title", pieChartFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_lowest_text));
                    Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap,
                            prefixPartnerKey("lowest"), null);
                } else {
                    bundle.putString("diary_entry_title", pieChartFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_highest_text));
                    Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap,
                            prefixPartnerKey("highest"), null);
                }
                // The diary comes from the view's tag; with no tag nothing opens, although the
                // analytics event above has already been logged.
                Diary entry = (Diary) view.getTag();
                if (entry != null) {
                    // Writes back what getDiaryPhotoList returns, so that list is what goes into
                    // the bundle.
                    entry.setDiaryPhotoList(entry.getDiaryPhotoList());
                    bundle.putSerializable("DIARY_ENTRY", entry);
                    bundle.putBoolean("is_friend", isFriend);
                    bundle.putSerializable(DiaryUpdatedEvent.KEY_FLAG, false);
                    Intent intent = new Intent(getActivity(), EditDiaryActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                }
                break;
            // Average and total both open the normal-diary list. Each list case below opens a
            // dialog only when its list is not empty.
            case R.id.average_diary_text:
                if (statistics.getNormalDiaries().size() != 0) {
                    bundle.putString("filter_dialog_title", pieChartFilter.getKey());
                    bundle.putSerializable("FILTERED_DIARY", (Serializable) statistics.getNormalDiaries());
                    bundle.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                    Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap,
                            prefixPartnerKey("average"), null);
                }
                break;
            case R.id.frequency_low_layout:
                if (statistics.getLowDiaries().size() != 0) {
                    bundle.putString("filter_dialog_title", pieChartFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_low_text));
                    bundle.putSerializable("FILTERED_DIARY", (Serializable) statistics.getLowDiaries());
                    bundle.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                    Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap,
                            prefixPartnerKey("freq_low"), null);
                }
                break;
            case R.id.frequency_high_layout:
                if (statistics.getHighDiaries().size() != 0) {
                    bundle.putString("filter_dialog_title", pieChartFilter.getKey() + " - "+ H2Application.getInstance().getString(R.string.dashboard_high_text));
                    bundle.putSerializable("FILTERED_DIARY", (Serializable) statistics.getHighDiaries());
                    bundle.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                    Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap,
                            prefixPartnerKey("freq_high"), null);
                }
                break;
            case R.id.frequency_normal_layout:
                if (statistics.getGoodDiaries().size() != 0) {
                    bundle.putString("filter_dialog_title", pieChartFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.good_text));
                    bundle.putSerializable("FILTERED_DIARY", (Serializable) statistics.getGoodDiaries());
                    bundle.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                    Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap,
                            prefixPartnerKey("freq_good"), null);
                }
                break;
            case R.id.frequency_total_layout:
                if (statistics.getNormalDiaries().size() != 0) {
                    bundle.putString("filter_dialog_title", pieChartFilter.getKey());
                    bundle.putSerializable("FILTERED_DIARY", (Serializable) statistics.getNormalDiaries());
                    bundle.putSerializable("USER_SETTING", userSetting);
                    showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                    Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap,
                            prefixPartnerKey("freq_total"), null);
                }
                break;
            // The pie dialog uses the same tag as the line dialog, so opening either one removes
            // an earlier dialog found under that tag.
            case R.id.pie_chart_filter_layout:
            case R.id.pie_chart_no_data_filter:
                bundle.putSerializable("FILTER_OBJ", pieChartFilter);
                showFilterDialog(new PieChartFilterDialog(), "lineChartFilterDialog", bundle);
                break;
            case R.id.line_chart_filter_layout:
            case R.id.line_chart_no_data_filter:
                bundle.putSerializable("FILTER_OBJ", lineChartFilter);
                showFilterDialog(new LineChartFilterDialog(), "lineChartFilterDialog", bundle);
                break;
            case R.id.bar_chart_filter_layout:
            case R.id.bar_chart_no_data_filter:
                bundle.putSerializable("FILTER_OBJ", barChartFilter);
                showFilterDialog(new BarChartFilterDialog(), "barChartFilterDialog", bundle);
                break;
            // This analytics key never gets the partner prefix.
            case R.id.add_new_entry_button:
                Intent intent = new Intent(getActivity(), NewEntryActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                Analytics.logEventLegacy(getActivity(), Analytics.dashboard, Analytics.userAction, Analytics.tap,
                        "add_new_from_empty", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops calling the onEvent methods after destruction.
        EventBus.getDefault().unregister(this);
        // Each task that is pending or running is cancelled with interruption allowed; finished or
        // never-started handles are skipped.
        if (latestDiaryTask != null && latestDiaryTask.getStatus() != AsyncTask.Status.FINISHED) {
            latestDiaryTask.cancel(true);
        }
        if (statisticsTask != null && statisticsTask.getStatus() != AsyncTask.Status.FINISHED) {
            statisticsTask.cancel(true);
        }
        if (pieChartTask != null && pieChartTask.getStatus() != AsyncTask.Status.FINISHED) {
            pieChartTask.cancel(true);
        }
        if (lineChartTask != null && lineChartTask.getStatus() != AsyncTask.Status.FINISHED) {
            lineChartTask.cancel(true);
        }
        if (barChartTask != null && barChartTask.getStatus() != AsyncTask.Status.FINISHED) {
            barChartTask.cancel(true);
        }
        if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            refreshTask.cancel(true);
        }
    }

    /**
     * Adds the user, the friend flag and a false update flag to the caller's bundle (it is changed
     * in place). Any fragment already under dialogName is removed in the same transaction. Adding
     * to the back stack lets the back button close the dialog, and show commits the transaction.
     */
    public void showFilterDialog(DialogFragment dialogFragment, String dialogName, Bundle bundle) {
        bundle.putSerializable("USER", user);
        bundle.putBoolean("is_friend", isFriend);
        bundle.putSerializable(DiaryUpdatedEvent.KEY_FLAG, false);


        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        Fragment prevFragment = getFragmentManager().findFragmentByTag(dialogName);
        if (prevFragment != null) {
            fragmentTransaction.remove(prevFragment);
        }
        fragmentTransaction.addToBackStack(null);

        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentTransaction, dialogName);

    }

    /**
     * Each load method starts a new task and replaces the stored handle without cancelling an
     * earlier one.
     */
    public void loadPieChartData() {
        pieChartTask = new PieChartTask(this).execute();
    }

    public void loadLineChartData() {
        lineChartTask = new GlucoseChartTask(this).execute();
    }

    public void loadBarChartData() {
        barChartTask = new BarChartTask(this).execute();
    }

    /**
     * Requests a friend's diaries; the response callback is given the userId. The listeners are
     * passed response first, then error.
     */
    private void loadDiaryById(final int userId) {
        FetchErrorListener errorListener = new FetchErrorListener(this);
        FriendDiariesCallback responseListener = new FriendDiariesCallback(this, userId);
        H2Api.fetchFriendDiary(H2Application.getInstance().getApplicationContext(), userId,
                responseListener, errorListener);
    }

    /**
     * Requests the user's settings by id, not diaries; FriendSettingCallback gets the userId as
     * well.
     */
    void loadUserDiaries(final int userId) {


        PartnerFetchErrorListener errorListener = new PartnerFetchErrorListener(this);
        FriendSettingCallback responseListener = new FriendSettingCallback(this, userId);
        H2Api.fetchUserSettingById(H2Application.getInstance().getApplicationContext(), userId,
                responseListener, errorListener);
    }

    /**
     * Groups diaries by formatted time plus a meal key, using the meal if set, else "exercise"
     * when the state contains it, else an empty key. LinkedHashMultimap keeps groups in first-seen
     * order and holds an equal diary only once per group. Groups with no breakfast, lunch, dinner,
     * exercise or snacks in the key produce no windows. Example: two lunch readings at the same
     * formatted time, one whose state contains "before" and one that does not, become one window.
     */
    List<DiaryWindow> buildChartEntries(List<Diary> glucoseDiaryList) {
        com.google.common.collect.LinkedHashMultimap<String, Diary> groupedDiaries = com.google.common.collect.LinkedHashMultimap.create();
        for (Diary entry : glucoseDiaryList) {

            entry.getDiaryPhotoList();
            String key = dateFormat.format(entry.recordedAt);
            String mealKey;
            String groupKey;
            if (entry.getMeal() != null && !entry.getMeal().isEmpty()) {
                mealKey = entry.getMeal();
            } else {
                if (entry.getState() != null && entry.getState().contains("exercise")) {
                    mealKey = "exercise";
                } else {
                    mealKey = "";
                }
            }
            groupKey = key + "#" + mealKey;
            groupedDiaries.put(groupKey, entry);
        }
        List<DiaryWindow> chartWindows = new ArrayList<>();
        for (String key : groupedDiaries.asMap().keySet()) {


            // A separate list is needed because addChartEntries removes items; removing from the
            // live view returned by the multimap would change the multimap.
            CopyOnWriteArrayList<Diary> diaries = new CopyOnWriteArrayList(groupedDiaries.get(key));
            if (key.contains("breakfast") || key.contains("lunch") || key.contains("dinner") || key.contains
                    ("exercise") || key.contains("snacks")) {
                addChartEntries(diaries, chartWindows);
            }
        }
        return chartWindows;
    }

    /**
     * Splits a group by whether the state contains "before". The first before and the first after
     * entry share one window, and every remaining entry gets its own window. Example: two before
     * entries and one after entry give two windows. Every entry needs a non-null state.
     */
    private void addChartEntries(List<Diary> entries, List<DiaryWindow> chartWindows) {
        List<Diary> beforeEntries = new ArrayList<>();
        List<Diary> afterEntries = new ArrayList<>();
        for (Diary entry : entries) {
            if (entry.getState().contains("before")) {
                beforeEntries.add(entry);
            } else {
                afterEntries.add(entry);
            }
        }
        if (beforeEntries.size() != 0 && afterEntries.size() != 0) {
            DiaryWindow window = new DiaryWindow();
            Diary before = beforeEntries.get(0);
            Diary after = afterEntries.get(0);
            window.setYesterday(before);
            window.setToday(after);
            // Removing the paired entries keeps them out of the loop below, so they are not
            // charted twice.
            entries.remove(before);
            entries.remove(after);
            chartWindows.add(window);
        }
        for (Diary entry : entries) {
            DiaryWindow window = new DiaryWindow();
            if (entry.getState().contains("before")) {
                window.setYesterday(entry);
            } else {
                window.setToday(entry);
            }
            chartWindows.add(window);
        }
    }

    /**
     * Returns a color resource id, not a resolved color. Any status other than LOW or HIGH counts
     * as normal.
     */
    int getValueColor(Diary diary) {
        int color;
        GlucoseStatus status = GlucoseRangeUtil.getGlucoseStatus(diary, this.userSetting);
        if (status == GlucoseStatus.LOW) {
            color = R.color.low_value_color;
        } else if (status == GlucoseStatus.HIGH) {
            color = R.color.high_value_color;
        } else {
            color = R.color.normal_value_color;
        }
        return color;
    }

    /**
     * The first argument is a unit string and must match "mg/dL" exactly; any other string uses
     * the 3.3299663 threshold. Values from 0 up to the threshold are normal and values above it
     * are high. Negative values are normal under the "exercise_compare" bar filter and low
     * otherwise. Example: 75 in mg/dL gives the high color, and -10 with "meal_compare" gives the
     * low color. Unlike getValueColor, this returns a resolved color.
     */
    int getColorForValue(String mutable_value, float value) {
        if (mutable_value.equals("mg/dL")) {
            return ((value >= 0 && value <= 60) ? H2Application.getInstance().getApplicationContext().getResources()
                    .getColor(R.color.normal_value_color)
                    : (value > 60 ? H2Application.getInstance().getApplicationContext().getResources()
                    .getColor(R.color.high_value_color)
                    : (barChartFilter.getValue().equals("exercise_compare") ? H2Application.getInstance()
                    .getApplicationContext().getResources().getColor(R.color.normal_value_color)
                    : H2Application.getInstance().getApplicationContext().getResources()
                    .getColor(R.color.low_value_color))));
        } else {
            return ((value >= 0.0f && value <= 3.3299663f) ? H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.normal_value_color)
                    : (value > 3.3299663f ? H2Application.getInstance().getApplicationContext().getResources()
                    .getColor(R.color.high_value_color)
                    : (barChartFilter.getValue().equals("exercise_compare") ? H2Application.getInstance()
                    .getApplicationContext().getResources().getColor(R.color.normal_value_color)
                    : H2Application.getInstance().getApplicationContext().getResources()
                    .getColor(R.color.low_value_color))));
        }
    }

    public void loadStatistics() {
        // currentDate is updated before the task starts so the task uses the new window; the
        // filter value must be an Integer.
        currentDate = DateUtils.getDateDaysAgo((Integer) dayFilter.getValue());
        statisticsTask = new LoadGlucoseDataTask(this).execute();
    }

    final void loadLatestDiary() {
        latestDiaryTask = new LatestReadingTask(this).execute();
    }

    /**
     * Called in onActivityCreated before any data loads; calling it again only overwrites the same
     * keys.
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
     * For example, "lowest" becomes "partner_lowest" when isFriend is true and stays "lowest"
     * otherwise.
     */
    String prefixPartnerKey(String key) {
        return (isFriend) ? "partner_" + key : key;
    }

}
