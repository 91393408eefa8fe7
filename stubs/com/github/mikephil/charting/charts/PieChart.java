/*
 * Stand-in for MPAndroidChart 2.0.x: a pie chart. The slices of the first data set go clockwise
 * from the top in their colours, with their values written on them; a tapped slice is selected,
 * moves out of the pie and is handed to the selection listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private static final float START_ANGLE = 270f;

    private boolean mDrawHole;
    private boolean mUsePercentValues;
    private float mTotal;
    private Paint mSlicePaint;
    private Paint mValuePaint;
    private RectF mCircleBox;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawHole = true;
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mCircleBox = new RectF();
        GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A second tap on the slice that is already selected keeps it selected here, while
                // MPAndroidChart clears the selection on such a tap.
                highlightTouch(getHighlightByTouchPoint(e.getX(), e.getY()));
                return true;
            }
        });
        mChartTouchListener = (view, event) -> detector.onTouchEvent(event) || true;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** This stand-in never rotates the pie. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Writes each slice's share of the total in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    @Override
    protected void calcMinMax() {
        PieDataSet set = mData.getDataSetByIndex(0);
        mTotal = set == null ? 0f : set.getYValueSum();
    }

    private List<Entry> getSlices() {
        return mData.getDataSetByIndex(0).getYVals();
    }

    private float getSweep(Entry e) {
        return mTotal == 0f ? 0f : Math.abs(e.getVal()) / mTotal * 360f;
    }

    /** The slice under the pixel, by its angle from the top and its distance from the centre. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSetCount() == 0) {
            return null;
        }
        updateCircleBox();
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        if (Math.hypot(dx, dy) > mCircleBox.width() / 2f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - START_ANGLE) % 360f + 360f) % 360f;
        float end = 0f;
        for (Entry e : getSlices()) {
            end += getSweep(e);
            if (angle < end) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    /** Centres the pie in the view, leaving room for a selected slice to move out. */
    private void updateCircleBox() {
        float radius = Math.max(0f, Math.min(getWidth(), getHeight()) / 2f
                - mData.getDataSetByIndex(0).getSelectionShift());
        mCircleBox.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius,
                getHeight() / 2f + radius);
    }

    @Override
    protected void drawChart(Canvas c) {
        PieDataSet set = mData.getDataSetByIndex(0);
        List<Entry> slices = getSlices();
        updateCircleBox();
        float radius = mCircleBox.width() / 2f;
        float angle = START_ANGLE;
        for (int j = 0; j < slices.size(); j++) {
            float sweep = getSweep(slices.get(j)) * mAnimator.getPhaseY();
            RectF box = new RectF(mCircleBox);
            if (mHighlightEnabled && isSelected(slices.get(j).getXIndex())) {
                double middle = Math.toRadians(angle + sweep / 2f);
                box.offset((float) Math.cos(middle) * set.getSelectionShift(),
                        (float) Math.sin(middle) * set.getSelectionShift());
            }
            mSlicePaint.setColor(set.getColor(j));
            c.drawArc(box, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        // Only a white hole at half the radius is drawn; by default MPAndroidChart also draws a
        // translucent ring around the hole, and this stub leaves that ring out.
        if (mDrawHole) {
            mSlicePaint.setColor(Color.WHITE);
            c.drawCircle(mCircleBox.centerX(), mCircleBox.centerY(), radius / 2f, mSlicePaint);
        }
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        mValuePaint.setTypeface(set.getValueTypeface());
        float textRadius = mDrawHole ? radius * 0.75f : radius * 0.6f;
        // Only the values are written on the slices; by default MPAndroidChart also writes each
        // slice's x label.
        angle = START_ANGLE;
        for (Entry e : slices) {
            float sweep = getSweep(e) * mAnimator.getPhaseY();
            double middle = Math.toRadians(angle + sweep / 2f);
            float value = mUsePercentValues && mTotal != 0f ? e.getVal() / mTotal * 100f : e.getVal();
            String text = set.getValueFormatter() != null
                    ? set.getValueFormatter().getFormattedValue(value) : Utils.formatNumber(value);
            c.drawText(text, mCircleBox.centerX() + (float) Math.cos(middle) * textRadius,
                    mCircleBox.centerY() + (float) Math.sin(middle) * textRadius, mValuePaint);
            angle += sweep;
        }
    }

    private boolean isSelected(int xIndex) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getXIndex() == xIndex) {
                return true;
            }
        }
        return false;
    }
}
