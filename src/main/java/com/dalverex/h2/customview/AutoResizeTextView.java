/*
 * Fits text into the view by searching text sizes between minTextSize and maxTextSize whenever the
 * text, the view size or the requested size changes. maxTextSize holds the requested size in
 * pixels. adjustTextSize measures the space inside the compound paddings, asks the tester about
 * each candidate size, and applies the best one through super.setTextSize, so the requested size
 * is kept.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size it was given down to minTextSize, until the
 * text fits the view; SizeTester probes each candidate size.
 */
public class AutoResizeTextView extends TextView {
    /**
     * The view's own copy of the paint, made in the constructor after the TextView constructor has
     * run.
     */
    final TextPaint paint;
    int widthLimit;
    /**
     * Kept here as well as passed to the TextView, so package code can measure with the same
     * spacing.
     */
    float spacingMult = 1.0f;
    float spacingAdd = 0.0f;
    private float maxTextSize;
    /**
     * Lower bound in pixels; the result never goes below it, even when the text does not fit at
     * this size.
     */
    private float minTextSize = 20;
    private final TextSizeCalculator sizeTester = new SizeTester(this);

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new TextPaint(getPaint());
        // getTextSize returns pixels, so the size set in XML becomes the upper bound.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(float size) {
        // Callers give sp, which is converted to pixels, the unit the search and super.setTextSize
        // use.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        adjustTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        spacingMult = mult;
        spacingAdd = add;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustTextSize();
    }

    private void adjustTextSize() {
        // paint is still unset while the TextView constructor sets the first text.
        if (paint == null) {
            return;
        }
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout the measured size is 0, so nothing changes until onSizeChanged
        // calls again.
        if (widthLimit <= 0 || heightLimit <= 0) {
            return;
        }
        RectF available = new RectF(0, 0, widthLimit, heightLimit);
        // Binary search for the largest size that fits.
        int low = (int) minTextSize;
        int high = (int) maxTextSize;
        int best = low;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            // A negative result is taken as fitting. Example with bounds 20 and 40, where 32 fits
            // and 33 does not: mid 30 fits, so best is 30 and low is 31; mid 35 fails, so high is
            // 34; mid 32 fits, so low is 33; mid 33 fails, so high is 32 and the result is 32. If
            // maxTextSize is below minTextSize, the loop never runs and 20 is used.
            if (sizeTester.calculate(mid, available) < 0) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        // Calls the TextView method directly so that maxTextSize is not overwritten by the fitted
        // size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
    }
}
