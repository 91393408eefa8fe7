/*
 * On a click on the chart, looks up the diary at the selected point and opens a quick view popup
 * with its value and unit, its local recording time and an icon for its meal status. The popup
 * gets a QuickViewActionListener bound to that diary, and the tap is logged.
 */
package com.dalverex.h2.chart;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DateTimeUtils;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Date;
import java.util.TimeZone;

import net.a.a.a_2;
import net.a.a.d_2;

import org.achartengine.GraphicalView;
import org.achartengine.b.c_2;

class ChartPointClickListener implements View.OnClickListener {

    final GraphicalView view;
    final GlucoseRangeRenderer renderer;
    final TimeSeriesChart chart;

    ChartPointClickListener(TimeSeriesChart chart, GlucoseRangeRenderer lchart, GraphicalView lview) {
        this.chart = chart;
        this.renderer = lchart;
        this.view = lview;
    }

    @Override
    public void onClick(View v) {
            // The two coordinates are truncated to ints and later used as the popup position in
            // quickView.a(v, ...).
            double[] xy = renderer.a(view.a(0));
            int x = (int) xy[0];
            int y = (int) xy[1];
            c_2 point = view.a();
            // When no point is selected, the click does nothing.
            if (point != null) {
                Diary diary = chart.data.getDiaryAt(point.a(), point.b());

                Drawable icon;
                // Any status other than the three named ones, null included, gets the generic
                // btn_status icon.
                if (diary.status != null && diary.status.equals("before_meal")) {
                    icon = chart.context.getResources().getDrawable(R.drawable.beforemeal_tag_o);
                } else if (diary.status != null && diary.status.equals("after_meal")) {
                    icon = chart.context.getResources().getDrawable(R.drawable.aftermeal_tag_o);
                } else if (diary.status != null && diary.status.equals("bedtime")) {
                    icon = chart.context.getResources().getDrawable(R.drawable.bedtime_tag_o);
                } else {
                    icon = chart.context.getResources().getDrawable(R.drawable.btn_status);
                }

                // The offset is in minutes, and without one the device's raw offset is negated;
                // for example, a UTC+8 device gives -480, so recordedAt is moved forward 8 hours
                // before being formatted as UTC.
                long toffset = diary.tzOffset != null ? diary.tzOffset : -TimeZone.getDefault().getRawOffset() / (60 * 1000);
                Date custom = DateTimeUtils.addMillis(diary.recordedAt, -1 * toffset * 60 * 1000);
                // Action id 1 is the only id QuickViewActionListener acts on.
                a_2 action = new a_2(1, chart.data.formatGlucose(diary) + diary.unit,DateTimeUtils.formatUtcDateTime(custom), icon);

                d_2 quickView = new d_2(chart.context);
                quickView.a(action);
                QuickViewActionListener qaListener = new QuickViewActionListener(this, quickView, diary);
                quickView.a(qaListener);
                quickView.a(v, new int[]{x, y});

                Analytics.logEventLegacy(chart.context, "Graphs", Analytics.userAction, Analytics.tap, "timeseries_reading_quickview", null);
            }
    }
}
