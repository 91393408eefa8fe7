/*
 * Shows the A1c records either as a list or as a line chart, switched by a button and remembered
 * in AppPreferences. Loading runs in AsyncTasks that are given this fragment: loadRecords starts
 * an A1cRecordsLoadTask, and loadChartData starts an A1cChartDataTask that yields LineData.
 * updateLimitLines draws threshold lines that depend on the unit. The fragment registers with
 * EventBus in onCreate, so a deletion triggers a reload and a unit change relabels the header. It
 * unregisters in onDestroy, where a running chart task is also cancelled.
 */
package com.dalverex.h2.fragment.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.event.A1cDeletedEvent;
import com.dalverex.h2.event.A1cUnitChangedEvent;
import com.dalverex.h2.revamp.activities.A1cTrackingActivity;
import com.dalverex.h2.revamp.adapter.a1c.A1cAdapter;
import com.dalverex.h2.util.AppPreferences;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.h2.fragment.H2BaseFragment;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The display mode is read from AppPreferences each time it matters: the string "listView" means
 * the list, and any other value means the graph.
 */
public class A1cTrackingFragment extends H2BaseFragment {
    @BindView(R.id.a1c_line_chart)
    LineChart mA1cLineChart;
    @BindView(R.id.a1c_grpah_layout)
    LinearLayout mA1cGraphLayout;
    @BindView(R.id.notice_a1c_no_data)
    LinearLayout mNoDataLayout;
    @BindView(R.id.notice_a1c_no_line_data)
    LinearLayout mLineChartNoDataLayout;
    @BindView(R.id.a1c_record_list_view)
    ListView mA1cRecordListView;
    @BindView(R.id.a1c_list_layout)
    LinearLayout mA1cListLayout;
    @BindView(R.id.btn_left_2)
    ImageButton mModeSwitcherButton;
    @BindView(R.id.btn_left_1)
    ImageButton mAddA1cButton;
    @BindView(R.id.a1c_unit_list)
    TextView mA1cUnitTextView;
    A1cAdapter adapter;
    List<A1c> records = new ArrayList<>();
    List<A1c> chartRecords = new ArrayList<>();

    /**
     * The time and offset are quoted literals, so every formatted value is the calendar day
     * followed by T00:00:00+0000. The static block sets the zone to UTC, so that day is the UTC
     * day.
     */
    public static SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00+0000");

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_a1c_tracking;
    }

    OneDecimalValueFormatter actionListener = new OneDecimalValueFormatter(this);
    WholeNumberValueFormatter dataReceiver = new WholeNumberValueFormatter(this);
    private OnChartValueSelectedListener chartValueListener = new A1cChartSelectionListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new A1cItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new A1cLongClickListener(this);

    public static A1cTrackingFragment newInstance() {
        A1cTrackingFragment fragment = new A1cTrackingFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAddA1cButton.setImageResource(R.drawable.add_white);
        adapter = new A1cAdapter(getActivity(), 0, records);
        mA1cRecordListView.setAdapter(adapter);
        mA1cRecordListView.setOnItemClickListener(itemClickListener);
        mA1cRecordListView.setOnItemLongClickListener(itemLongClickListener);
        mA1cUnitTextView.setText(" (" + AppPreferences.getA1cUnitType() + ")");
        Log.d("A1cTrackingFragment", "display mode : " + AppPreferences.getA1cDisplayType());
        // The mode button always shows the icon of the other mode: the graph icon while the list
        // is visible, and the list icon while the graph is visible.
        if (AppPreferences.getA1cDisplayType().equals("listView")) {
            mA1cGraphLayout.setVisibility(View.GONE);
            mA1cListLayout.setVisibility(View.VISIBLE);
            mModeSwitcherButton.setBackgroundResource(R.drawable.graph);
        } else {
            mA1cListLayout.setVisibility(View.GONE);
            mA1cGraphLayout.setVisibility(View.VISIBLE);
            mModeSwitcherButton.setBackgroundResource(R.drawable.viewlist);
        }

        setupChart();
        // The first load passes true; reloads after a deletion pass false.
        loadRecords(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events only between these two callbacks.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }


    @Override
    public void onStart() {
        // The screen name follows the stored mode: "listView" logs A1C_List, and anything else
        // logs A1C_Graph.
        if ((AppPreferences.getA1cDisplayType()).equals("listView"))
            Analytics.logScreenLegacy(getActivity(), "A1C_List");
        else
            Analytics.logScreenLegacy(getActivity(), "A1C_Graph");

        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Only the task held in loadTask is cancelled, and only while it is unfinished;
        // cancel(true) may interrupt its background work.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void loadRecords(boolean needToLoadEntry) {
        // A new task is created for each call, because an AsyncTask can be executed only once.
        new A1cRecordsLoadTask(this, needToLoadEntry).execute();
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so views may be touched here. A
     * deletion reloads the records with the flag set to false.
     */
    public void onEventMainThread(A1cDeletedEvent event) {
        loadRecords(false);
    }

    public void onEventMainThread(A1cUnitChangedEvent event) {
        mA1cUnitTextView.setText(" (" + AppPreferences.getA1cUnitType() + ")");
    }

    /**
     * Horizontal scaling and dragging stay on, while vertical scaling, pinch zoom and double-tap
     * zoom are off. Users can therefore only stretch and scroll along the X axis.
     */
    private void setupChart() {
        // Empty strings keep the chart from drawing its own caption or no-data message.
        mA1cLineChart.setDescription("");
        mA1cLineChart.setNoDataText("");

        mA1cLineChart.setDrawGridBackground(false);
        mA1cLineChart.setBorderColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.light_gray));

        mA1cLineChart.setHighlightEnabled(false);

        // enable touch gestures
        mA1cLineChart.setTouchEnabled(true);

        // enable scaling and dragging
        mA1cLineChart.setDragEnabled(true);
        mA1cLineChart.setHighlightPerDragEnabled(false);

        mA1cLineChart.setScaleXEnabled(true);
        mA1cLineChart.setScaleYEnabled(false);

        mA1cLineChart.setDoubleTapToZoomEnabled(false);

        mA1cLineChart.setPinchZoom(false);

        mA1cLineChart.getLegend().setEnabled(false);
        // Stops the first and last X labels from being clipped at the chart edges.
        mA1cLineChart.getXAxis().setAvoidFirstLastClipping(true);
        mA1cLineChart.getAxisLeft().setDrawLimitLinesBehindData(true);
        mA1cLineChart.getXAxis().setDrawGridLines(false);
        mA1cLineChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
        // With the right axis off, only the left axis shows values, with 8 labels drawn outside
        // the chart.
        mA1cLineChart.getAxisRight().setEnabled(false);
        mA1cLineChart.getAxisLeft().setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        mA1cLineChart.getAxisLeft().setLabelCount(8);
        mA1cLineChart.getAxisLeft().setDrawAxisLine(true);
        mA1cLineChart.setOnChartValueSelectedListener(chartValueListener);
    }

    /**
     * Holds the most recent chart-data task so onDestroy can cancel it; each loadChartData call
     * replaces it.
     */
    private AsyncTask<Void, Void, LineData> loadTask;

    public void loadChartData() {
        loadTask = new A1cChartDataTask(this).execute();
    }

    /**
     * Rebuilds the two threshold lines for the current unit. Old lines are removed first, so
     * repeated calls do not stack them. Unit "%" uses 8.0 and 7.0, and any other unit uses 64 and
     * 53.
     */
    final void updateLimitLines() {
        mA1cLineChart.getAxisLeft().removeAllLimitLines();
        float dangerousValue;
        float warningValue;
        if (AppPreferences.getA1cUnitType().equals("%")) {
            dangerousValue = 8.0F;
            warningValue = 7.0F;
        } else {
            dangerousValue = 64.0F;
            warningValue = 53.0F;
        }

        // The upper line uses the UPPER_BOUND background in a1c_dangerous, the lower uses
        // LOWER_BOUND in a1c_normal, and the axis background is set to a1c_warning.
        LimitLine dangerousLine = new LimitLine(dangerousValue, "");
        dangerousLine.setRenderBackGround(true);
        dangerousLine.setBackGroundType(LimitLine.BackGroundType.UPPER_BOUND);
        dangerousLine.setLineColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.a1c_dangerous));
        LimitLine warningLine = new LimitLine(warningValue, "");
        warningLine.setRenderBackGround(true);
        warningLine.setBackGroundType(LimitLine.BackGroundType.LOWER_BOUND);
        warningLine.setLineColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.a1c_normal));

        mA1cLineChart.getAxisLeft().addLimitLine(dangerousLine);
        mA1cLineChart.getAxisLeft().addLimitLine(warningLine);
        mA1cLineChart.getAxisLeft().setBackgorundColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.a1c_warning));
    }

    /**
     * One handler serves five views. The binding class routes their debounced clicks here, and the
     * switch picks the action by view id.
     */
    @OnClick({R.id.add_new_entry_button, R.id.notice_a1c_no_line_data, R.id.btn_left_1, R.id.layout_back, R.id.btn_left_2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_entry_button:    //add a new a1c record button clicked
            case R.id.notice_a1c_no_line_data:
            case R.id.btn_left_1:
                // The entry button, the no-line-data notice and the left add button all open the
                // entry screen.
                Intent intent = new Intent(getActivity(), A1cTrackingActivity.class);
                startActivity(intent);
                // overridePendingTransition must directly follow startActivity to apply the
                // slide-up animation to this transition.
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                trackEvent("add", (AppPreferences.getA1cDisplayType()).equals("listView") ? "A1C_List" : "A1C_Graph");
                break;
            case R.id.btn_left_2:    //switch between list and graph view
                toggleViewMode();
                break;
            case R.id.layout_back:
                // finish() only schedules the close, so the back tap is still logged afterwards
                // with the current mode's screen name.
                getActivity().finish();
                trackEvent("back", (AppPreferences.getA1cDisplayType()).equals("listView") ? "A1C_List" : "A1C_Graph");
                break;
        }
    }

    /**
     * Saves the new mode first, then swaps the layouts and the button icon. The event is logged
     * against the mode being left: going from list to graph sends "graph_view" on A1C_List.
     */
    private void toggleViewMode() {
        if (AppPreferences.getA1cDisplayType().equals("listView")) {
            AppPreferences.setA1cDisplayType("graph");
            mA1cListLayout.setVisibility(View.GONE);
            mA1cGraphLayout.setVisibility(View.VISIBLE);
            mModeSwitcherButton.setBackgroundResource(R.drawable.viewlist);
            trackEvent("graph_view",
                    "A1C_List");
        } else {
            AppPreferences.setA1cDisplayType("listView");
            mA1cGraphLayout.setVisibility(View.GONE);
            mA1cListLayout.setVisibility(View.VISIBLE);
            mModeSwitcherButton.setBackgroundResource(R.drawable.graph);
            trackEvent("list_view",
                    "A1C_Graph");
        }
    }

    /**
     * Logs through the application context rather than the activity.
     */
    void trackEvent(String action, String screen) {
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), screen, Analytics.userAction, Analytics.tap, action, null);
    }

    static {
        // Runs once when the class is loaded, before any code can use utcDateFormat.
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
