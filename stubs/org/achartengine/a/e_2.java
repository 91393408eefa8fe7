/*
 * Stand-in for AChartEngine (org.achartengine), which no registry serves, under the shortened
 * names this app calls it by: PieChart, the slices of a CategorySeries. The app's subclass draws
 * the pie; this keeps the series, the renderer and the centre, and draws slice labels.
 */
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.b.a_2;
import org.achartengine.c.b_2;

import java.util.List;

public abstract class e_2 extends AbstractChart {

    /** The slices. */
    protected a_2 b;
    /** How they are drawn. */
    protected b_2 c;
    /** The centre of the pie; Integer.MAX_VALUE until it is placed. */
    protected int d = Integer.MAX_VALUE;
    protected int e = Integer.MAX_VALUE;

    public e_2(a_2 dataset, b_2 renderer) {
        b = dataset;
        c = renderer;
    }

    /**
     * Writes the label of the slice from currentAngle over angle degrees, between the two radii
     * from the centre, moved down past labels already written there and kept between left and
     * right. With line, a line joins the radii and the label sits at the outer one. Without
     * display the label only takes its place.
     */
    protected void a(Canvas canvas, String labelText, b_2 renderer, List<RectF> prevLabelsBounds,
            int centerX, int centerY, float shortRadius, float longRadius, float currentAngle, float angle,
            int left, int right, int color, Paint paint, boolean line, boolean display) {
        double middle = Math.toRadians(currentAngle + angle / 2);
        float radius = line ? longRadius : (shortRadius + longRadius) / 2;
        float x = centerX + (float) (Math.cos(middle) * radius);
        float y = centerY + (float) (Math.sin(middle) * radius);
        float width = paint.measureText(labelText);
        float height = paint.getTextSize();
        RectF bounds = new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        bounds.offset(Math.max(0, left - bounds.left) - Math.max(0, bounds.right - right), 0);
        for (int i = 0; i < prevLabelsBounds.size(); i++) {
            if (RectF.intersects(prevLabelsBounds.get(i), bounds)) {
                bounds.offset(0, prevLabelsBounds.get(i).bottom - bounds.top);
                i = -1;
            }
        }
        prevLabelsBounds.add(bounds);
        if (display) {
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            // With line, AChartEngine draws a bent line and aligns the text to the left or right
            // of the pie, while this stub draws one straight line and centres the text.
            if (line) {
                canvas.drawLine(centerX + (float) (Math.cos(middle) * shortRadius),
                        centerY + (float) (Math.sin(middle) * shortRadius), x, y, paint);
            }
            canvas.drawText(labelText, bounds.centerX(), bounds.bottom - height / 4, paint);
        }
    }
}
