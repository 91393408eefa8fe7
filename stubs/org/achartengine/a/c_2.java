/*
 * Stand-in for AChartEngine (org.achartengine), which no registry serves, under the shortened
 * names this app calls it by: LineChart, an x/y chart of its series as lines with point marks,
 * with axes, labels, grid and legend. It remembers where it drew each point, so that a touch can
 * be matched to a point, and it can be panned and zoomed along x. The app's subclass draws its
 * legend.
 */
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.b.d_2;
import org.achartengine.b.e_2;
import org.achartengine.c.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class c_2 extends AbstractChart {

    /** The series. */
    protected d_2 b;
    /** How they are drawn. */
    protected org.achartengine.c.d_2 c;
    private final ScatterChart mPointsChart;
    /** Series index, point index, x and y of each point drawn. */
    private final List<float[]> mDrawnPoints = new ArrayList<>();
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public c_2(d_2 dataset, org.achartengine.c.d_2 renderer) {
        b = dataset;
        c = renderer;
        mPointsChart = new ScatterChart(renderer);
    }

    public org.achartengine.c.d_2 getRenderer() {
        return c;
    }

    /** The chart that draws the point marks. */
    public ScatterChart a() {
        return mPointsChart;
    }

    /** Whether the series' points get marks. */
    public boolean a(org.achartengine.c.c_2 renderer) {
        return renderer instanceof f_2 && ((f_2) renderer).getPointStyle() != null;
    }

    @Override
    public void a(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(c.w());
        int[] margins = c.H();
        int legendSize = a(c, height / 5, c.O());
        mLeft = x + margins[1];
        mTop = y + margins[0];
        mRight = x + width - margins[3];
        mBottom = y + height - margins[2] - legendSize;
        if (c.getMarginsColor() != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getMarginsColor());
            canvas.drawRect(x, y, x + width, mTop, paint);
            canvas.drawRect(x, mBottom, x + width, y + height, paint);
            canvas.drawRect(x, mTop, mLeft, mBottom, paint);
            canvas.drawRect(mRight, mTop, x + width, mBottom, paint);
        }
        drawAxes(canvas, paint);

        mDrawnPoints.clear();
        String[] titles = new String[b.getSeriesCount()];
        for (int i = 0; i < b.getSeriesCount(); i++) {
            e_2 series = b.getSeriesAt(i);
            titles[i] = series.getTitle();
            f_2 renderer = (f_2) c.a(i);
            paint.setColor(renderer.a());
            // The stroke is fixed at 2 pixels in this stub, where AChartEngine takes each series
            // renderer's line width.
            paint.setStrokeWidth(2f);
            float[] previous = null;
            for (int j = 0; j < series.getItemCount(); j++) {
                double[] point = a(new double[] { series.getX(j), series.getY(j) });
                float[] drawn = { i, j, (float) point[0], (float) point[1] };
                mDrawnPoints.add(drawn);
                if (previous != null) {
                    canvas.drawLine(previous[2], previous[3], drawn[2], drawn[3], paint);
                }
                previous = drawn;
            }
            for (int j = 0; a(renderer) && j < series.getItemCount(); j++) {
                float[] drawn = mDrawnPoints.get(mDrawnPoints.size() - series.getItemCount() + j);
                mPointsChart.drawPoint(canvas, renderer, drawn[2], drawn[3], paint);
            }
        }
        paint.setStrokeWidth(0f);
        a(canvas, c, titles, mLeft, mRight, y + height - legendSize, width, height, legendSize, paint, false);
    }

    /** The axes, the grid, the labels and the titles around the plot. */
    private void drawAxes(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(c.i());
        if (c.isShowAxes()) {
            paint.setColor(c.getAxesColor());
            canvas.drawLine(mLeft, mBottom, mRight, mBottom, paint);
            canvas.drawLine(mLeft, mTop, mLeft, mBottom, paint);
        }
        if (c.isShowLabels()) {
            paint.setTextAlign(c.getXLabelsAlign());
            paint.setColor(c.getXLabelsColor());
            for (Map.Entry<Double, String> label : c.getXTextLabels().entrySet()) {
                drawXLabel(canvas, paint, label.getKey(), label.getValue());
            }
            for (int i = 0; i < c.getXLabels(); i++) {
                double value = c.P() + (c.Q() - c.P()) * i / Math.max(1, c.getXLabels() - 1);
                drawXLabel(canvas, paint, value, String.valueOf(Math.round(value)));
            }
            paint.setTextAlign(c.getYLabelsAlign());
            for (int i = 0; i < c.getYLabels(); i++) {
                double value = c.getYAxisMin() + (c.getYAxisMax() - c.getYAxisMin()) * i / Math.max(1, c.getYLabels() - 1);
                float y = (float) a(new double[] { c.P(), value })[1];
                if (c.isShowGrid()) {
                    paint.setColor(c.getAxesColor());
                    canvas.drawLine(mLeft, y, mRight, y, paint);
                }
                paint.setColor(c.getYLabelsColor());
                canvas.drawText(String.valueOf(Math.round(value)), mLeft - 4, y + c.i() / 3, paint);
            }
        }
        paint.setColor(c.h());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(c.getChartTitle(), (mLeft + mRight) / 2f, mTop - c.i(), paint);
        canvas.drawText(c.getXTitle(), (mLeft + mRight) / 2f, mBottom + c.i() * 2.5f, paint);
        canvas.drawText(c.getYTitle(), mLeft - c.i() * 2.5f, (mTop + mBottom) / 2f, paint);
    }

    private void drawXLabel(Canvas canvas, Paint paint, double value, String text) {
        if (value < c.P() || value > c.Q()) {
            return;
        }
        float x = (float) a(new double[] { value, c.getYAxisMin() })[0];
        if (c.isShowGrid()) {
            int color = paint.getColor();
            paint.setColor(c.getAxesColor());
            canvas.drawLine(x, mTop, x, mBottom, paint);
            paint.setColor(color);
        }
        canvas.drawText(text, x, mBottom + c.i() * 4 / 3, paint);
    }

    /** The screen point of the value point (x, y). */
    public double[] a(double[] realPoint) {
        double xScale = (mRight - mLeft) / (c.Q() - c.P());
        double yScale = (mBottom - mTop) / (c.getYAxisMax() - c.getYAxisMin());
        return new double[] { mLeft + (realPoint[0] - c.P()) * xScale,
                mBottom - (realPoint[1] - c.getYAxisMin()) * yScale };
    }

    /** The value point at the screen point (x, y). */
    public double[] toRealPoint(float x, float y) {
        double xScale = (mRight - mLeft) / (c.Q() - c.P());
        double yScale = (mBottom - mTop) / (c.getYAxisMax() - c.getYAxisMin());
        return new double[] { c.P() + (x - mLeft) / xScale, c.getYAxisMin() + (mBottom - y) / yScale };
    }

    /** The point drawn nearest to (x, y) within three point sizes, or null. */
    public org.achartengine.b.c_2 getSeriesAndPointForScreenCoordinate(float x, float y) {
        float[] nearest = null;
        // This stub matches within three point sizes, while AChartEngine matches within the
        // renderer's selectable buffer around each point.
        double nearestDistance = c.getPointSize() * 3;
        for (float[] drawn : mDrawnPoints) {
            double distance = Math.hypot(drawn[2] - x, drawn[3] - y);
            if (distance <= nearestDistance) {
                nearest = drawn;
                nearestDistance = distance;
            }
        }
        return nearest == null ? null : new org.achartengine.b.c_2((int) nearest[0], (int) nearest[1]);
    }

    /** Moves the x range by dx pixels (positive shows lower x), within the pan limits. */
    public void pan(float dx) {
        // This stub pans and zooms along x only, while AChartEngine's pan and zoom tools also move
        // y when that is enabled.
        double shift = -dx * (c.Q() - c.P()) / Math.max(1, mRight - mLeft);
        double[] limits = c.Z();
        if (limits != null) {
            shift = Math.max(shift, limits[0] - c.P());
            shift = Math.min(shift, limits[1] - c.Q());
        }
        setXRange(c.P() + shift, c.Q() + shift);
    }

    /** Narrows the x range around its centre by the factor, no wider than the pan limits. */
    public void zoomX(float factor) {
        double center = (c.P() + c.Q()) / 2;
        double half = (c.Q() - c.P()) / factor / 2;
        double[] limits = c.Z();
        if (limits != null) {
            half = Math.min(half, (limits[1] - limits[0]) / 2);
            center = Math.max(limits[0] + half, Math.min(limits[1] - half, center));
        }
        setXRange(center - half, center + half);
    }

    public void setXRange(double min, double max) {
        c.a(min);
        c.b(max);
    }
}
