/*
 * A ShowcaseDrawer that dims the screen above and below an anchor view, leaving an undimmed band
 * the height of the anchor. drawToCanvas reads the anchor's on-screen position on every draw and
 * fills two translucent black rectangles, without drawing the bitmap argument. erase fills the
 * bitmap with the showcase background color. The size getters return values taken from the screen
 * size in dp.
 */
package com.h2.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseDrawer;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class ShowcaseOverlay implements ShowcaseDrawer   {
    private final float screenHeight;
    private final float screenWidth;
    private final Paint paint;
    private final int backgroundColor;
    private View anchorView;
    private DisplayMetrics displayMetrics;
    private int offsetTop = 0;
    private int offsetBottom = 0;

    public ShowcaseOverlay(Resources resources, View anchorView, int offsetTop, int offsetBottom) {
        this.anchorView = anchorView;
        this.offsetTop = offsetTop;
        this.offsetBottom = offsetBottom;
        displayMetrics = resources.getDisplayMetrics();
        // Pixels divided by density give dp; for example, 1920 px at density 3 gives 640.
        this.screenHeight = displayMetrics.heightPixels / displayMetrics.density;
        this.screenWidth = displayMetrics.widthPixels / displayMetrics.density;

        PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        paint = new Paint();
        paint.setXfermode(pdMode);
        paint.setAntiAlias(true);
        backgroundColor = ResourceUtils.getColor(R.color.showcase_background);
    }

    @Override
    public void setShowcaseColour(int color) {
        paint.setColor(color);
    }

    @Override
    public void drawShowcase(Bitmap bitmap, float xPosition, float yPosition, float scaleMultiplier) {

    }

    @Override
    public int getShowcaseWidth() {
        return (int) screenHeight;
    }

    @Override
    public int getShowcaseHeight() {
        return (int) screenWidth;
    }

    @Override
    public float getBlockedRadius() {
        return screenHeight;
    }

    @Override
    public void setBackgroundColour(int padding) {

    }

    @Override
    public void erase(Bitmap bitmap) {
        bitmap.eraseColor(backgroundColor);
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap bitmap) {
        int[] coordinates = new int[2];
        anchorView.getLocationOnScreen(coordinates);

        // Top
        Paint toptPaint = new Paint();
        toptPaint.setColor(Color.BLACK);
        // Alpha 51 out of 255 gives about 20% opacity.
        toptPaint.setAlpha(51);
        toptPaint.setStrokeWidth(1);
        toptPaint.setStyle(Paint.Style.FILL);
        // The top band ends at the anchor's screen y minus both offsets. Example: y 500, offsetTop
        // 60 and offsetBottom 0 dim rows 0 to 440.
        canvas.drawRect(0, 0, displayMetrics.widthPixels, coordinates[1] - offsetTop - offsetBottom, toptPaint);

        // BOTTOM
        Paint bottomPaint = new Paint();
        bottomPaint.setColor(Color.BLACK);
        bottomPaint.setAlpha(51);
        bottomPaint.setStrokeWidth(1);
        bottomPaint.setStyle(Paint.Style.FILL);
        // The lower band starts one anchor height below the end of the top band, so the gap equals
        // the anchor's height. Continuing the example, a 120 px anchor leaves 440 to 560 clear,
        // and dimming resumes down to the screen height in pixels.
        canvas.drawRect(0, coordinates[1] - offsetTop - offsetBottom + anchorView.getHeight(), displayMetrics.widthPixels, displayMetrics.heightPixels, bottomPaint);
    }
}
