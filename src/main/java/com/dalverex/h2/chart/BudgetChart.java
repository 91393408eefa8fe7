/*
 * Builds a pie chart view that compares the counts of normal, high and low readings taken from a
 * glucose timeline. The constructor prepares a renderer with three fixed slice colours and with
 * margins and text sizes chosen by screen density. createView pairs that renderer with a
 * three-value labelled pie series and wraps both in a GraphicalView through PieChartRenderer.
 */
package com.dalverex.h2.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.fragment.graphs.data.GlucoseTimeline;
import com.dalverex.h2.util.ColorPalette;
import com.evvezo.cn.android.h2syncapp.R;

import org.achartengine.GraphicalView;
import org.achartengine.b.a_2;
import org.achartengine.c.b_2;

public class BudgetChart extends ChartBuilder {

    private GraphicalView view = null;

    /**
     * The context comes from the application singleton, so string lookups and display metrics use
     * application resources rather than an activity.
     */
    private Context context = H2Application.getInstance();

    private final GlucoseTimeline data;
    private  b_2 chart;
    public BudgetChart(GlucoseTimeline data) {
        this.data = data;
        // The renderer is built once here, and createView rebuilds it only if it is null.
        chart = buildChart();
    }

    public GraphicalView createView() {
        if(chart == null)
            chart = buildChart();
        // Each slice adds a status list's size to its matching overall list's size; for example, 4
        // normal diaries and 6 overall normal diaries give a first slice of 10, and the normal,
        // high, low order matches the colour order in buildChart.
        view = createChartView(
                context,
                buildPieSeries("Project budget", new String[]{
                        context.getString(R.string.status_normal),
                        context.getString(R.string.status_high),
                        context.getString(R.string.status_low)},
                        new double[] { data.getNormalDiaries().size() + data.getOverallNormalDiaries().size(),
                                data.getHighDiaries().size() + data.getOverallHighDiaries().size(),
                                data.getLowDiaries().size() + data.getOverallLowDiaries().size()}),
                chart);
        return view;
    }


    private b_2 buildChart() {
        // Colours are matched to slices by position, in the same order as the labels and values
        // passed in createView.
        b_2 piechart = createColorRenderer(new int[]{
                Color.parseColor("#437471"),
                Color.parseColor("#FF7916"),
                Color.parseColor("#8A73B7")});

        piechart.f(false);
        piechart.k(false);
        piechart.i(false);
        piechart.a(false);
        piechart.e(true);
        piechart.e(ColorPalette.colorWhite);
        applyDensityStyle(context,piechart);

        return piechart;
    }

    private final GraphicalView createChartView(Context context, a_2 series, b_2 renderer){
        PieChartRenderer view = new PieChartRenderer(series, renderer);
        return new GraphicalView(context,view);
    }

    /**
     * Low, medium and high density buckets get fixed text sizes, and any other density scales 24
     * by densityDpi/320; for example, a 480 dpi screen gives 480 * 24 / 320 = 36.
     */
    public void applyDensityStyle(Context context, b_2 renderer) {
        DisplayMetrics metrics =context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;

        switch (density) {

            case DisplayMetrics.DENSITY_LOW:
                renderer.a(new int[] { 40, 50, 20, 10 });// top, left, buttom, right margin
                renderer.a(13.0F);
                renderer.b(13.0F);
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                renderer.a(new int[] { 40, 50, 20, 10 });// top, left, buttom, right margin
                renderer.a(18.0F);
                renderer.b(18.0F);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                renderer.a(new int[] { 50, 50, 20, 10 });// top, left, buttom, right margin
                renderer.a(20.0F);
                renderer.b(20.0F);
                break;
            default:

                renderer.a(new int[] { 70, 90, 25, 10 });// top, left, buttom, right margin
                renderer.a(density * 24.0F / 320.0F);
                renderer.b(density * 24.0F / 320.0F);

                break;

        }
    }

}
