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

            // Example: a full range of -1 to 9 (10) and current limits of 2 to 6 give a ratio of
            // 0.4. At or below 1, paging is re-enabled and the current limits are written back
            // before the repaint.
            double[] limt = chart.chart.Z();
            double mxRange = chart.chart.Q() - chart.chart.P();
            double currentRange = limt[1] - limt[0];
            double ratio = currentRange / mxRange;
            if(ratio <= 1){
                chart.updatePagerPaging(true);
                chart.chart.a(limt[0]);
                chart.chart.b( limt[1]);
                view.f();
            }
        }
    }
}
