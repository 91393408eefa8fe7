package com.dalverex.h2.chart;

import org.achartengine.GraphicalView;
import org.achartengine.d.f_2;
import org.achartengine.d.g;

/**
 * Keeps sub pager paging in step with zoom: off while zooming in, back on once the view is no
 * narrower than the full x range.
 */
class ChartZoomListener implements g {

    final GraphicalView view;
    final TimeSeriesChart chart;

    ChartZoomListener(TimeSeriesChart chart, GraphicalView view) {
        this.chart = chart;
        this.view = view;
    }

    @Override
    public void a() {
        chart.updatePagerPaging(true);
    }

    @Override
    public void a(f_2 zoomEvent) {
        System.out.println("is zoom in: " + zoomEvent.a());
        // A factor above 1 turns paging off.
        if(zoomEvent.b() > 1){
            chart.updatePagerPaging(false);
        }else{

            // Example: a full range of -1 to 9 (10) shown as 2 to 6 (4) gives a ratio of 2.5.
            // At or below 1, paging is re-enabled and the full range is written back as the
            // shown range before the repaint.
            double[] panLimits = chart.chart.Z();
            double shownRange = chart.chart.Q() - chart.chart.P();
            double fullRange = panLimits[1] - panLimits[0];
            double ratio = fullRange / shownRange;
            if(ratio <= 1){
                chart.updatePagerPaging(true);
                chart.chart.a(panLimits[0]);
                chart.chart.b( panLimits[1]);
                view.f();
            }
        }
    }
}
