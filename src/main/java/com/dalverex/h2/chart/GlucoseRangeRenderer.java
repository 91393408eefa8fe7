/*
 * Draws a glucose chart with high and low limit bands for the user's setting, plus its own legend.
 * The drawing method moves the top down by a density-scaled margin and picks the user setting. For
 * the timeline's meal status, it maps the limits to pixel offsets with peach for the high band and
 * light blue for the low band. It then hands off to the base drawing with a taller bottom. The
 * legend method handles the first three series only, placed in fixed columns under a date-range
 * heading.
 */
package com.dalverex.h2.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.fragment.graphs.data.GlucoseTimeline;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.ColorPalette;

public class GlucoseRangeRenderer extends org.achartengine.a.c_2 {
	private final GlucoseTimeline graphConfig;
	private int densityDpi = H2Application.getInstance().getResources()
			.getDisplayMetrics().densityDpi;
	protected float margin;
	private double maxValue;

	public GlucoseRangeRenderer(org.achartengine.b.d_2 dataset, org.achartengine.c.d_2 renderer,
			GlucoseTimeline graphConfig, double maxValue) {
		super(dataset, renderer);
		this.graphConfig = graphConfig;
		this.maxValue = maxValue;

		// This is 20 px at 240 dpi, scaled by screen density: 10 at 120 dpi and about 26.7 at 320
		// dpi.
		margin = 20f * densityDpi / 240f;
	}

	@Override
	public void a(Canvas canvas, int left, int top, int right, int bottom, Paint paint) {
		
		//Adjust top based on margin
		top += margin;
		
		int startPoint = top + c.H()[0];		
		// In integer math, 50 * densityDpi / 240 adds 50 px at 240 dpi and 100 at 480 dpi. At 160
		// dpi, 8000 / 240 truncates to 33.
		int loopBottom = bottom + 50 * densityDpi / 240;		
		int legendSize = a(c, loopBottom / 5, c.O());		
		// Glucose values are mapped to pixels over this height: loopBottom less entries 0 and 2 of
		// c.H() and less the legend height.
		int labelSize = loopBottom - c.H()[0] - c.H()[2] - legendSize;


		UserSetting setting = graphConfig.getUserSetting();

		// without a usable setting of this timeline, fall back to the app-wide one
		if (setting == null || graphConfig.isCurrentUser()) {
			// This branch is also taken for the current user, even when the timeline carries its
			// own setting.
			setting = AppPreferences.getUserSetting();
		}		
		
		a(c, canvas, left, startPoint, right, labelSize, paint, true, -1);

		// Only the three meal statuses get limit offsets; any other status skips them entirely.
		switch (graphConfig.status) {
		case BEFORE_MEAL:
			// (maxValue - limit) * labelSize / maxValue is the pixel offset of a
			// limit below startPoint: the high band ends there and the low band
			// starts there.
			double beforeUpPixels = (maxValue - setting.beforeHigh)
					* labelSize / maxValue;
			// With maxValue 300, labelSize 460 and beforeLow 70, the offset is (300 - 70) * 460 /
			// 300 ≈ 352.7, truncated to 352. A beforeHigh of 130 gives ≈ 260.7.
			double beforeDownPixels = (maxValue - setting.beforeLow)
					* labelSize / maxValue;

			a(c, canvas, left, startPoint, right,
					(int) beforeUpPixels, paint, true,
					ColorPalette.colorPeach);
			// The low offset is added to startPoint before casting, so the fraction is dropped
			// after the sum, not before.
			a(c, canvas, left, (int) (beforeDownPixels
					+ startPoint), right, loopBottom, paint, true,
					ColorPalette.colorLightBlue);
			break;
		case AFTER_MEAL:
			// This uses the same mapping as BEFORE_MEAL, with the after-meal limits.
			double afterUpPixels = (maxValue - setting.afterHigh) * labelSize / maxValue;
			double afterDownPixels = (maxValue - setting.afterLow) * labelSize / maxValue;

			a(c, canvas, left, startPoint, right, (int) afterUpPixels, 
					paint, true, ColorPalette.colorPeach);

			a(c, canvas, left, 
					(int) (afterDownPixels + startPoint), right,
					loopBottom, paint, true, ColorPalette.colorLightBlue);
			break;
		case BED_TIME:
			double bedTimeUpPixels = (maxValue - setting.bedtimeHigh) * labelSize / maxValue;
			double bedTimeDownPixels = (maxValue - setting.bedtimeLow) * labelSize / maxValue;

			a(c, canvas, left, startPoint, right, (int) bedTimeUpPixels, 
					paint, true, ColorPalette.colorPeach);

			a(c, canvas, left, 
					(int) (bedTimeDownPixels + startPoint),	right,
					loopBottom, paint, true, ColorPalette.colorLightBlue);
			break;
		default:
			break;
		}
		
		// This call gets top plus margin rather than startPoint, and loopBottom in place of
		// bottom, so it shares the extended bottom passed for the low band.
		super.a(canvas, left, top, right, loopBottom, paint);
	}

	@Override
	protected int a(Canvas canvas, org.achartengine.c.b_2 renderer,
			String[] titles, int left, int right, int y, int width, int height,
			int padding, Paint paint, boolean calculate) {
		// Starts at 32 and grows by one text-size step per wrapped row.
		float legendSize = 32;
		float maxWidth = width / 5;

		// Fixed at three, so titles needs at least three entries whenever those series are
		// visible.
		int totalSeries = 3;
		if (renderer.q()) {
			float currentX = maxWidth;
			float currentY = margin / 2 + 5;

			paint.setColor(Color.DKGRAY);
			paint.setTextAlign(Align.LEFT);
			paint.setTextSize(renderer.v());

			// timeline title above the legend
			a(canvas, graphConfig.getDateRangeLabel(), 20f, currentY + 10, paint);

			for (int i = 0; i < totalSeries; i++) {
				org.achartengine.c.c_2 color = renderer.a(i);
				float swatchSizePixel = margin;
				if (color.f()) {
					String text = titles[i];
					if (titles.length == renderer.c()) {
						paint.setColor(color.a());
					} else {
						paint.setColor(Color.RED);
					}
					
					float textWidth = 0;
					float[] widths = new float[text.length()];
					paint.getTextWidths(text, widths);
					for (float w : widths) {
						textWidth += w;
					}
					
					// The needed width is the current column plus the swatch, 10 px of spacing and
					// the measured text.
					float lineWidth = currentX + (textWidth + (10 + swatchSizePixel));
					// The first entry never wraps. Later ones restart at left on a new row when
					// a(lineWidth, ...) holds.
					if (i > 0 && a(lineWidth, renderer, right, width)) {										
						currentX = left;
						currentY += renderer.v();
						legendSize += renderer.v();
						lineWidth = currentX + (textWidth + (10 + swatchSizePixel));
					}				
					
					if (a(lineWidth, renderer, right, width)) {	

						float availableWidth = (right - currentX - swatchSizePixel - 10);
						if(a(renderer)){
							availableWidth = (width - currentX - swatchSizePixel - 10);
						}
						int availableIndex = paint.breakText(text, true,
								availableWidth, widths);
						// breakText returns how many characters fit in availableWidth, and the
						// rest are replaced by an ellipsis.
						text = text.substring(0, availableIndex) + "...";
					}
					
					// When calculate is true nothing is drawn, but currentY and legendSize still
					// advance, so this same loop measures the legend height.
					if (!calculate) {
						a(canvas, color, currentX, currentY, i, paint);
						a(canvas, text, currentX + swatchSizePixel + 5, currentY + 5, paint);
					}
					
					// The first column sits a fifth of the width in, and columns step by a third
					// of the other four fifths. With width 600, x starts at 120 and steps by 160.
					currentX += (width * 4/5) / 3;
				}
			}
		}
		// For example, a text size of 20 with one wrap gives legendSize 52, and the method returns
		// 72.
		return Math.round(renderer.v() + legendSize);
	}

	@Override
	public void a(Canvas canvas,
			org.achartengine.c.c_2 r, 
			float x, 
			float y,
			int seriesNr, Paint paint) {
		// Delegates to the base point drawing, shifted 5 px right, only when a(r) holds.
		if (a(r)) {
			super.a().a(canvas, r, x + 5, y, seriesNr, paint);
		}
	}

}
