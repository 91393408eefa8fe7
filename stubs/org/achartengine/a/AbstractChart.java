/*
 * Stand-in for AChartEngine (org.achartengine), which no registry serves, with the shortened
 * member names this app calls: AbstractChart, the base of the charts that a GraphicalView draws.
 */
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.c.b_2;
import org.achartengine.c.c_2;

public abstract class AbstractChart {

    /** Draws the chart into the area from (x, y) of the given width and height. */
    public abstract void a(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** Draws the legend and returns its height; with calculate it only measures. */
    protected abstract int a(Canvas canvas, b_2 renderer, String[] titles, int left, int right, int y,
            int width, int height, int legendSize, Paint paint, boolean calculate);

    /** Draws the legend's mark for the series at (x, y). */
    public abstract void a(Canvas canvas, c_2 renderer, float x, float y, int seriesIndex, Paint paint);

    /** Fills the area with the colour when newColor is set. */
    protected void a(b_2 renderer, Canvas canvas, int x, int y, int width, int height, Paint paint,
            boolean newColor, int color) {
        // Without newColor this stub fills nothing, whereas AChartEngine then fills with the
        // renderer's background colour if that is applied.
        if (newColor) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
    }

    /** Draws the text at (x, y), each line one text size below the one before. */
    protected void a(Canvas canvas, String text, float x, float y, Paint paint) {
        for (String line : text.split("\n")) {
            canvas.drawText(line, x, y, paint);
            y += paint.getTextSize();
        }
    }

    /** Whether a legend line this wide runs past the right edge. */
    protected boolean a(float currentWidth, b_2 renderer, int right, int width) {
        return currentWidth > (a(renderer) ? width : right);
    }

    /** Whether the chart is drawn turned on its side; charts here never are. */
    public boolean a(b_2 renderer) {
        return false;
    }

    /** The height of the legend: the renderer's, or else the default height. */
    protected int a(b_2 renderer, int defaultHeight, float extraHeight) {
        // This stub ignores extraHeight, which AChartEngine adds to the space when the legend is
        // hidden and the labels show.
        return renderer.getLegendHeight() > 0 ? renderer.getLegendHeight() : defaultHeight;
    }
}
