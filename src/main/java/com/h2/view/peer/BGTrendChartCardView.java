/*
 * Card view that plots one value per month as a smoothed line chart. When every value is zero it
 * shows a sample curve with a no-data message instead. The constructors inflate the layout and
 * configure the chart in initChart, which ends with an all-zero setData call so the placeholder is
 * drawn before any real data arrives. Each later setData call labels the points starting from the
 * month after the current one, drops zero months, fits the left axis to the data and scrolls to
 * the newest point. Redraws are queued on the main thread through the overridden invalidate.
 */
package com.h2.view.peer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.h2.util.CollectionUtils;
import com.h2.util.SizeScaleUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BGTrendChartCardView extends CardView {

    @BindView(R.id.line_chart)
    LineChart mLineChart;
    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    /**
     * Month names loaded from the months_array resource; its size is the exact list length setData
     * accepts and the point where month indices wrap back to 0.
     */
    private List<String> monthLabels;

    // Placeholder curve drawn while there is no real data
    private static final Entry[] sampleEntries = new Entry[]{
            new Entry(70f, 0), new Entry(180f, 1), new Entry(90, 2), new Entry(10f,3),
            new Entry(110f, 4), new Entry(220f, 5), new Entry(230, 6), new Entry(140f,7),
            new Entry(220f, 8), new Entry(20f,9), new Entry(150f, 10), new Entry(175f,11)
    };

    /**
     * Overwritten from the unit's low and high limits on every accepted setData call, including
     * the one made by initChart.
     */
    double rangeMin;
    double rangeMax;
    String screenName = null;
    int selectedPosition = -1;


    public BGTrendChartCardView(Context context) {
        super(context);
        initChart(context);
    }

    public BGTrendChartCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    public BGTrendChartCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart(context);
    }

    /**
     * Must run in every constructor; views are bound before any chart setup because mLineChart and
     * mNoDataTextView are null until ButterKnife.bind returns.
     */
    private void initChart(Context context) {
        inflate(context, R.layout.view_peer_bg_trend_chart, this);
        ButterKnife.bind(this);

        monthLabels = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.months_array)));
        mLineChart.setDescription("");
        mLineChart.setDrawBorders(false);
        mLineChart.setDrawGridBackground(false);
        // An empty built-in no-data text keeps the chart blank, since the separate mNoDataTextView
        // carries the message.
        mLineChart.setNoDataText("");
        mLineChart.setDragEnabled(true);
        // Horizontal dragging stays on while all zooming is off, so the user scrolls through the
        // months at the fixed visible range set in setData.
        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setHighlightEnabled(false);
        mLineChart.setHighlightPerDragEnabled(false);
        Legend legend = mLineChart.getLegend();
        legend.setEnabled(false);


        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(13);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.warm_gray_three));

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(3);
        leftAxis.setEnabled(true);
        leftAxis.setTextSize(11);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.pinkish_grey));
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceBottom(0);
        // The axis may start above zero; for real data setData supplies explicit minimum and
        // maximum bounds.
        leftAxis.setStartAtZero(false);
        leftAxis.setValueFormatter(new BGTrendValueFormatter(this));

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

        mLineChart.setOnChartGestureListener(new BGTrendTouchListener(this));

        // Twelve zeros make the first render take the placeholder branch, because the chart has no
        // data yet; with a months array of any other length, the size check in setData rejects
        // this call and the chart stays empty.
        setData(GlucoseUnit.MGDL, Arrays.asList(0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f));
    }

    public void setData(GlucoseUnit unit, List<Float> dataPoint) {
        // The input must hold exactly one value per month label; any other size returns early and
        // leaves the current chart untouched.
        if (CollectionUtils.size(dataPoint) != monthLabels.size()) { return; }

        rangeMin = unit.getLowLimit();
        rangeMax = unit.getHighLimit();

        // Values start from the month after the current one
        int monthFrom = Calendar.getInstance().get(Calendar.MONTH);
        List<String> xVals = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        float minValue = 0, maxValue = 0;
        int index = 0;
        // The month index advances before each value and wraps from the last label to 0. For
        // example, if the current month index is 11, the first value gets label 0 and the twelfth
        // gets label 11. Zero values still advance the month but add no entry, label or x index,
        // so plotted points sit side by side, each with its own month label.
        for(float value : dataPoint) {
            if (monthFrom == monthLabels.size() - 1) {
                monthFrom = 0;
            } else {
                monthFrom += 1;
            }
            if(value != 0) {
                // Here 0 means "not yet set", so the first non-zero value seeds both minimum and
                // maximum; for example, values 0, 120, 95 give a minimum of 95 and a maximum of
                // 120.
                if (minValue == 0f) {
                    minValue = value;
                }
                if (maxValue == 0f) {
                    maxValue = value;
                }
                xVals.add(monthLabels.get(monthFrom));
                entries.add(new Entry(value, index));

                if (value < minValue) {
                    minValue = value;
                }
                if (value > maxValue) {
                    maxValue = value;
                }

                index += 1;
            }
        }
        // Non-zero data always replaces the chart, but all-zero data only does so while the chart
        // is still empty, so a later all-zero call keeps whatever was shown before.
        final boolean isNonZeroData = entries.size() > 0;
        if (mLineChart.getData() == null || isNonZeroData) {
            mNoDataTextView.setVisibility(isNonZeroData ? View.GONE : View.VISIBLE);

            // The placeholder uses sampleEntries with every month label, and draws no value text
            // and no circles.
            BGTrendDataSet lineDataSet = new BGTrendDataSet(this, isNonZeroData ? entries : Arrays.asList(sampleEntries), "");
            lineDataSet.setDrawCubic(true);
            lineDataSet.setColor(Color.LTGRAY);
            lineDataSet.setDrawValues(isNonZeroData);
            lineDataSet.setValueTextSize(14);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawCircles(isNonZeroData);
            lineDataSet.setValueFormatter(new BGTrendUnitFormatter(this, unit));
            LineData lineData = new LineData(isNonZeroData ? xVals : monthLabels, lineDataSet);
            mLineChart.setData(lineData);

            if (isNonZeroData) {
                // Axis bounds are set only from real data; the placeholder leaves whatever bounds
                // the axis already has.
                mLineChart.getAxisLeft().setAxisMinValue(SizeScaleUtils.scaleDown(minValue));
                mLineChart.getAxisLeft().setAxisMaxValue(SizeScaleUtils.scaleUp(maxValue));
            }

            mLineChart.notifyDataSetChanged();
            // The visible range is set after notifyDataSetChanged so that it applies to the new
            // data: three points for real data, four for the sample. moveViewToX with the point
            // count then scrolls to the right end.
            mLineChart.setVisibleXRange(isNonZeroData ? 3f : 4f);
            mLineChart.fitScreen();

            mLineChart.moveViewToX(isNonZeroData ? entries.size() : sampleEntries.length);
            invalidate();
        }
    }

    /**
     * Every call posts a new BGTrendInvalidateRunnable for this view to the main looper instead of
     * redrawing at once, so it may be called off the main thread, and the redraw happens after
     * this returns.
     */
    @Override
    public void invalidate() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new BGTrendInvalidateRunnable(this));
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
