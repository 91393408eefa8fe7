/*
 * Image view that fills the offered width and takes its height from the drawable's aspect ratio.
 * If that calculation throws, it falls back to ImageView's own measuring.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScalableImageView extends ImageView {
    /**
     * Set to false once the fallback path runs; nothing in this class sets it back to true.
     */
    public boolean useIntrinsicScale = true;
    public ScalableImageView(Context context) {
        super(context);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable d = getDrawable();

            // Without a drawable the view measures 0 by 0.
            if (d == null) {
                setMeasuredDimension(0, 0);
            } else {
                int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                // For example, a width of 300 with a 200 by 100 drawable gives a height of 150.
                int measuredHeight = measuredWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        } catch (Exception e) {
            // An intrinsic width of 0 makes the integer division throw ArithmeticException, which
            // is caught here.
            useIntrinsicScale = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
