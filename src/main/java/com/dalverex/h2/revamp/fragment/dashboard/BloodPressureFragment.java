/*
 * Drives the blood-pressure dashboard: the latest-reading line, a pie chart and counts of low,
 * good and high readings, lowest/highest/average systolic, diastolic and pulse values, and line
 * charts for blood pressure and pulse. onActivityCreated reads an optional "user" argument;
 * without it the fragment shows the signed-in user's own data and sets up pull-to-refresh, and
 * with it the fragment runs in friend mode. refreshViews starts four background tasks, built with
 * this fragment, whose results land in shared fields such as diaryGroups and pulseGroups. onClick
 * reads those fields to open diary-list dialogs, filter dialogs or the diary editor. Each chart
 * section keeps its own KeyValue filter, which the filter dialogs change through listener objects.
 * onDestroy cancels pending tasks.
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
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.model.User;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.revamp.fragment.BaseFilterDialog;
import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.fragment.LineChartFilterDialog;
import com.dalverex.h2.revamp.fragment.PieChartFilterDialog;
import com.dalverex.h2.revamp.fragment.diaries.DiaryType;
import com.dalverex.h2.revamp.fragment.diaries.ListBloodPressureFragment;
import com.dalverex.h2.revamp.model.KeyValue;
import com.dalverex.h2.targetstatus.BloodPressureStatusEvaluator;
import com.dalverex.h2.targetstatus.DiastolicStatusEvaluator;
import com.dalverex.h2.targetstatus.PulseStatusEvaluator;
import com.dalverex.h2.targetstatus.StatusEvaluator;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.dalverex.h2.targetstatus.SystolicStatusEvaluator;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.H2Utils;
import com.github.mikephil.charting.animation.Easing.EasingOption;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.BackGroundType;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.service.UploadQueueThread;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout.LayoutParams;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.Serializable;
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
 * userSetting, loaded, setContainerId and the base goBack are not declared here and come from
 * BaseDashBoardFragment; userSetting must be set before the limit-line, colour or dialog code
 * below runs.
 */
public class BloodPressureFragment extends BaseDashBoardFragment {

	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(H2Utils.getDateTimePattern(false));

	private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd");

	@BindView(R.id.add_new_entry_button)
    Button              addNewEntryButton;

    @BindView(R.id.img_bp_line_chart_empty)
    ImageView           bloodPressureLineChartEmptyImage;

    @BindView(R.id.bp_line_chart_no_data_layout)
    LinearLayout        bloodPressurelineChartNoDataLayout;

    @BindView(R.id.bp_line_chart_filter_text)
    TextView            bpLineChartFilterText;

    @BindView(R.id.pie_chart_filter_text)
    TextView            bpPieChartFilterText;

    @BindView(R.id.dashboard_layout)
    LinearLayout        dashBoardLayout;

    @BindView(R.id.dashboard_refresh_layout)
    PtrFrameLayout      dashBoardRefreshLayout;

    @BindView(R.id.diastolic_average_diary_text)
    TextView            diastolicAverageText;

    @BindView(R.id.diastolic_highest_diary_text)
    TextView            diastolicHighestText;

    @BindView(R.id.diastolic_lowest_diary_text)
    TextView            diastolicLowestText;

    @BindView(R.id.frequency_high_layout)
    LinearLayout        frequencyHighLayout;

    @BindView(R.id.frequency_high_no_data_layout)
    LinearLayout        frequencyHighNoDataLayout;

    @BindView(R.id.frequency_low_layout)
    LinearLayout        frequencyLowLayout;

    @BindView(R.id.frequency_low_no_data_layout)
    LinearLayout        frequencyLowNoDataLayout;

    @BindView(R.id.frequency_normal_layout)
    LinearLayout        frequencyNormalLayout;

    @BindView(R.id.frequency_normal_no_data_layout)
    LinearLayout        frequencyNormalNoDataLayout;

    @BindView(R.id.frequency_total_layout)
    LinearLayout        frequencyTotalLayout;

    @BindView(R.id.frequency_total_no_data_layout)
    LinearLayout        frequencyTotalNoDataLayout;

    @BindView(R.id.high_amount_text)
    TextView            highAmountText;

    @BindView(R.id.latest_reading_text)
    TextView            latestReadingText;

    @BindView(R.id.low_amount_text)
    TextView            lowAmountText;

    @BindView(R.id.bp_line_chart)
    LineChart           mBloodPressureLineChart;

    @BindView(R.id.pie_chart)
    PieChart            mPieChart;

    @BindView(R.id.pulse_line_chart)
    LineChart           mPulseLineChart;

    @BindView(R.id.notice_diary_no_data)
    LinearLayout        noDataLayout;

    @BindView(R.id.no_reading_text)
    TextView            noReadingText;

    @BindView(R.id.normal_amount_text)
    TextView            normalAmountText;

    @BindView(R.id.img_bp_pie_chart_empty)
    ImageView           pieChartEmptyImage;

    @BindView(R.id.pie_chart_no_data_layout)
    LinearLayout        pieChartNoDataLayout;

    @BindView(R.id.pulse_average_diary_text)
    TextView            pulseAverageText;

    @BindView(R.id.pulse_highest_diary_text)
    TextView            pulseHighestText;

    @BindView(R.id.img_pulse_line_chart_empty)
    ImageView           pulseLineChartEmptyImage;

    @BindView(R.id.pulse_line_chart_filter_text)
    TextView            pulseLineChartFilterText;

    @BindView(R.id.pulse_line_chart_no_data_layout)
    LinearLayout        pulseLineChartNoDataLayout;

    @BindView(R.id.pulse_lowest_diary_text)
    TextView            pulseLowestText;

    @BindView(R.id.pulse_filter_text)
    TextView            pulseSummaryFilterText;

    /**
     * Holds the running BloodPressureSummaryTask so onDestroy can cancel it; each
     * loadBloodPressureDiaries call replaces the reference.
     */
    private AsyncTask<Void, Void, ChartDataHolder> bloodPressureTask;

    /**
     * Holds the task started by loadBpSummary (a BloodPressureChartTask) for cancellation in
     * onDestroy.
     */
    private AsyncTask<Void, Void, Integer> summaryCountTask;

    @BindView(R.id.systolic_average_diary_text)
    TextView            systolicAverageText;

    @BindView(R.id.systolic_highest_diary_text)
    TextView            systolicHighestText;

    @BindView(R.id.systolic_lowest_diary_text)
    TextView            systolicLowestText;

    /**
     * Holds the PulseStatsTask started by loadPulseSummary.
     */
    private AsyncTask<Void, Void, DiarySummary> diaryGroupTask;

    @BindView(R.id.total_amount_text)
	TextView totalAmountText;

    /**
     * Holds the PulseChartLoader started by loadPulseLineData; cancelled in onDestroy while not
     * finished.
     */
    private AsyncTask<Void, Void, LineData> lineDataTask;

    /**
     * Cancelled in onDestroy if it is set and not finished; within this class it is only read
     * there.
     */
    AsyncTask<Void, Void, Void> refreshTask;

    /**
     * The "user" argument; null means the own dashboard, non-null means another user's data is
     * shown.
     */
    private User user;

    /**
     * True when a user argument was passed. It hides the add-entry button, shows the no-reading
     * text, prefixes analytics labels with "partner_" and is passed to dialogs and the diary
     * editor as "is_friend".
     */
    private boolean isFriend;

    /**
     * One formatter shared by the left axes of both line charts.
     */
    private IntegerValueFormatter2		            valueFormatter	= new IntegerValueFormatter2(this);

	List<Diary>                                     bpDiaries		= new ArrayList<>();

	List<Diary>			                            pulseDiaries	= new ArrayList<>();

	/**
	 * Each of the four filters starts as the localized "all" label keyed to the value "all".
	 * initViews shows the key in the matching filter text, the key prefixes dialog titles, and the
	 * whole object goes to its filter dialog as "FILTER_OBJ".
	 */
	KeyValue	                                    bpPieFilter		= new KeyValue<>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");

	KeyValue			                            bpLineFilter	= new KeyValue<>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");

	KeyValue			                            pulseSummaryFilter = new KeyValue<>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");

	KeyValue			                            pulseLineFilter	= new KeyValue<>(H2Application.getInstance().getString(R.string.chart_filter_all), "all");

    /**
     * Grouped blood-pressure diaries read by onClick: first list is good, second is low, third is
     * high, and fourth is the full set used for the total and average taps.
     */
    ChartDataHolder	            						    diaryGroups	= new ChartDataHolder(this);
	/**
	 * Its diary list backs the pulse-average tap; an empty list means the tap does nothing.
	 */
	DiarySummary           pulseGroups	= new DiarySummary(this);
	/**
	 * Set to UTC in onCreate, because updateLatestReading applies the diary's own offset to the
	 * time first and no device zone may be added again when formatting.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
	/**
	 * Maps diary state keys to localized labels; filled by populateStateLabels.
	 */
	public Map<String, String> stateLabels = new HashMap<String, String>();

	/**
	 * Evaluators passed to getRangeColor; each compares one reading type with the user's target
	 * range.
	 */
	StatusEvaluator bpRangeEvaluator = new BloodPressureStatusEvaluator();
	StatusEvaluator systolicRangeEvaluator = new SystolicStatusEvaluator();
	StatusEvaluator diastolicRangeEvaluator = new DiastolicStatusEvaluator();
	StatusEvaluator pulseRangeEvaluator = new PulseStatusEvaluator();

	protected DecimalFormat decimalFormat = new DecimalFormat();

	/**
	 * Set by updateLatestReading: false when no blood-pressure diary passes the filter, true
	 * otherwise.
	 */
	boolean hasData = false;

	/**
	 * The predicates, listeners and tasks are all built with this fragment so they can read and
	 * update its fields and views.
	 */
	Predicate<Diary> bpSummaryCallback = new BloodPressureDiaryFilter(this);

	Predicate<Diary> bpTrendCallback = new BloodPressureStateFilter(this);

	Predicate<Diary> pulseSummaryCallback = new PulseMealFilter(this);

	Predicate<Diary> pulseTrendCallback = new PulseStateFilter(this);

	/**
	 * Set true when syncDiaries sends a request; this class resets it only when sending throws.
	 */
	boolean isRefreshing = false;

	/**
	 * Installed on the refresh layout only for the own dashboard; friend mode never gets
	 * pull-to-refresh.
	 */
	private PtrHandler refreshHandler = new BloodPressureRefreshHandler(this);

	/**
	 * The filter listeners are attached to dialogs in onClick, one per chart section.
	 */
	private ItemSelectedListener pieFilterListener = new PieChartFilterListener(this);

	private ItemSelectedListener bpLineFilterListener = new LineChartFilterListener2(this);

	private ItemSelectedListener pulseSummaryFilterListener = new PulseSummaryCallback(this);

	private ItemSelectedListener pulseLineFilterListener = new BloodPressureFilterListener(this);

	/**
	 * The three chart selection listeners are registered by the setup methods that initViews
	 * calls.
	 */
	private OnChartValueSelectedListener pieChartSelectListener = new BloodPressureChartSelectListener(this);

	private OnChartValueSelectedListener bpChartSelectListener = new BloodPressureLineChartListener(this);
	private OnChartValueSelectedListener pulseChartSelectListener = new PulseLineChartListener(this);


    /**
     * setContainerId tells the base class which container holds this dashboard; the time zone on
     * timeFormat must be fixed before any latest-reading text is formatted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContainerId(R.id.dashboard_container);
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

	/**
	 * Runs on every visibility change, possibly before onActivityCreated. The measurement type and
	 * last-viewed dashboard are saved only once loaded is true, which onActivityCreated sets for
	 * the own dashboard; the screen view is logged on every show, friend mode included.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			if (loaded){
				MainActivity.measurementType = MeasurementType.BLOOD_PRESSURE;
				AppPreferences.saveLastViewDashboard(MeasurementType.BLOOD_PRESSURE);
			}
            Analytics.logScreenLegacy(getActivity(), Analytics.bpDashboard);
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(this.toString(), "onCreateView graphs fragment");

        View view = inflater.inflate(R.layout.h2_fragment_dashboard_blood_pressure, container, false);
        ButterKnife.bind(this, view);

		return view;
	}

    /**
     * Viewing another user's data defers to the base back handling; on the own dashboard it
     * returns false without calling the base.
     */
    @Override
    public boolean goBack() {
        if (user != null)
            return super.goBack();
        return false;
    }

	/**
	 * Needs bound views, so it must run after onCreateView; it writes the four filter labels and
	 * then configures each chart once.
	 */
	private void initViews() {

		bpPieChartFilterText.setText(bpPieFilter.getKey());
		bpLineChartFilterText.setText(bpLineFilter.getKey());

		pulseSummaryFilterText.setText(pulseSummaryFilter.getKey());
		pulseLineChartFilterText.setText(pulseLineFilter.getKey());

		setupPieChart();
		setupBloodPressureChart();
		setupPulseChart();
	}

	/**
	 * Touch and drag are on but highlighting is off; only the x axis scales, the right axis is
	 * hidden, the left axis shows eight labels outside the chart, and limit lines draw behind the
	 * data.
	 */
	private void setupBloodPressureChart() {

		mBloodPressureLineChart.setDescription("");
		mBloodPressureLineChart.setDrawGridBackground(false);
		mBloodPressureLineChart.setTouchEnabled(true);
		mBloodPressureLineChart.setHighlightEnabled(false);
		mBloodPressureLineChart.setDragEnabled(true);
		mBloodPressureLineChart.setHighlightPerDragEnabled(false);
		mBloodPressureLineChart.setScaleXEnabled(true);
		mBloodPressureLineChart.setScaleYEnabled(false);
		mBloodPressureLineChart.setPinchZoom(true);

		mBloodPressureLineChart.getAxisLeft().setValueFormatter(valueFormatter);
		mBloodPressureLineChart.getLegend().setEnabled(false);
		mBloodPressureLineChart.getXAxis().setAvoidFirstLastClipping(true);
		mBloodPressureLineChart.getAxisLeft().setDrawLimitLinesBehindData(true);
		mBloodPressureLineChart.getXAxis().setDrawGridLines(false);
		mBloodPressureLineChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
		mBloodPressureLineChart.getAxisRight().setEnabled(false);

		mBloodPressureLineChart.getAxisLeft().setPosition(YAxisLabelPosition.OUTSIDE_CHART);

		mBloodPressureLineChart.getAxisLeft().setLabelCount(8);
		mBloodPressureLineChart.getAxisLeft().setDrawAxisLine(true);



		mBloodPressureLineChart.setOnChartValueSelectedListener(bpChartSelectListener);

	}

	/**
	 * Shows slices as percentages with no hole, no rotation and no legend, and animates the y
	 * direction over 1500 ms with an ease-in-out curve.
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
	 * Configured like the blood-pressure chart, except that pinch and double-tap zoom are off, a
	 * light-gray border colour is set, and the y axis does not start at zero, so readings in a
	 * narrow band fill the height.
	 */
	private void setupPulseChart() {

		mPulseLineChart.setDescription("");
		mPulseLineChart.setNoDataTextDescription("You need to provide data for the chart.");

		mPulseLineChart.setDrawGridBackground(false);

		mPulseLineChart.setBorderColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.light_gray));

		mPulseLineChart.setHighlightEnabled(false);
		mPulseLineChart.setTouchEnabled(true);

		mPulseLineChart.getAxisLeft().setValueFormatter(valueFormatter);
		mPulseLineChart.setDragEnabled(true);
		mPulseLineChart.setHighlightPerDragEnabled(false);
		mPulseLineChart.setScaleXEnabled(true);
		mPulseLineChart.setScaleYEnabled(false);
		mPulseLineChart.setDoubleTapToZoomEnabled(false);
		mPulseLineChart.setPinchZoom(false);
		mPulseLineChart.getLegend().setEnabled(false);
		mPulseLineChart.getXAxis().setAvoidFirstLastClipping(true);
		mPulseLineChart.getAxisLeft().setDrawLimitLinesBehindData(true);
		mPulseLineChart.getXAxis().setDrawGridLines(false);
		mPulseLineChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
		mPulseLineChart.getAxisRight().setEnabled(false);

		mPulseLineChart.getAxisLeft().setPosition(YAxisLabelPosition.OUTSIDE_CHART);

		mPulseLineChart.getAxisLeft().setLabelCount(8);
		mPulseLineChart.getAxisLeft().setDrawAxisLine(true);

		mPulseLineChart.setOnChartValueSelectedListener(pulseChartSelectListener);
		mPulseLineChart.getAxisLeft().setStartAtZero(false);


	}


	// marks the user's pulse target range on the pulse chart
	final void updatePulseLimitLines() {
		mPulseLineChart.getAxisLeft().removeAllLimitLines();

		float high = (float) userSetting.getTargetRange().getBloodPressureTargetRange().getPulseHigh();
		float low = (float) userSetting.getTargetRange().getBloodPressureTargetRange().getPulseLow();
		LimitLine upperLine = new LimitLine(high, "");
		upperLine.setRenderBackGround(true);
		upperLine.setBackGroundType(BackGroundType.UPPER_BOUND);
		upperLine.setLineColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.high_value_color));
		LimitLine lowerLine = new LimitLine(low, "");
		lowerLine.setRenderBackGround(true);
		lowerLine.setBackGroundType(BackGroundType.LOWER_BOUND);
		lowerLine.setLineColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.low_value_color));
		mPulseLineChart.getAxisLeft().addLimitLine(upperLine);
		mPulseLineChart.getAxisLeft().addLimitLine(lowerLine);

		mPulseLineChart.getAxisLeft().setBackgorundColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.normal_value_color));
	}

    /**
     * Order matters: labels are filled first, then the argument sets user, isFriend and loaded
     * before initViews configures the bound views. getArguments() must not be null, although the
     * "user" entry may be missing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


		populateStateLabels();
		user = (User) getArguments().getSerializable("user");
		isFriend = user != null;

		if (!isFriend)
			loaded = true;



		initViews();

		if (user == null) {
			MaterialHeader header = createRefreshHeader(dashBoardRefreshLayout);

			// Pull resistance 2.5, refresh triggers at 1.2 times the header height, close
			// durations in milliseconds, and the header stays shown while refreshing. The header
			// is added both as the header view and as a UI handler so it follows the pull.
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
	 * Synchronized on the fragment. It asks the server for diaries only when the network is up,
	 * the upload thread is idle and the upload queue is empty; otherwise it closes the refresh
	 * header at once so the pull does not hang. The listeners receive the outcome.
	 */
	final synchronized void syncDiaries()
	{
		if (NetworkUtils.isNetworkAvailable(getActivity()) && UploadQueueThread.idle
				&& UploadQueueManager.getInstance(H2Application.getInstance().getApplicationContext()).size() == 0) {
			isRefreshing = true;

			try {
				BloodPressureRefreshErrorListener errorListener = new BloodPressureRefreshErrorListener(this);
				BloodPressureDataListener dataListener = new BloodPressureDataListener(this);
				String lastRefreshTime = AppPreferences.getLastDiaryRefreshTime();

				// With no stored refresh time the current time in ISO form is used, so requestItem
				// always gets a non-empty timestamp.
				if(lastRefreshTime.isEmpty()){
					lastRefreshTime = H2Utils.formatIsoDate(new Date());
				}

				H2Utils.requestItem(H2Application.getInstance().getApplicationContext(),  lastRefreshTime, errorListener, dataListener);
                Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.pullDown, "refresh", null);
			} catch (Exception e) {
				e.printStackTrace();
				isRefreshing = false;
				dashBoardRefreshLayout.refreshComplete();
			}

		} else {
			dashBoardRefreshLayout.refreshComplete();
		}
	}

	/**
	 * Builds the pull-to-refresh header with the application context, colours from the
	 * refresh_indicator_colors array, full width, and 15 dp top and 10 dp bottom padding.
	 * setPtrFrameLayout links it back to the frame it is placed in.
	 */
	private MaterialHeader createRefreshHeader(PtrFrameLayout ptrFrame) {
		MaterialHeader materialHeader = new MaterialHeader(H2Application.getInstance().getApplicationContext());

		int[] colors = getResources().getIntArray(R.array.refresh_indicator_colors);
		materialHeader.setColorSchemeColors(colors);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		materialHeader.setLayoutParams(layoutParams);

		materialHeader.setPadding(0, H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), 15), 0, H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), 10));
		materialHeader.setPtrFrameLayout(ptrFrame);
		return materialHeader;
	}


	/**
	 * Empty override without a super call: configuration changes delivered here change nothing on
	 * this dashboard.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * One ButterKnife handler for every listed view. A fresh Bundle is built for each tap, and
     * each branch logs an analytics event whose label withPartnerPrefix marks for friend mode.
     */
    @OnClick({R.id.add_new_entry_button, R.id.bp_line_chart_filter_layout,

            R.id.frequency_total_layout, R.id.frequency_high_layout, R.id.pulse_line_chart_filter_layout,
            R.id.diastolic_average_diary_text, R.id.systolic_average_diary_text, R.id.pulse_line_chart_no_data_filter,
            R.id.frequency_normal_layout, R.id.systolic_lowest_diary_text, R.id.pie_chart_filter_layout,
            R.id.frequency_low_layout, R.id.pie_chart_no_data_filter, R.id.bp_line_chart_no_data_filter,
            R.id.diastolic_lowest_diary_text, R.id.pulse_summary_filter_layout, R.id.pulse_average_diary_text,
            R.id.systolic_highest_diary_text, R.id.diastolic_highest_diary_text, R.id.pulse_lowest_diary_text,
            R.id.pulse_highest_diary_text})
    public void onClick(View view) {

    	Bundle bundle = new Bundle();

        switch (view.getId()) {

            case R.id.add_new_entry_button:
                startActivity(new Intent(getActivity(), NewEntryActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, "add_new_from_empty", null);
                break;

			// The filter row and the no-data filter button open the same dialog. Its tag is shared
			// with the two pulse filter dialogs, so showFilterDialog removes any of them still
			// open under that tag.
			case R.id.pie_chart_filter_layout:
			case R.id.pie_chart_no_data_filter:
				bundle.putSerializable("FILTER_OBJ", bpPieFilter);
				BaseFilterDialog pieFilterDialog = new PieChartFilterDialog();
				pieFilterDialog.setClickListener(pieFilterListener);
				pieFilterDialog.setLabelProvider(com.dalverex.h2.revamp.fragment.MeasurementType.BLOOD_PRESSURE);
				showFilterDialog(pieFilterDialog, "lineChartFilterDialog", bundle);
				Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("bp_avg_filter"), null);

				break;

		// Tapping a frequency row opens a list only when its group has diaries. The title is the
		// filter label, " - " and the category, for example "All - Low" for the second (low) list.
		case R.id.frequency_low_layout:
			if (diaryGroups.getSecondDiaries().size() != 0) {
				bundle.putString("filter_dialog_title", bpPieFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_low_text));
				bundle.putSerializable("FILTERED_DIARY", (Serializable) diaryGroups.getSecondDiaries());
				bundle.putSerializable("USER_SETTING", userSetting);
				bundle.putSerializable("adapter_type", DiaryType.BLOOD_PRESSURE);
				showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
				Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("bp_freq_low"), null);

			}
			break;
		case R.id.frequency_high_layout:
			if (diaryGroups.getThirdDiaries().size() != 0) {
				bundle.putString("filter_dialog_title", bpPieFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_high_text));
				bundle.putSerializable("FILTERED_DIARY", (Serializable) diaryGroups.getThirdDiaries());
				bundle.putSerializable("USER_SETTING", userSetting);
				bundle.putSerializable("adapter_type", DiaryType.BLOOD_PRESSURE);
				showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("bp_freq_high"), null);
			}
			break;

                case R.id.frequency_normal_layout:
                    if (diaryGroups.getFirstDiaries().size() != 0) {
                        bundle.putString("filter_dialog_title", bpPieFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.good_text));
                        bundle.putSerializable("FILTERED_DIARY", (Serializable) diaryGroups.getFirstDiaries());
                        bundle.putSerializable("USER_SETTING", userSetting);
                        bundle.putSerializable("adapter_type", DiaryType.BLOOD_PRESSURE);
                        showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                        Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("bp_freq_good"), null);
                    }
                    break;

                case R.id.frequency_total_layout:
                    if (diaryGroups.getFourthDiaries().size() != 0) {
                        bundle.putString("filter_dialog_title", bpPieFilter.getKey());
                        bundle.putSerializable("FILTERED_DIARY", (Serializable) diaryGroups.getFourthDiaries());
                        bundle.putSerializable("USER_SETTING", userSetting);
                        bundle.putSerializable("adapter_type", DiaryType.BLOOD_PRESSURE);
                        showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
                        Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("bp_freq_total"), null);
                    }
                    break;

                // The four systolic and diastolic extremes fall through to one branch. The title
                // and analytics label depend on the view id, and the diary shown comes from the
                // view's tag; nothing opens while the tag is null.
                case R.id.systolic_lowest_diary_text:
                case R.id.systolic_highest_diary_text:

                case R.id.diastolic_lowest_diary_text:
                case R.id.diastolic_highest_diary_text:

                    if (view.getId() == R.id.systolic_lowest_diary_text) {
                        bundle.putString("diary_entry_title", bpPieFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_lowest_text));
                        Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("lowest_systolic"), null);
                    } else if (view.getId() == R.id.systolic_highest_diary_text) {
                        bundle.putString("diary_entry_title", bpPieFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_highest_text));
                        Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("highest_systolic"), null);
                    }

                    else if (view.getId() == R.id.diastolic_lowest_diary_text) {
                        bundle.putString("diary_entry_title", bpPieFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_lowest_text));
                        Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("lowest_diastolic"), null);
                    } else {
                        bundle.putString("diary_entry_title", bpPieFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_highest_text));
                        Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("highest_diastolic"), null);
                    }
                    Diary tag = (Diary) view.getTag();
                    if (tag != null) {
                        tag.setDiaryPhotoList(tag.getDiaryPhotoList());
                        bundle.putSerializable("DIARY_ENTRY", tag);
                        bundle.putBoolean("is_friend", isFriend);
                        bundle.putSerializable(DiaryUpdatedEvent.UPDATED, false);

                        Intent intent = new Intent(getActivity(), EditDiaryActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                    }
                    break;

                // Both averages open the full (fourth) list, the same one as the total row, and
                // only when it is not empty.
                case R.id.systolic_average_diary_text:
                case R.id.diastolic_average_diary_text:
				if (diaryGroups.getFourthDiaries().size() != 0) {
					bundle.putString("filter_dialog_title", bpPieFilter.getKey());
					bundle.putSerializable("FILTERED_DIARY", (Serializable) diaryGroups.getFourthDiaries());
					bundle.putSerializable("USER_SETTING", userSetting);
					bundle.putSerializable("adapter_type", DiaryType.BLOOD_PRESSURE);
					showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);
					if (view.getId() == R.id.systolic_average_diary_text) {
                        Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("average_systolic"), null);
					} else {
                        Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("average_diastolic"), null);
					}
				}
			break;
		// This dialog uses its own tag, "bpLineChartFilterDialog", unlike the other three filter
		// dialogs.
		case R.id.bp_line_chart_filter_layout:
		case R.id.bp_line_chart_no_data_filter:
			bundle.putSerializable("FILTER_OBJ", bpLineFilter);
			BaseFilterDialog bpLineFilterDialog = new LineChartFilterDialog();
			bpLineFilterDialog.setClickListener(bpLineFilterListener);
			bpLineFilterDialog.setLabelProvider(com.dalverex.h2.revamp.fragment.MeasurementType.BLOOD_PRESSURE);
			showFilterDialog(bpLineFilterDialog, "bpLineChartFilterDialog", bundle);
            Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("bp_trends_filter"), null);

				break;

			// Pulse summary filtering reuses the pie-chart dialog type with pulse labels.
			case R.id.pulse_summary_filter_layout:

				bundle.putSerializable("FILTER_OBJ", pulseSummaryFilter);
				BaseFilterDialog pulseSummaryDialog = new PieChartFilterDialog();
				pulseSummaryDialog.setClickListener(pulseSummaryFilterListener);
				pulseSummaryDialog.setLabelProvider(com.dalverex.h2.revamp.fragment.MeasurementType.PULSE);
				showFilterDialog(pulseSummaryDialog, "lineChartFilterDialog", bundle);
                Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("pulse_avg_filter"), null);

				break;

		// The pulse lowest and highest values build their titles from the pulse summary filter,
		// not the blood-pressure filter.
		case R.id.pulse_lowest_diary_text:
		case R.id.pulse_highest_diary_text:

			if (view.getId() == R.id.pulse_lowest_diary_text) {
				bundle.putString("diary_entry_title", pulseSummaryFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_lowest_text));

                Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("lowest_pulse"), null);
			} else {
				bundle.putString("diary_entry_title", pulseSummaryFilter.getKey() + " - " + H2Application.getInstance().getString(R.string.dashboard_highest_text));

                Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("highest_pulse"), null);

			}

			Diary diaryEntry = (Diary) view.getTag();
			if (diaryEntry != null) {

				diaryEntry.setDiaryPhotoList(diaryEntry.getDiaryPhotoList());
				bundle.putSerializable("DIARY_ENTRY", diaryEntry);
				bundle.putBoolean("is_friend", isFriend);
				bundle.putSerializable(DiaryUpdatedEvent.UPDATED, false);
				Intent intent = new Intent(getActivity(), EditDiaryActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);

			}
			break;

		// Opens the pulse group with the PULSE adapter type so the list renders pulse diaries.
		case R.id.pulse_average_diary_text:
			if (pulseGroups.getDiaries().size() != 0) {
				bundle.putString("filter_dialog_title", pulseSummaryFilter.getKey());
				bundle.putSerializable("FILTERED_DIARY", (Serializable) pulseGroups.getDiaries());
				bundle.putSerializable("USER_SETTING", userSetting);
				bundle.putSerializable("adapter_type", DiaryType.PULSE);
				showFilterDialog(new DiaryListDialogFragment(), "filteredDiaryListDialog", bundle);

                Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("average_pulse"), null);
			}
			break;

		case R.id.pulse_line_chart_filter_layout:
		case R.id.pulse_line_chart_no_data_filter:
			bundle.putSerializable("FILTER_OBJ", pulseLineFilter);
			BaseFilterDialog pulseLineFilterDialog = new LineChartFilterDialog();
			pulseLineFilterDialog.setClickListener(pulseLineFilterListener);
			pulseLineFilterDialog.setLabelProvider(com.dalverex.h2.revamp.fragment.MeasurementType.PULSE);
			showFilterDialog(pulseLineFilterDialog, "lineChartFilterDialog", bundle);
			Analytics.logEventLegacy(getActivity(), Analytics.bpDashboard, Analytics.userAction, Analytics.tap, withPartnerPrefix("pulse_trends_filter"), null);

			break;

		default:
			break;

		}

	}

	/**
	 * Only tasks that exist and have not finished are cancelled; cancel(true) also interrupts a
	 * running background thread.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		if (bloodPressureTask != null && bloodPressureTask.getStatus() != AsyncTask.Status.FINISHED) {
			bloodPressureTask.cancel(true);
		}
		if (summaryCountTask != null && summaryCountTask.getStatus() != AsyncTask.Status.FINISHED) {
			summaryCountTask.cancel(true);
		}
		if (lineDataTask != null && lineDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			lineDataTask.cancel(true);
		}
		if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
			refreshTask.cancel(true);
		}
	}

	/**
	 * Every dialog gets the viewed user, is_friend and an UPDATED flag of false in its arguments.
	 * An old fragment with the same tag is removed in the same transaction, and the transaction
	 * goes on the back stack so Back dismisses the dialog. Enter and pop both slide up, and exit
	 * and pop-exit both slide down.
	 */
	public void showFilterDialog(DialogFragment f, String tag, Bundle bundle) {
		bundle.putSerializable("USER", user);
		bundle.putBoolean("is_friend", isFriend);
		bundle.putSerializable(DiaryUpdatedEvent.UPDATED, false);

		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
		Fragment prevInstance = getFragmentManager().findFragmentByTag(tag);

		if (prevInstance != null) {
			ft.remove(prevInstance);
		}
		ft.addToBackStack(null);

		f.setArguments(bundle);
		f.show(ft, tag);
	}


	/**
	 * Starts a new task on each call and keeps only the latest reference for onDestroy.
	 */
	public void loadBloodPressureDiaries() {
		bloodPressureTask = new BloodPressureSummaryTask(this).execute();
	}

	// lowest, highest and average systolic value of the given diaries
	ChartHighlight computeSystolicStats(List<Diary> diaries) {
		Diary min = null;
		Diary max = null;
		float total = 0;
		ChartHighlight cd = new ChartHighlight(this);

		for (Diary diary : diaries) {

			if (min == null) {
				min = diary;
			} else {
				if (diary.getSystolic() < min.getSystolic()) {
					min = diary;
				}
			}

			if (max == null) {
				max = diary;
			} else {

				if (diary.getSystolic() > max.getSystolic()) {
					max = diary;
				}

			}
            total += diary.getSystolic();
		}
		float average = total / diaries.size();
		cd.setAmount(average);
		cd.setFirstDiary(min);
		cd.setSecondDiary(max);

		return cd;
	}

	// lowest, highest and average diastolic value of the given diaries
	final ChartHighlight computeDiastolicStats(List<Diary> diaries) {
		Diary min = null;
		Diary max = null;
		float total = 0;
		ChartHighlight cd = new ChartHighlight(this);

		for (Diary diary : diaries) {

			if (min == null) {
				min = diary;
			} else {
				if (diary.getDiastolic() < min.getDiastolic()) {
					min = diary;
				}
			}

			if (max == null) {
				max = diary;
			} else {

				if (diary.getDiastolic() > max.getDiastolic()) {
					max = diary;
				}

			}
            total += diary.getDiastolic();
		}
		float average = total / diaries.size();
		cd.setAmount(average);
		cd.setFirstDiary(min);
		cd.setSecondDiary(max);

		return cd;
	}



	/**
	 * Results are written back through the task's reference to this fragment; the returned task is
	 * kept for cancellation.
	 */
	public void loadBpSummary() {

		summaryCountTask = new BloodPressureChartTask(this).execute();


	}

	/**
	 * Fills pulse summary data such as pulseGroups in the background.
	 */
	public void loadPulseSummary() {
		diaryGroupTask = new PulseStatsTask(this).execute();
	}

	/**
	 * Loads the pulse line chart's data in the background.
	 */
	public void loadPulseLineData() {
		lineDataTask = new PulseChartLoader(this).execute();
	}
	
	// compare diaries, return the one with a smaller pulse
	Diary minPulseDiary(Diary a, Diary b){
		if(b==null || a.getPulse() < b.getPulse())
			return a;
		else
			return b;
	}
	
	// compare diaries, return the one with a larger pulse
	Diary maxPulseDiary(Diary a, Diary b){
		if(b==null || a.getPulse() > b.getPulse())
			return a;
		else
			return b;
	}


	/**
	 * Takes the first diary that passes the blood-pressure filter as the latest, so the list must
	 * arrive newest first. With no data, the own dashboard keeps the dashboard visible, hides the
	 * notice and makes the reading text invisible (keeping its space); friend mode shows the
	 * notice, hides the dashboard and leaves the reading text as it was.
	 */
	public void updateLatestReading(List<Diary> diaries) {

		Iterable<Diary> filteredBPDiaries = Iterables.filter(diaries, ListBloodPressureFragment.diaryFilter);
		List<Diary> bpDiaryList = Lists.newArrayList(filteredBPDiaries);
		Diary latestDiary = null;
		if (CollectionUtils.isNotEmpty(bpDiaryList)) {
			latestDiary = bpDiaryList.get(0);
		}

		addNewEntryButton.setVisibility(isFriend ? View.GONE : View.VISIBLE);
		noReadingText.setVisibility(isFriend ? View.VISIBLE : View.GONE);

		if (latestDiary == null) {
			hasData = false;
			noDataLayout.setVisibility(isFriend ? View.VISIBLE : View.GONE);
			dashBoardLayout.setVisibility(isFriend ? View.GONE : View.VISIBLE);
			latestReadingText.setVisibility(isFriend ? latestReadingText.getVisibility() : View.INVISIBLE);
		} else {
			hasData = true;
			noDataLayout.setVisibility(View.GONE);
			latestReadingText.setVisibility(View.VISIBLE);
			dashBoardLayout.setVisibility(View.VISIBLE);

			Date recordedAt = latestDiary.recordedAt;
			// The tzOffset is in minutes; an offset of 480 subtracts 480 × 60 × 1000 = 28,800,000
			// ms before the time is treated as UTC.
			recordedAt = DateTimeUtils.addMillis(recordedAt, -1*latestDiary.getTzOffset()*60*1000);
			DateTime latestReadingTime = new DateTime(recordedAt, DateTimeZone.UTC);

			// Both moments are cut to UTC midnight, so calendar days are counted, not 24-hour
			// spans. A reading at 23:50 and a now of 00:10 the next day give 1 day.
			DateTime beginOfDayOne = new DateTime(latestReadingTime.getYear(), latestReadingTime.getMonthOfYear(), latestReadingTime.getDayOfMonth(), 0, 0, DateTimeZone.UTC);

			DateTime now = new DateTime(new Date(), DateTimeZone.UTC);
			DateTime beginOfDayTwo = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, DateTimeZone.UTC);

			int days = Days.daysBetween(beginOfDayOne, beginOfDayTwo).getDays();

			// Zero or negative days (same day, or a reading dated later than now) show the clock
			// time; exactly one day uses the single-day text; more days pass the count to the
			// plural text.
			if(days <=0){
				String timeStamp = timeFormat.format(recordedAt);
				latestReadingText.setText(H2Application.getInstance().getApplicationContext().getString(R.string.latest_reading_within_one_day, timeStamp));
			}else if(days ==1){
				latestReadingText.setText(H2Application.getInstance().getApplicationContext().getString(R.string.latest_reading_days_single));
			}else{
				latestReadingText.setText(H2Application.getInstance().getApplicationContext().getString(R.string.latest_reading_days, days));
			}
		}

	}

	// colour resource for the status of the diary within the user's target range
	int getRangeColor(Diary diary, StatusEvaluator evaluator) {
		int color;
		StatusLevel status = evaluator.evaluate(diary, userSetting);
		if (status == StatusLevel.Low) {
			color = R.color.low_value_color;
		} else if (status == StatusLevel.High) {
			color = R.color.high_value_color;
		} else {
			color = R.color.normal_value_color;
		}

		return color;
	}

	/**
	 * Called from onActivityCreated. Both exercise keys map to the same label, so before and after
	 * exercise read the same.
	 */
	private void populateStateLabels() {
		stateLabels.put("breakfast", H2Application.getInstance().getString(R.string.state_breakfast));
		stateLabels.put("lunch", H2Application.getInstance().getString(R.string.state_lunch));
		stateLabels.put("dinner", H2Application.getInstance().getString(R.string.state_dinner));
		stateLabels.put("snacks", H2Application.getInstance().getString(R.string.state_snacks));
		stateLabels.put("wakeup", H2Application.getInstance().getString(R.string.state_wake_up));
		stateLabels.put("bedtime", H2Application.getInstance().getString(R.string.state_bedtime));
		stateLabels.put("midnight", H2Application.getInstance().getString(R.string.state_small_hours));
		stateLabels.put("before_exercise", H2Application.getInstance().getString(R.string.state_exercise));
		stateLabels.put("after_exercise", H2Application.getInstance().getString(R.string.state_exercise));
		stateLabels.put("other", H2Application.getInstance().getString(R.string.state_other));
	}

	/**
	 * "bp_avg_filter" becomes "partner_bp_avg_filter" in friend mode and stays as it is otherwise.
	 */
	String withPartnerPrefix(String category){
		return isFriend ? "partner_" + category : category;
	}

    @Override
    List<Diary> filterDiaries(List<Diary> diaries) {
        return Lists.newArrayList(Iterables.filter(diaries, ListBloodPressureFragment.diaryFilter));
    }

    @Override
    void refreshViews() {
        loadBloodPressureDiaries();

        loadBpSummary();
        loadPulseSummary();
        loadPulseLineData();
    }
}
