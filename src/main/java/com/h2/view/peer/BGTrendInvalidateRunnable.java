/*
 * Packages a redraw of the card's line chart as a Runnable; run() calls invalidate on it.
 */
package com.h2.view.peer;

class BGTrendInvalidateRunnable implements Runnable {
    final BGTrendChartCardView chartView;

    BGTrendInvalidateRunnable(BGTrendChartCardView chartView) {
        this.chartView = chartView;
    }

    @Override
    public void run() {
        chartView.mLineChart.invalidate();
    }
}
