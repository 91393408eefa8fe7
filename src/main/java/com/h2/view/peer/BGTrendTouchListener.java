/*
 * Reacts to chart drags by sending a scroll analytics event for the screen, keeping its state
 * between calls in the chart view's shared selectedPosition field.
 */
package com.h2.view.peer;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.dalverex.h2.Analytics;
import com.h2.util.LogUtils;
import com.h2.view.listener.EmptyChartGestureListener;

class BGTrendTouchListener extends EmptyChartGestureListener {
    final BGTrendChartCardView chartView;

    BGTrendTouchListener(BGTrendChartCardView chartView) {
        this.chartView = chartView;
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        super.onChartTranslate(me, dX, dY);
        if (TextUtils.isEmpty(chartView.screenName))
            LogUtils.logNotice("setScreenName() first for logging instrumentation");
        else {
            // selectedPosition holds -1 or a stored tool type. For example, from -1 a drag with
            // tool type 1 stores 1, and later drags with 1 do nothing. A drag with a different
            // type sends the event and resets the field to -1.
            try {
                // Only send -1 -> getToolType
                if ((chartView.selectedPosition == -1) && (me.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN))
                    return;
                else if (chartView.selectedPosition < 0)
                    chartView.selectedPosition = me.getToolType(0);
                else if ((chartView.selectedPosition >= 0) && (chartView.selectedPosition != me.getToolType(0))) {
                    Analytics.sendBasicEvent(chartView.screenName, Analytics.scroll, "bg_trends");
                    chartView.selectedPosition = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
