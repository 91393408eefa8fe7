/*
 * Card view with a four-bar chart of average per-meal values for breakfast, lunch, dinner and
 * snack. The user toggles it between carbohydrates and calories by tapping the title or the icon.
 * setData stores both sets of averages, and updateChart draws whichever set switchMode selects.
 * When that set is null, it falls back to fixed sample values in grey with a no-data message. The
 * click handler flips switchMode, reports the new mode to Analytics when a screen name is set, and
 * then refreshes the title and the chart from that same mode.
 */
package com.h2.view.peer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.h2.model.api.PeerInfo;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class DietAnalysisChartCardView extends CardView {
    @BindView(R.id.textview_switch_title) TextView mSwitchTitleTextView;
    @BindView(R.id.img_switch_icon) ImageView mSwitchIconImageView;
    @BindView(R.id.bar_chart_diet_analysis) BarChart mBarChart;
    @BindView(R.id.textview_no_data) TextView mNoDataTextView;

    /**
     * Either set may be null; a null set for the current mode makes updateChart draw sample bars.
     */
    private PeerInfo.AverageMealValue carbohydrateAverages = null;
    private PeerInfo.AverageMealValue calorieAverages = null;

    /**
     * Starts on carbohydrates and flips on every tap; both the title and the chart read it.
     */
    private NutrientType switchMode = NutrientType.Carbohydrates;
    /**
     * Built in the field initializer, so it exists before initView runs; one instance formats both
     * the left-axis labels and the bar values.
     */
    private DietAnalysisValueFormatter valueFormatter = new DietAnalysisValueFormatter(this);
    /**
     * Must be set through setScreenName before the user toggles; otherwise the switch event is
     * only logged as a notice and not sent.
     */
    private String screenName = null;

    public DietAnalysisChartCardView(Context context) {
        super(context);
        initView(context);
    }

    public DietAnalysisChartCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DietAnalysisChartCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Views are bound before updateSwitchTitle and updateChart touch them; the closing updateChart
     * draws the sample bars, since no averages are set yet.
     */
    private void initView(Context context) {
        LayoutInflater factory = LayoutInflater.from(getContext());
        factory.inflate(R.layout.view_peer_diet_analysis_chart, this);
        ButterKnife.bind(this);

        updateSwitchTitle();

        mBarChart.setDrawValueAboveBar(true);
        mBarChart.setDescription("");
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);
        // All chart touch interaction is off, so the chart only displays; mode changes come only
        // from the title and icon click handler.
        mBarChart.setDragEnabled(false);
        mBarChart.setScaleEnabled(false);
        mBarChart.setClickable(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setGridBackgroundColor(ContextCompat.getColor(context, R.color.shadow));
        mBarChart.setBorderColor(ContextCompat.getColor(context, R.color.shadow));
        mBarChart.setHighlightEnabled(false);
        mBarChart.getLegend().setEnabled(false);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.warm_gray));
        xAxis.setTextSize(13);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.shadow));
        xAxis.setAxisLineWidth(0.5f);

        YAxis axisLeft = mBarChart.getAxisLeft();
        axisLeft.setLabelCount(4);
        axisLeft.setTextColor(ContextCompat.getColor(context, R.color.warm_gray));
        axisLeft.setAxisLineColor(ContextCompat.getColor(context, R.color.shadow));
        axisLeft.setGridColor(ContextCompat.getColor(context, R.color.shadow));
        axisLeft.setValueFormatter(valueFormatter);
        axisLeft.setGridLineWidth(0.5f);

        YAxis axisRight = mBarChart.getAxisRight();
        axisRight.setEnabled(false);

        updateChart();
    }

    private void updateSwitchTitle() {
        if (switchMode == NutrientType.Carbohydrates) {
            mSwitchTitleTextView.setText(getContext().getString(R.string.average_carbohydrates));
        } else {
            mSwitchTitleTextView.setText(getContext().getString(R.string.average_calories));
        }
    }

    public void setData(PeerInfo.AverageMealValue carbohydrate, PeerInfo.AverageMealValue calorie) {
        this.calorieAverages = calorie;
        this.carbohydrateAverages = carbohydrate;

        updateChart();
    }

    private void updateChart() {
        PeerInfo.AverageMealValue meals = switchMode == NutrientType.Carbohydrates ? this.carbohydrateAverages : this.calorieAverages;
        boolean isZeroData = false;
        if (meals == null) {
            // Without data a greyed-out sample chart is shown
            isZeroData = true;
            meals = createDefaultMealValue(switchMode);
        }

        // All four meal labels are always added, but an entry is created only for a non-zero value
        // and keeps its fixed x index 0 to 3. A zero meal therefore leaves an empty slot instead
        // of shifting the later bars; for example, lunch 0 gives entries at 0, 2 and 3 only.
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();

        Context context = getContext();

        labels.add(context.getString(R.string.breakfast));
        if (isNonZero(meals.getBreakfast())) {
            values.add(new BarEntry(meals.getBreakfast(), 0));
        }
        labels.add(context.getString(R.string.lunch));
        if (isNonZero(meals.getLunch())) {
            values.add(new BarEntry(meals.getLunch(), 1));
        }
        labels.add(context.getString(R.string.dinner));
        if (isNonZero(meals.getDinner())) {
            values.add(new BarEntry(meals.getDinner(), 2));
        }
        labels.add(context.getString(R.string.snack));
        if (isNonZero(meals.getSnacks())) {
            values.add(new BarEntry(meals.getSnacks(), 3));
        }
        BarDataSet dataSet = new BarDataSet(values, "DataSet");
        // 80 percent of each slot is gap, which gives narrow bars.
        dataSet.setBarSpacePercent(80);
        mNoDataTextView.setVisibility(isZeroData ? View.VISIBLE : View.GONE);
        // Sample data is drawn in the shadow colour and, below, without value labels; real data
        // uses seafoam blue.
        dataSet.setColor(isZeroData ? ContextCompat.getColor(context, R.color.shadow) : ContextCompat.getColor(context, R.color.seafoam_blue));
        List<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData barData = new BarData(labels, dataSets);
        barData.setDrawValues(!isZeroData);
        barData.setValueTypeface(Typeface.DEFAULT_BOLD);
        barData.setValueTextColor(ContextCompat.getColor(getContext(), R.color.h2_green));
        barData.setValueFormatter(valueFormatter);
        barData.setValueTextSize(14f);
        mBarChart.notifyDataSetChanged();
        mBarChart.invalidate();
        mBarChart.setData(barData);
    }

    private boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Any mode other than Calories gets the carbohydrate sample values.
     */
    private PeerInfo.AverageMealValue createDefaultMealValue(NutrientType nutrientType) {
        return
                nutrientType == NutrientType.Calories ?
                        new PeerInfo.AverageMealValue(400, 700, 600, 200)
                        : new PeerInfo.AverageMealValue(50, 70, 60, 50);

    }

    /**
     * Bound to both the title and the icon. The analytics label names the mode after the flip, so
     * switching to calories sends "calories".
     */
    @OnClick({R.id.img_switch_icon, R.id.textview_switch_title})
    public void OnClick(View view) {
        switchMode = switchMode == NutrientType.Carbohydrates ? NutrientType.Calories : NutrientType.Carbohydrates;
        if(TextUtils.isEmpty(screenName)) {
            LogUtils.logNotice("setScreenName() first for logging instrumentation");
        } else {
            Analytics.sendBasicEvent(screenName, "food_analysis_switch", switchMode ==NutrientType.Carbohydrates ? "carbs" : "calories");
        }
        // Both refreshes come after the flip, so the title and the chart show the new mode.
        updateSwitchTitle();
        updateChart();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
