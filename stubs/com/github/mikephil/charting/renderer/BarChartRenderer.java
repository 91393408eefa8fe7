/*
 * Stand-in for MPAndroidChart 2.0.x: draws the bars of a bar chart in their data set's colours,
 * their values, and the selected bars.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.BarDataProvider;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChartRenderer {

    protected BarDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint;
    protected Paint mHighlightPaint;
    protected Paint mShadowPaint;
    protected Paint mValuePaint;
    protected RectF mBarRect = new RectF();
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Makes one buffer for each data set of the chart's current data. */
    public void initBuffers() {
        BarData data = mChart.getBarData();
        mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            mBarBuffers[i] = new BarBuffer(data.getDataSetByIndex(i).getEntryCount() * 4,
                    data.getGroupSpace(), data.getDataSetCount());
        }
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        for (int i = 0; i < data.getDataSetCount() && i < mBarBuffers.length; i++) {
            drawDataSet(c, data.getDataSetByIndex(i), i);
        }
    }

    /** Fills the buffer of the data set with its bars in pixels. */
    protected BarBuffer feedBuffer(BarDataSet dataSet, int index) {
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setBarSpace(dataSet.getBarSpace());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.feed(dataSet.getYVals());
        mChart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(buffer.buffer);
        return buffer;
    }

    protected void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
        BarBuffer buffer = feedBuffer(dataSet, index);
        mShadowPaint.setColor(dataSet.getBarShadowColor());
        // Every bar is drawn here, even off screen; MPAndroidChart skips bars left of the content
        // area and stops at the first one right of it.
        for (int j = 0; j < buffer.size(); j += 4) {
            if (mChart.isDrawBarShadowEnabled()) {
                c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2],
                        mViewPortHandler.contentBottom(), mShadowPaint);
            }
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                    buffer.buffer[j + 3], mRenderPaint);
        }
    }

    /** Writes each value above its bar, or just inside its top. */
    public void drawValues(Canvas c) {
        // Values are always written here, unlike MPAndroidChart, which writes them only while the
        // entry count stays below the chart's maximum visible count times the x scale.
        BarData data = mChart.getBarData();
        for (int i = 0; i < data.getDataSetCount() && i < mBarBuffers.length; i++) {
            BarDataSet dataSet = data.getDataSetByIndex(i);
            if (!dataSet.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(dataSet.getValueTextColor());
            mValuePaint.setTextSize(Utils.convertDpToPixel(dataSet.getValueTextSize()));
            mValuePaint.setTypeface(dataSet.getValueTypeface());
            float offset = Utils.convertDpToPixel(4f);
            float textHeight = Utils.calcTextHeight(mValuePaint);
            BarBuffer buffer = feedBuffer(dataSet, i);
            List<BarEntry> entries = dataSet.getYVals();
            for (int j = 0; j < buffer.size(); j += 4) {
                float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f;
                if (!mViewPortHandler.isInBoundsX(x)) {
                    continue;
                }
                float value = entries.get(j / 4).getVal();
                String text = dataSet.getValueFormatter() != null
                        ? dataSet.getValueFormatter().getFormattedValue(value) : Utils.formatNumber(value);
                // Negative values get the same offset as positive ones here; MPAndroidChart writes
                // them beyond the bar's lower end and swaps the sides on an inverted axis.
                float y = mChart.isDrawValueAboveBarEnabled() ? buffer.buffer[j + 1] - offset
                        : buffer.buffer[j + 1] + offset + textHeight;
                c.drawText(text, x, y, mValuePaint);
            }
        }
    }

    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        for (Highlight h : indices) {
            BarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            BarEntry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
            if (e == null) {
                continue;
            }
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            float x = BarBuffer.barCenter(h.getXIndex(), h.getDataSetIndex(), data.getDataSetCount(),
                    data.getGroupSpace());
            prepareBarHighlight(x, e.getVal(), set.getBarSpace() / 2f, 0f,
                    mChart.getTransformer(set.getAxisDependency()));
            // No arrow is drawn here even when the provider's highlight arrow is enabled, unlike
            // MPAndroidChart.
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }

    /** Sets mBarRect to the pixels of the bar centred at x from the value from to y. */
    protected void prepareBarHighlight(float x, float y, float barspaceHalf, float from, Transformer trans) {
        mBarRect.set(x - 0.5f + barspaceHalf, y * mAnimator.getPhaseY(), x + 0.5f - barspaceHalf,
                from * mAnimator.getPhaseY());
        trans.rectValueToPixel(mBarRect);
    }
}
