/*
 * Builds the glucose time series chart and its interactive view from a GlucoseTimeline. The
 * constructor builds the renderer and series labels once. createView builds six diary lists
 * (before meal, after meal, bedtime, all, high, low), draws them through GlucoseRangeRenderer in a
 * GraphicalView, and attaches the click, gesture, touch and zoom listeners. Those listeners read
 * context, data and chart directly. They call updatePagerPaging: a double tap or a zoom back to
 * the full range turns swiping of the graphs sub pager on, and zooming in turns it off.
 */
package com.dalverex.h2.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.customview.CustomViewPager;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.GraphsFragment;
import com.dalverex.h2.fragment.graphs.data.GlucoseTimeline;
import com.dalverex.h2.util.ColorPalette;
import com.dalverex.h2.util.DateUtils;
import com.h2.data.cache.MealTime;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.a.h;

@SuppressLint("SimpleDateFormat")
public class TimeSeriesChart extends ChartBuilder {

    private final int mode = 1;

    Context context;
    /**
     * The first three titles are for the before meal, after meal and bedtime series, and the
     * fourth is empty.
     */
    public String[] labels;
    final GlucoseTimeline data;
    public org.achartengine.c.d_2  chart;

    public TimeSeriesChart(Context context, GlucoseTimeline data) {
        this.data = data;
        this.context = context;
        chart = buildChart();
        Resources resources = context.getResources();
        labels = new String[]{
                resources.getString(R.string.before_meal),
                resources.getString(R.string.after_meal),
                resources.getString(R.string.bedtime),
                ""
        };
    }

    private org.achartengine.c.d_2  buildChart() {
        double maxValue = getYAxisMax(data);

        // Each entry adds one colour and one point style: three for the meal-type series, then one
        // per diary in the all, high and low lists, in that order.
        List<Integer> colors = new ArrayList<Integer>();
        List<h> pointStyles = new ArrayList<h>();
        colors.add(ColorPalette.colorTeal);
        colors.add(ColorPalette.colorTeal);
        colors.add(ColorPalette.colorTeal);
        pointStyles.add(h.CIRCLE);
        pointStyles.add(h.TRIANGLE);
        pointStyles.add(h.SQUARE);

        for (Diary d : data.getAllDiaries()) {
            colors.add(ColorPalette.colorTeal);
            pointStyles.add(h.CIRCLE);
        }
        for (Diary d : data.getHighDiaries()) {
            colors.add(ColorPalette.colorOrange);
            // A high or low diary whose status is none of the three adds a colour but no point
            // style.
            if (d.status.equals("before_meal")) {
                pointStyles.add(h.CIRCLE);
            } else if (d.status.equals("after_meal")) {
                pointStyles.add(h.TRIANGLE);
            } else if (d.status.equals("bedtime")) {
                pointStyles.add(h.SQUARE);
            }
        }
        for (Diary d : data.getLowDiaries()){
            colors.add(ColorPalette.colorPurple);
            if (d.status.equals("before_meal")) {
                pointStyles.add(h.CIRCLE);
            } else if (d.status.equals("after_meal")) {
                pointStyles.add(h.TRIANGLE);
            } else if (d.status.equals("bedtime")) {
                pointStyles.add(h.SQUARE);
            }
        }

        org.achartengine.c.d_2 renderer = createRenderer(colors, pointStyles);
        int length = renderer.c();
        // Example: with 5 diaries in the all list, series 0 to 2 and 8 onward are filled, and
        // series 3 to 7 are hollow.
        for (int i = 0; i < length; i++) {
            // the three legend series and the high/low series are filled, the overall series is not
            boolean fillPoints = i < 3 || i >= 3 + data.getAllDiaries().size();
            ((org.achartengine.c.f_2 ) renderer.a(i)).a(fillPoints);
        }

        // The x range runs from one unit before day 0 to two units after the last day index, and
        // the y range runs from just above 0 up to the computed maximum.
        applyRendererStyle(renderer, "", "", "",
                -1, data.timeline + 2, 0.000001, maxValue,
                Color.DKGRAY, Color.DKGRAY);

        renderer.u(context.getResources().getColor(R.color.graphs_fragment_bg_color)); //top&bottom axis's bg color
        renderer.r(0);
        renderer.t(11);
        renderer.d(true);
        renderer.a(Paint.Align.CENTER); //x-labels
        renderer.b(Paint.Align.RIGHT); //y-labels

        renderer.z(Color.DKGRAY);
        renderer.a(0, Color.DKGRAY);

        renderer.a(new double[] { -1, data.timeline + 2, 0.1, maxValue });
        renderer.a(true, false);
        renderer.b(true, false);
        renderer.h(true);
        renderer.g(false);
        renderer.j(true);
        renderer.f(25);


        applyDensityStyle(context,renderer);

        // The label step is timeline / labeldiv; for example, 30 days gives labels at 0, 5, ...,
        // 30, and 14 days gives a step of 2. The timeline must be at least labeldiv, since a step
        // of 0 makes the modulo throw ArithmeticException.
        int labeldiv = 6;
        if(data.timeline == 14)
            labeldiv = 7;
        for (int i = 0; i <= this.data.timeline; i++) {
            if (i % (this.data.timeline / labeldiv) == 0) {
                // Index i is timeline - i days ago, so the rightmost index, i = timeline, is 0
                // days ago.
                Date date = DateUtils.getDateDaysAgo(this.data.timeline
                        - i);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                String dateString = sdf.format(date);
                renderer.a(i, dateString);
            }
        }

        return renderer;
    }

    public GraphicalView createView(){
        List<List<Diary>> diaryList = new ArrayList<List<Diary>>();
        diaryList.add(data.getBeforeMealDiaries());
        diaryList.add(data.getAfterMealDiaries());
        diaryList.add(data.getBedtimeDiaries());
        diaryList.add(data.getAllDiaries());
        diaryList.add(data.getHighDiaries());
        diaryList.add(data.getLowDiaries());

        // Paging is turned on each time a new view is created.
        updatePagerPaging(true);
        // The y maximum is computed again from the current data and passed to
        // GlucoseRangeRenderer.
        GlucoseRangeRenderer view = new GlucoseRangeRenderer(buildSeries(labels, diaryList, data.timeline), chart, data, getYAxisMax(data));
        GraphicalView graphicalView = new GraphicalView(context,view);

        ChartPointClickListener bascicListener = new ChartPointClickListener(this, view,graphicalView );
        graphicalView.setOnClickListener(bascicListener);

        ChartGestureListener  gestureListener = new ChartGestureListener(this, graphicalView);
        GestureDetector gestureDetector = new GestureDetector(context,gestureListener);
        ChartTouchListener chartOnTouchListener = new ChartTouchListener( this,gestureDetector);
        // Because the touch listener returns false, the click listener set above still receives
        // clicks.
        graphicalView.setOnTouchListener(chartOnTouchListener);

        ChartZoomListener chartZoomListener = new ChartZoomListener(this, graphicalView);
        graphicalView.a(chartZoomListener, false, true);

        return graphicalView;
    }

    /**
     * The highest reading comes from the parameter, but the unit and user limits come from
     * this.data; createView and buildChart pass this.data, so both are the same. Example: mg/dL, a
     * highest reading of 250 and BEFORE_MEAL with beforeHigh 130 go 200 to 275, and 143 is
     * smaller, so the result is 275.
     */
    public double getYAxisMax(GlucoseTimeline data) {
        //at least 200 (11 for mmol/L), raised to 1.1 times the highest reading and the status's high limit
        double maxTop =200;
        if(this.data.getUnitType() != null && !this.data.getUnitType().isEmpty() &&this.data.getUnitType().equals("mmol/L")){
            maxTop =11;
        }

        // A null first entry means there is no reading, so only the unit floor and the status
        // limit count.
        double max = data.getMaxByStatus()[0] == null ? 0 : data.getMaxByStatus()[0].glucoseValue.floatValue();
        if(maxTop < max*1.1)
        maxTop = max*1.1;

        // Only the three meal statuses add a user limit; any other status keeps the value from the
        // unit and readings.
        if(data.status == MealTime.BEFORE_MEAL){
            if(maxTop < this.data.getUserSetting().beforeHigh*1.1)
                maxTop = this.data.getUserSetting().beforeHigh*1.1;
        }
        else  if(data.status == MealTime.AFTER_MEAL){
            if(maxTop < this.data.getUserSetting().afterHigh*1.1)
                maxTop = this.data.getUserSetting().afterHigh*1.1;
        }
        else  if(data.status == MealTime.BED_TIME){
            if(maxTop < this.data.getUserSetting().bedtimeHigh*1.1)
            maxTop = this.data.getUserSetting().bedtimeHigh*1.1;
        }
        return maxTop;

    }

    /**
     * This uses the same density buckets as BudgetChart and also sets d() and wider margins; for
     * example, 480 dpi gives 480 * 13 / 320 = 19.5 for d() and 36 for both text sizes.
     */
    public void applyDensityStyle(Context context, org.achartengine.c.d_2 mRenderer) {
        DisplayMetrics metrics =context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;

        switch (density) {

            case DisplayMetrics.DENSITY_LOW:
                mRenderer.d(7.0F);
                mRenderer.a(new int[] { 20, 50, 20, 20 });
                mRenderer.a(13.0F);
                mRenderer.b(13.0F);
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                mRenderer.d(9.0F);
                mRenderer.a(new int[] { 20, 50, 20, 20 });
                mRenderer.a(18.0F);
                mRenderer.b(18.0F);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                mRenderer.d(11.0F);
                mRenderer.a(new int[] { 20, 50, 20, 20 });
                mRenderer.a(20.0F);
                mRenderer.b(20.0F);
                break;
            default:

                mRenderer.d(density * 13.0F / 320.0F);
                mRenderer.a(new int[] { 30, 70, 25, 30 });
                mRenderer.a(24.0F * density / 320.0F);
                mRenderer.b(density * 24.0F / 320.0F);

                break;

        }
    }

    /**
     * The context must be a MainActivity. Any Exception from the cast, the lookup or the call is
     * caught and its stack trace printed instead of being thrown to the listeners.
     */
    void updatePagerPaging(boolean enable){
        try{
            ViewPager pager = (ViewPager)((MainActivity) context).findViewById(R.id.pager);
            int currentItem = pager.getCurrentItem();
            BaseFragment fragment =  ((MainActivity)context).getTabAdapter().getFragment(currentItem);
            if (fragment instanceof GraphsFragment){
                CustomViewPager cuspager =  ((GraphsFragment)fragment).getSubPager();
                // When the GraphsFragment has no sub pager yet, the call does nothing.
                if(cuspager != null)
                 cuspager.setPagingEnabled(enable);
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }

}
