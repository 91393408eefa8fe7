/*
 * Draws a scanner view finder: a centred square frame three quarters of the view's width, a
 * translucent mask around it, stroked brackets at its four corners, and wrapped text in the band
 * above it. The frame is computed from the view size on each size change or setupViewFinder call,
 * and onDraw draws nothing until a frame exists. Paints are built once in the constructors and
 * changed by the setters.
 */
package com.dalverex.h2.customview.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

public class CustomViewFinderView extends View {
    protected Paint maskPaint;
    protected Paint borderPaint;
    protected TextPaint textPaint;

    private final int defaultMaskColor = Color.TRANSPARENT;
    private final int borderColor = getResources().getColor(R.color.h2_green);
    private final int borderStrokeWidth = H2Utils.dpToPx(H2Application.getInstance(), 7);
    /**
     * Half the stroke width; shifting each horizontal arm outward by it makes the arm cover the
     * end of the vertical arm, so the corner closes. A 21 px stroke gives an offset of 10.
     */
    private final int cornerOffset = borderStrokeWidth / 2;
    private final int defaultBorderLineLength = H2Utils.dpToPx(H2Application.getInstance(), 25);
    protected int borderLineLength;

    protected String text = "";
    Point viewSize;
    private Rect framingRect;

    public CustomViewFinderView(Context context) {
        super(context);
        initPaints();
    }

    public CustomViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        maskPaint = new Paint();
        maskPaint.setColor(defaultMaskColor);
        // Setting alpha on the transparent colour yields black at 169 of 255, about 66% opaque.
        // setMaskColor replaces the whole colour, alpha included.
        maskPaint.setAlpha(169);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderStrokeWidth);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // 20 sp is converted to pixels so the text follows the user's font scale.
        float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                20,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textPixelSize);

        borderLineLength = defaultBorderLineLength;
    }

    public void setMaskColor(int maskColor) {
        maskPaint.setColor(maskColor);
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
    }

    public void setBorderStrokeWidth(int strokeWidth) {
        borderPaint.setStrokeWidth(strokeWidth);
    }

    public void setBorderLineLength(int length) {
        borderLineLength = length;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before any size is known there is no frame, so the view stays blank.
        if(framingRect == null) {
            return;
        }

        drawMask(canvas);
        drawBorderCorners(canvas);
        // Text goes last because drawText translates the canvas, which would shift anything drawn
        // after it.
        drawText(canvas);
    }

    /**
     * Covers the four bands around the frame. The right and bottom bands start one pixel past the
     * frame edge, and the side bands reach one pixel below it, so the frame's own pixels stay
     * unmasked.
     */
    public void drawMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw mask
        // Top Image View
        canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
        // Left Image View
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, maskPaint);
        // Right Image View
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1,
                maskPaint);
        // Bottom Image View
        canvas.drawRect(0, framingRect.bottom + 1, width, height, maskPaint);
    }

    /**
     * Each corner is two arms of fixed length meeting at a frame corner. Arms at the right and
     * bottom corners point inward because their length is subtracted.
     */
    public void drawBorderCorners(Canvas canvas) {
        // top-left corner
        canvas.drawLine(framingRect.left - cornerOffset, framingRect.top,
                framingRect.left - cornerOffset + defaultBorderLineLength, framingRect.top,
                borderPaint);
        canvas.drawLine(framingRect.left, framingRect.top - cornerOffset,
                framingRect.left, framingRect.top - cornerOffset + defaultBorderLineLength,
                borderPaint);

        // top-right corner
        canvas.drawLine(framingRect.right + cornerOffset, framingRect.top,
                framingRect.right + cornerOffset - defaultBorderLineLength, framingRect.top,
                borderPaint);
        canvas.drawLine(framingRect.right, framingRect.top - cornerOffset,
                framingRect.right, framingRect.top - cornerOffset + defaultBorderLineLength,
                borderPaint);

        // bottom-left corner
        canvas.drawLine(framingRect.left - cornerOffset, framingRect.bottom,
                framingRect.left - cornerOffset + defaultBorderLineLength, framingRect.bottom,
                borderPaint);
        canvas.drawLine(framingRect.left, framingRect.bottom + cornerOffset,
                framingRect.left, framingRect.bottom + cornerOffset - defaultBorderLineLength,
                borderPaint);

        // bottom-right corner
        canvas.drawLine(framingRect.right + cornerOffset, framingRect.bottom,
                framingRect.right + cornerOffset - defaultBorderLineLength, framingRect.bottom,
                borderPaint);
        canvas.drawLine(framingRect.right, framingRect.bottom + cornerOffset,
                framingRect.right, framingRect.bottom + cornerOffset - defaultBorderLineLength,
                borderPaint);
    }

    public void drawText(Canvas canvas) {
        int textWidth = (int) (viewSize.x * 0.75f);
        StaticLayout textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // The vertical offset centres the text block in the band above the frame. A view height of
        // 1000 and a frame of 600 give a 200 px band, so text 80 px tall starts at (200 - 80) / 2
        // = 60.
        canvas.translate((viewSize.x - textWidth) / 2, ((viewSize.y - framingRect.height()) / 2 - textLayout.getHeight()) / 2);
        textLayout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        updateFramingRect();
    }

    private synchronized void updateFramingRect() {
        viewSize = new Point(getWidth(), getHeight());
        // The square side is 75% of the width, centred in both directions. A 1080 x 1920 view
        // gives a side of 810, a left offset of 135 and a top offset of 555.
        int width = (int) (viewSize.x * 0.75f);
        int height = width;
        int leftOffset = (viewSize.x - width) / 2;
        int topOffset = (viewSize.y - height) / 2;
        framingRect = new Rect(leftOffset, topOffset, leftOffset + width,
                topOffset + height);
    }
}
