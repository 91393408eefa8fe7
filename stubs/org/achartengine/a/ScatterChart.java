/*
 * Stand-in for AChartEngine (org.achartengine), which no registry serves: the points chart of a
 * line chart, which draws a series' point marks.
 */
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.c.c_2;
import org.achartengine.c.d_2;
import org.achartengine.c.f_2;

public class ScatterChart {

    private final d_2 mRenderer;

    public ScatterChart(d_2 renderer) {
        mRenderer = renderer;
    }

    /** Draws the legend mark of the series, its point shape, at (x, y). */
    public void a(Canvas canvas, c_2 renderer, float x, float y, int seriesIndex, Paint paint) {
        drawPoint(canvas, (f_2) renderer, x, y, paint);
    }

    /** Draws one point in the series' colour and shape, filled or outlined. */
    public void drawPoint(Canvas canvas, f_2 renderer, float x, float y, Paint paint) {
        float size = mRenderer.getPointSize();
        paint.setColor(renderer.a());
        paint.setStyle(renderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        if (renderer.getPointStyle() == h.TRIANGLE) {
            Path triangle = new Path();
            triangle.moveTo(x, y - size);
            triangle.lineTo(x - size, y + size);
            triangle.lineTo(x + size, y + size);
            triangle.close();
            canvas.drawPath(triangle, paint);
        } else if (renderer.getPointStyle() == h.SQUARE) {
            canvas.drawRect(x - size, y - size, x + size, y + size, paint);
        } else {
            canvas.drawCircle(x, y, size, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
