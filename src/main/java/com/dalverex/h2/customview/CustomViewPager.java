/*
 * ViewPager that ignores swipes until setPagingEnabled(true) is called, and lets zoomed-in charts
 * keep horizontal drags for themselves.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalverex.h2.revamp.fragment.dashboard.RadiusBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off, touches are neither handled nor intercepted, so swipes never change
        // pages; setCurrentItem still works.
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    /**
     * Returning true tells the pager that the child can scroll and should receive the drag. A
     * zoomed-in chart claims the drag. A fully zoomed-out chart falls through to the default
     * check, and a CustomEditText is never treated as scrollable.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this) {
            if (v instanceof CustomEditText) {
                return false;
            } else if (v instanceof ScatterChart) {
                if (!((ScatterChart) v).isFullyZoomedOut()) {
                    return true;
                }
            } else if (v instanceof LineChart) {
                if (!((LineChart) v).isFullyZoomedOut()) {
                    return true;
                }
            } else if (v instanceof RadiusBarChart) {
                if (!((RadiusBarChart) v).isFullyZoomedOut()) {
                    return true;
                }
            }
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
