/*
 * Draws bars as rounded columns capped by a circle marker, using each ExtendedBarEntry's level as
 * the color, and narrows highlights to a fixed column width. If the data set has more than one
 * color, each bar fills its full pixel width with the circle centered on its top edge. With one
 * color, each bar is a 13 dp column: right-aligned for entries labelled "before", which also get a
 * rounded pill near the top of the content area showing a delta value, and left-aligned otherwise.
 * In both layouts a "before" marker has a white inner disc, and any other marker has a thin white
 * ring.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.H2Utils;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * custom renderer to draw mark on chart.
 */
public class MarkedBarChartRenderer extends BarChartRenderer {

	public MarkedBarChartRenderer(BarDataProvider chart, ChartAnimator animator,
			ViewPortHandler viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}
	
	/**
	 * After feed and pointValuesToPixel, the buffer holds four pixel floats per bar (left, top,
	 * right, bottom), so bar j maps to entry j / 4.
	 */
	protected void drawDataSet(Canvas c, BarDataSet dataSet, int index) {

	    Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

	    mShadowPaint.setColor(dataSet.getBarShadowColor());

	    float phaseX = mAnimator.getPhaseX();
	    float phaseY = mAnimator.getPhaseY();

	    List<BarEntry> entries = dataSet.getYVals();

	    BarBuffer buffer = mBarBuffers[index];
	    // The animator phases are applied while feeding, so bar heights follow the running
	    // animation.
	    buffer.setPhases(phaseX, phaseY);
	    buffer.setBarSpace(dataSet.getBarSpace());
	    buffer.setDataSet(index);
	    buffer.setInverted(mChart.isInverted(dataSet
	            .getAxisDependency()));

	    buffer.feed(entries);

	    trans.pointValuesToPixel(buffer.buffer);

	    if (dataSet.getColors().size() > 1) {

	        for (int j = 0; j < buffer.size(); j += 4) {

	            // Bars are visited left to right: those ending before the viewport are skipped,
	            // and the first one starting past its right edge ends the loop.
	            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
	                continue;

	            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
	                break;
	            int level = 0;
	            BarEntry barEntry = entries.get(j / 4);
	            // Plain BarEntry objects keep level 0, which as an ARGB color is fully
	            // transparent.
	            if (barEntry instanceof ExtendedBarEntry) {
	                level = ((ExtendedBarEntry)barEntry).getLevel();
	            }
	            if (mChart.isDrawBarShadowEnabled()) {
	                c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(),
	                        buffer.buffer[j + 2],
	                        mViewPortHandler.contentBottom(), mShadowPaint);
	            }

	            float diameter = (float)(buffer.buffer[j + 2] - buffer.buffer[j]);
	            float radius = diameter / 2;
	            mRenderPaint.setColor(level);
	            // The rectangle stops one radius short of the bar's bottom edge, and the marker
	            // circle, half the bar width in radius, is centered on the top edge.
	            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1],
	                    buffer.buffer[j + 2], buffer.buffer[j + 3] - radius, mRenderPaint);
	            RectF oval = new RectF(buffer.buffer[j], buffer.buffer[j + 1],
	            		buffer.buffer[j + 2], buffer.buffer[j + 3]);
	            Paint paint = new Paint();
	            paint.setAntiAlias(true);
	            BarEntry entry = entries.get(j / 4);
	            // The cast is unconditional, so every entry in the set must be an ExtendedBarEntry
	            // with a non-null label.
	            ExtendedBarEntry erEntry = (ExtendedBarEntry) entry;
	            // "before" markers get a colored disc with a white disc 4 px smaller inside it;
	            // all other markers get a colored disc with a 2 px white ring at that smaller
	            // radius.
	            if (erEntry.getLabel().equals("before")) {
	            	paint.setStyle(Style.FILL);
	                paint.setColor(level);
	                c.drawCircle(buffer.buffer[j] + radius, buffer.buffer[j + 1], radius, paint);    		
	                
	                paint.setStyle(Style.FILL);
	                paint.setStrokeWidth(2);
	                paint.setColor(Color.WHITE);
	                c.drawCircle(buffer.buffer[j] + radius, buffer.buffer[j + 1], radius - 4, paint);
	            } else {
	                paint.setStyle(Style.FILL);
	                paint.setColor(level);
	                c.drawCircle(buffer.buffer[j] + radius, buffer.buffer[j + 1], radius, paint);    		
	                paint.setStyle(Style.STROKE);
	                paint.setStrokeWidth(2);
	                paint.setColor(Color.WHITE);
	                c.drawCircle(buffer.buffer[j] + radius, buffer.buffer[j + 1], radius - 4, paint);
	            }


	        }
	        
	    } else {

	        for (int j = 0; j < buffer.size(); j += 4) {

	            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
	                continue;

	            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
	                break;

	            int level = 0;
	            BarEntry barEntry = entries.get(j / 4);
	            if (barEntry instanceof ExtendedBarEntry) {
	                level = ((ExtendedBarEntry)barEntry).getLevel();
	            }

	            if (mChart.isDrawBarShadowEnabled()) {
	                c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(),
	                        buffer.buffer[j + 2],
	                        mViewPortHandler.contentBottom(), mShadowPaint);
	            }

	            mRenderPaint.setColor(level);
	            // This branch ignores the buffered bar width and uses a fixed 13 dp diameter: at a
	            // density of 2 that is 26 px, giving a radius of 13 px.
	            float diameterDp = 13;
	            float paddingDp = 5;
	            float diameter = H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), (int)diameterDp);
	            float padding = H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), (int)paddingDp);
	            float radius = diameter / 2;
	            
	            Paint paint = new Paint();
	            paint.setAntiAlias(true);
	            BarEntry entry = entries.get(j / 4);
	            ExtendedBarEntry erEntry = (ExtendedBarEntry) entry;
	            if (erEntry.getLabel().equals("before")) {
	            	
	            	
	                // The column ends at the bar's right edge and starts one radius below the bar
	                // top, so the circle, whose top touches the bar top, caps it.
	                c.drawRect(buffer.buffer[j + 2] - diameter, buffer.buffer[j + 1] + radius , buffer.buffer[j + 2],
	                        buffer.buffer[j + 3], mRenderPaint);
		            paint.setStyle(Style.FILL);
		            paint.setColor(level);
	                c.drawCircle(buffer.buffer[j + 2] - diameter + radius, buffer.buffer[j + 1] + radius, radius, paint);    		
	                paint.setStyle(Style.FILL);
	                paint.setStrokeWidth(2);
	                paint.setColor(Color.WHITE);
	                c.drawCircle(buffer.buffer[j + 2] - diameter + radius, buffer.buffer[j + 1] + radius, radius - 4, paint);	            	
	                
					float weightDiff = erEntry.getValue();
					int weightDiffColor = erEntry.getColor();
					// The pill runs from one radius left of the column to four radii plus the
					// set's bar space past the bar's right edge, and from 2 px to three radii
					// below the content top; with a 13 px radius it is 37 px tall.
					RectF container = new RectF(buffer.buffer[j + 2] - diameter - radius, mViewPortHandler.contentTop() + 2,  buffer.buffer[j + 2] + 4.0f * radius + dataSet.getBarSpace(), mViewPortHandler.contentTop() + 3.0f * radius);
					paint.setStyle(Style.FILL);
					paint.setColor(weightDiffColor);
		            // A corner radius of half the height makes both ends fully round.
		            c.drawRoundRect(container, (container.bottom - container.top) / 2, (container.bottom - container.top) / 2, paint); 
		            
		            Paint textPainter = new Paint();
		            textPainter.setColor(Color.WHITE);
		            textPainter.setAntiAlias(true);
		            
		            // Text size is 1.8 radii truncated to an int, so a 13 px radius gives 23 px
		            // text.
		            int fontSize = (int)(radius * 1.8);
		            textPainter.setTextSize(fontSize);
		            
		            String weightDiffHelper = "\u0394 " + H2Utils.formatTrimmedDecimal(weightDiff);
		            float labelWidth = textPainter.measureText(weightDiffHelper);
		            // ascent is negative, so subtracting half of ascent plus descent from the
		            // pill's center puts the middle of the text on it; the x offset centers the
		            // measured label width.
		            int height = (int) (container.centerY() - (textPainter.descent() + textPainter.ascent()) / 2) ;
					c.drawText(weightDiffHelper, container.left +  (container.right - container.left - labelWidth) / 2, height, textPainter);
	            } else {
	                // Other entries use the same column size aligned to the bar's left edge, with
	                // no pill.
	                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1] + radius , buffer.buffer[j] + diameter,
	                        buffer.buffer[j + 3], mRenderPaint);
		            paint.setStyle(Style.FILL);
		            paint.setColor(level);
	                c.drawCircle(buffer.buffer[j] + radius, buffer.buffer[j + 1] + radius, radius, paint);    		
	                paint.setStyle(Style.STROKE);
	                paint.setStrokeWidth(2);
	                paint.setColor(Color.WHITE);
	                c.drawCircle(buffer.buffer[j] + radius, buffer.buffer[j + 1] + radius, radius - 4, paint);
	            }

	            
	        }
	    }
	    
	}
	
	@Override
	public void drawHighlighted(Canvas c, Highlight[] indices) {

	    BarData barData = mChart.getBarData();

	    for (int i = 0; i < indices.length; i++) {

	        int xIndex = indices[i].getXIndex();
	        int dataSetIndex = indices[i].getDataSetIndex();

	        BarDataSet set = barData.getDataSetByIndex(dataSetIndex);

	        if (set == null)
	            continue;

	        mHighlightPaint.setColor(set.getHighLightColor());
	        mHighlightPaint.setAlpha(set.getHighLightAlpha());

	        // check outofbounds
	        if (xIndex < mChart.getBarData().getYValCount()
	                && xIndex >= 0
	                && xIndex < mChart.getXChartMax()
	                * mAnimator.getPhaseX()
	                / barData.getDataSetCount()) {

	            // Reached only when xIndex is a valid, non-negative index below xChartMax scaled
	            // by the x phase and divided by the data set count, so bars not yet revealed by an
	            // x animation are not highlighted.
	            BarEntry e = mChart.getBarData().getDataSetByIndex(dataSetIndex)
	                    .getEntryForXIndex(xIndex);

	            if (e == null)
	                continue;

	            float groupspace = barData.getGroupSpace();

	            float barspaceHalf = set.getBarSpace() / 2f;

	            boolean isStack = indices[i].getStackIndex() >= 0;

	            // Grouped-bar position in value space: with one data set, set index 0, group space
	            // 0.8 and xIndex 2, x = 2 + 0 + 0.4 + 1.6 = 4.0.
	            float x = xIndex
	                    * barData.getDataSetCount() + dataSetIndex
	                    + groupspace
	                    / 2f + groupspace * xIndex;

	            // For a stacked highlight, y is the top of the chosen segment, its own value plus
	            // the sum of the segments below it.
	            float y = isStack ? e.getVals()[indices[i]
	                    .getStackIndex()] + e.getBelowSum(indices[i].getStackIndex()) : e
	                    .getVal();

	            prepareBarHighlight(x, y, barspaceHalf, isStack ? e
	                    .getBelowSum(indices[i].getStackIndex()) : 0f,
	                    mChart.getTransformer(set.getAxisDependency()));

	            // prepareBarHighlight leaves mBarRect in pixels; its right edge is then reset to
	            // 13 dp past its left, the same width as the single-color columns.
	            mBarRect.right = mBarRect.left + H2Utils.dpToPx(H2Application.getInstance().getApplicationContext(), (int)13);
	            c.drawRect(mBarRect, mHighlightPaint);
	            
	            if (mChart.isDrawHighlightArrowEnabled()) {
	                // Alpha is set again from the data set at the start of every highlight, so
	                // forcing it opaque here affects only this arrow.
	                mHighlightPaint.setAlpha(255);

	                // distance between highlight arrow and bar
	                float offsetY = mAnimator.getPhaseY() * 0.07f;

	                Path arrow = new Path();
	                // The arrow is a triangle in value space, with its tip at x + 0.5 and its base
	                // from x + 0.2 to x + 0.8, at offsets that scale with the y phase; it is
	                // converted to pixels before drawing.
	                arrow.moveTo(x + 0.5f, y + offsetY * 0.3f);
	                arrow.lineTo(x + 0.2f, y + offsetY);
	                arrow.lineTo(x + 0.8f, y + offsetY);
	                mChart.getTransformer(set.getAxisDependency())
	                        .pathValueToPixel(arrow);

	                c.drawPath(arrow, mHighlightPaint);
	            }
	        }
	    }
	}

	
}
