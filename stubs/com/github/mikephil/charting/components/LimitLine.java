/*
 * Stand-in for MPAndroidChart 2.0.x with this app's in-house additions: a horizontal line at a
 * y value. With setRenderBackGround(true) it also shades, in its line colour, the band above it
 * (UPPER_BOUND) or below it (LOWER_BOUND).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

public class LimitLine {

    /** Which side of the line gets shaded. */
    public enum BackGroundType {
        UPPER_BOUND, LOWER_BOUND
    }

    private final float mLimit;
    private final String mLabel;
    private int mLineColor = Color.rgb(237, 91, 91);
    private float mLineWidth = 2f;
    private DashPathEffect mDashPathEffect;
    private boolean mRenderBackGround = false;
    private BackGroundType mBackGroundType = BackGroundType.UPPER_BOUND;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        // No bounds are applied here, while MPAndroidChart keeps the width between 0.2 and 12 dp.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return Utils.convertDpToPixel(mLineWidth);
    }

    /** Dashes of lineLength with spaceLength between them, in pixels, starting at phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }

    public void setRenderBackGround(boolean enabled) {
        mRenderBackGround = enabled;
    }

    public boolean isRenderBackGround() {
        return mRenderBackGround;
    }

    public void setBackGroundType(BackGroundType type) {
        mBackGroundType = type;
    }

    public BackGroundType getBackGroundType() {
        return mBackGroundType;
    }
}
