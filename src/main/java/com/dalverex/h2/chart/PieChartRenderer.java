/*
 * Draws a pie chart with a legend of square swatches. The drawing method first runs the legend
 * method with calculate set to measure its height, and recomputes the centre. It then walks the
 * slices clockwise from -90 degrees, sizing each by its share of the total and labelling each
 * non-zero slice with a rounded percent. Finally it draws the legend. The legend method rewrites
 * each title's percentage to a whole number, then lays out one swatch and label per equal-width
 * column.
 */
package com.dalverex.h2.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.dalverex.h2.H2Application;

import java.util.ArrayList;
import java.util.List;

public class PieChartRenderer extends org.achartengine.a.e_2 {
	private final static float radiusFactor = 0.3f;
	private int densityDpi = H2Application.getInstance().getResources()
			.getDisplayMetrics().densityDpi;
	private boolean autoCenter = true;
	private org.achartengine.a.f_2 labelPlacer = new org.achartengine.a.f_2();
	protected float swatchSize;

	public PieChartRenderer(org.achartengine.b.a_2 dataset, org.achartengine.c.b_2 renderer) {
		super(dataset, renderer);

		// This is 30 px at 240 dpi, 20 at 160 dpi and 40 at 320 dpi.
		swatchSize = 30f * densityDpi / 240f;
	}

	@Override
	public void a(
			Canvas canvas, 
			int left,
			int top, 
			int width,
			int height, 
			Paint defaultPaint) {
		// Integer math gives 50 px at 240 dpi and 33 at 160 dpi.
		top += 50 * densityDpi / 240;
		c.c(1.5f);
		defaultPaint.setAntiAlias(c.w());
		defaultPaint.setStyle(Paint.Style.FILL);
		defaultPaint.setTextSize(c.i());

		int legendSize = a(c, height / 5, 0);
		int right = left + width;

		int sLength = b.a();
		double total = 0;
		String[] titles = new String[sLength];
		// Each slice's sweep and its percent label are its value divided by this total.
		for (int i = 0; i < sLength; i++) {
			total += b.a(i);
			titles[i] = b.b(i);
		}
		if (c.r()) {
			// calculate is true here, so this call draws nothing and only returns the legend
			// height that is subtracted for bottom.
			legendSize = a(canvas, c, titles, left, right, top,
					width, height, legendSize, defaultPaint, true);
		}
		int bottom = top + height - legendSize;
		a(c, canvas, left, top, width, height, defaultPaint, false, 0);
		float currentAngle = -90;
		// With a 600 by 800 area and a legend height of 60, bottom - top is 740 and the minimum is
		// 600. The radius is 600 * 0.3 * c.x(), which is 180 when c.x() is 1.
		int radius = (int) (Math.min(Math.abs(right - left),
				Math.abs(bottom - top)) * radiusFactor * c.x());
		// autoCenter is never changed in this class, so d and e are recomputed from the current
		// bounds on every draw.
		if (autoCenter || d == Integer.MAX_VALUE) {
			d = (left + right) / 2;
		}
		if (autoCenter || e == Integer.MAX_VALUE) {
			e = (bottom + top) / 2;
			e += 30; // fixed downward offset of the pie center
		}

		labelPlacer.a(radius, d, e);
		// When labelPlacer.a(sLength) returns false, labelPlacer.a() runs and each slice is then
		// reported to labelPlacer below.
		boolean isCompact = !labelPlacer.a(sLength);
		if (isCompact) {
			labelPlacer.a();
		}
		float rInner = radius * 0.9f;
		float rOuter = radius * 1.1f;
		RectF mArc = new RectF(d - radius, e - radius, d + radius, e
				+ radius);
		List<RectF> mArcs = new ArrayList<RectF>();
		for (int i = 0; i < sLength; i++) {
			org.achartengine.c.c_2 renderer = c.a(i);
			if (renderer.c()) {
				Shader shader = new RadialGradient(d, e, rOuter,
						renderer.d(), renderer.e(),
						Shader.TileMode.MIRROR);
				defaultPaint.setShader(shader);
			} else {
				defaultPaint.setColor(renderer.a());
			}

			// Fills the circular sector with maximized size.
			float val = (float) b.a(i);
			// This is the sweep in degrees: a value of 25 out of a total of 100 sweeps 90 degrees.
			float value = (float) (val / total * 360.0d);

			if (renderer.g()) {
				// This is the slice's middle angle turned so sin yields x and cos yields y. The
				// rectangle is pushed out a tenth of the radius along it, the slice is drawn, and
				// the rectangle is moved back so later slices use the original.
				double angle = 90 - (currentAngle + value / 2);
				angle = Math.toRadians(angle);
				float dx = (float) (radius * 0.1 * Math.sin(angle));
				float dy = (float) (radius * 0.1 * Math.cos(angle));
				mArc.offset(dx, dy);
				canvas.drawArc(mArc, currentAngle, value, true, defaultPaint);
				mArc.offset(-dx, -dy);
			} else {
				canvas.drawArc(mArc, currentAngle, value, true, defaultPaint);
			}
			// Clearing the shader makes the percent label use the flat series colour rather than
			// the gradient.
			defaultPaint.setColor(renderer.a());
			defaultPaint.setShader(null);
			// Zero-valued slices get no label. A value of 1 out of 3 formats as 33%.
			if (b.a(i) != 0) {
				String valueTxt = String
						.format("%d%%", Math.round(b
								.a(i)
								/ total * 100));
				a(canvas, valueTxt,
						c, mArcs, d, e, rInner / 2, rOuter / 2,
						currentAngle, value, left, right,
						c.h(), defaultPaint, false, true);
			}

			if (isCompact) {
				labelPlacer.a(i, val, currentAngle, value);
			}
			// Angles accumulate, so slices meet edge to edge, and with a positive total the last
			// one ends at 270 degrees.
			currentAngle += value;
		}
		// The same list is handed to every label call and emptied once all slices are done.
		mArcs.clear();
		// This second call has calculate false, so it draws the legend, and it passes the height
		// measured earlier as padding.
		a(canvas, c, titles, left, right, top, width, height,
				legendSize, defaultPaint, false);
	}

	@Override
	protected int a(Canvas canvas, org.achartengine.c.b_2 renderer,
			String[] titles, int left, int right, int y, int width, int height,
			int padding, Paint paint, boolean calculate) {
		// Starts at 32 and grows by one text-size step per wrapped row.
		float legendSize = 32;
		// Entries start no closer than 10 px to the left edge.
		if (left <= 10) {
			left = 10;
		}
		for (int i = 0; i < titles.length; i++) {
			// A percent with a comma, such as 12,50%, becomes parseable. NaN% is what a percent of
			// a zero total formats as, so it is shown as 0% instead.
			String title = titles[i].replace(",", ".");
			title = title.replace("NaN%", "0%");
			// find the percentage
			String p = title.replaceAll(".*?([\\d.]+).*", "$1");

			// The lazy prefix stops at the first run of digits and dots, so 'Low: 12.50%' yields
			// 12.50. A title with neither leaves p as the whole title, parseFloat throws, and that
			// entry stays unchanged.
			try {
				int result = (int) Math.round(Float.parseFloat(p));
				// 12.50 rounds to 13, giving 'Low: 13%'. The result is written into the caller's
				// array, so the later drawing pass sees rounded titles, which round to themselves.
				title = title.replace(p, ""+result);
				titles[i] = title;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
		}

		if (renderer.q()) {
			float currentX = left;
			float currentY = swatchSize / 2 + 5;

			paint.setTextAlign(Align.LEFT);
			paint.setTextSize(renderer.v());

			// The loop stops at the shorter of titles and renderers, and this length also sets the
			// column width below.
			for (int i = 0, length = Math.min(titles.length, renderer.c()); i < length; i++) {
				org.achartengine.c.c_2 color = renderer.a(i);
				float swatchSizePixel = swatchSize;
				if (color.f()) {
					String text = titles[i];
					if (titles.length == renderer.c()) {
						paint.setColor(color.a());
					} else {
						paint.setColor(Color.LTGRAY);
					}
					
					float textWidth = 0;
					float[] widths = new float[text.length()];
					paint.getTextWidths(text, widths);
					for (float w : widths) {
						textWidth += w;
					}
					
					float lineWidth = currentX + (textWidth + (10 + swatchSizePixel));

					// As in the measuring pass, the first entry never wraps.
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
						text = text.substring(0, availableIndex) + "...";
					}
					
					if (!calculate) {						
						a(canvas, color, currentX, currentY, i, paint);
						// The swatch uses the colour chosen above, but the label text is always
						// black.
						paint.setColor(Color.BLACK);
						a(canvas, text, currentX + swatchSizePixel + 5, currentY + 5, paint);
					}
					// Columns are equal: 4 entries across a width of 600 step by 150 px.
					currentX += width / length;

				}
			}
		}
		return Math.round(renderer.v() + legendSize);
	}

	@Override
	public void a(Canvas canvas,
			org.achartengine.c.c_2 renderer, 
			float x, float y,
			int seriesNr, Paint paint) {
		// Draws a square of side swatchSize from x to x + swatchSize, vertically centred on y.
		canvas.drawRect(x, y - swatchSize / 2, x + swatchSize, y + swatchSize
				/ 2, paint);
	}

}
