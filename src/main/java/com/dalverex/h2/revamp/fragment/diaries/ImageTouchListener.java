package com.dalverex.h2.revamp.fragment.diaries;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drag and pinch zoom for the expanded photo. viewWidth and viewHeight are the view's size and
 * bitmapWidth and bitmapHeight the bitmap's, so scale × bitmapWidth is the drawn photo width.
 */
class ImageTouchListener implements View.OnTouchListener {

    final DiaryEntryOptionsFragment fragment;

    ImageTouchListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    // Touch modes: 0 = none, 1 = drag, 2 = pinch zoom
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // ACTION_MASK strips the pointer index, so second-finger down and up events reach their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The matrix is saved at gesture start, and each MOVE reapplies from it, so
                // offsets are absolute from the start and never add up. midPoint holds the first
                // finger's down position.
                fragment.savedMatrix.set(fragment.imageMatrix);
                fragment.midPoint.set(event.getX(), event.getY());
                fragment.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // currentScale holds the starting finger spacing, not a scale. A pinch starts only
                // above 10, which keeps the later ratio from dividing by a near-zero spacing.
                fragment.currentScale = fragment.calculateFingerSpacing(event);
                if (fragment.currentScale > 10f) {
                    fragment.savedMatrix.set(fragment.imageMatrix);
                    fragment.touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any extra finger ends the gesture. The remaining finger does not drag
                // until a fresh ACTION_DOWN.
                fragment.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (fragment.touchMode == 1) {
                    // Reset to the start-of-gesture matrix so tx and ty are measured from the down
                    // position.
                    fragment.imageMatrix.set(fragment.savedMatrix);
                    float tx = event.getX() - fragment.midPoint.x;
                    float ty = event.getY() - fragment.midPoint.y;

                    // Limit scrolling
                    float[] values = new float[9];
                    fragment.imageMatrix.getValues(values);
                    float transX = values[Matrix.MTRANS_X];
                    float transY = values[Matrix.MTRANS_Y];
                    float scaleX = values[Matrix.MSCALE_X];
                    float scaleY = values[Matrix.MSCALE_Y];
                    float matrixWidth = scaleX * fragment.bitmapWidth;
                    float matrixHeight = scaleY * fragment.bitmapHeight;
                    // This means the photo is scrollable horizontally
                    if (matrixWidth >= fragment.viewWidth) {
                        // Keep the left edge at or left of 0 and the right edge at or right of the
                        // view edge. Example: view 1000, photo drawn 1500 wide at transX -200,
                        // drag +300: tx becomes 200, landing exactly at 0.
                        if (transX + tx >= 0) tx = 0 - transX;
                        if (transX + matrixWidth + tx <= fragment.viewWidth) tx = fragment.viewWidth - (transX + matrixWidth);
                    } else {
                        // A photo narrower than the view cannot be dragged sideways and keeps its
                        // fitted position.
                        tx = 0;
                    }
                    if (matrixHeight >= fragment.viewHeight) {
                        // Same clamp vertically: the top edge is kept at or above 0 and the bottom
                        // edge at or below the view height.
                        if (transY + ty >= 0) ty = 0 - transY;
                        if (transY + matrixHeight + ty <= fragment.viewHeight) ty = fragment.viewHeight - (transY + matrixHeight);
                    } else {
                        ty = 0;
                    }
                    fragment.imageMatrix.postTranslate(tx, ty);
                } else if (fragment.touchMode == 2) {
                    // Moves with the fingers 10 or closer are ignored, keeping the ratio bounded.
                    float newDistance = fragment.calculateFingerSpacing(event);
                    if (newDistance > 10f) {
                        fragment.imageMatrix.set(fragment.savedMatrix);
                        // The ratio of current to starting spacing is applied to the saved matrix,
                        // so it is relative to the gesture start. Example: 300 / 200 = 1.5 zooms
                        // in by half.
                        float scale = newDistance / fragment.currentScale;
                        // Don't need to zoom out beyond the start screen
                        // Get the current scale of the image
                        float[] values = new float[9];
                        fragment.imageMatrix.getValues(values);
                        float scaleX = values[Matrix.MSCALE_X];
                        float scaleY = values[Matrix.MSCALE_Y];
                        // Zooming to fitScale or below snaps back to the fit layout: the bitmap
                        // rectangle is mapped into the view rectangle and centred.
                        if ((scaleX * scale) <= fragment.fitScale) {
                            fragment.imageMatrix.reset();
                            RectF srcRect = new RectF(0, 0, fragment.bitmapWidth, fragment.bitmapHeight);
                            RectF dstRect = new RectF(0, 0, fragment.viewWidth, fragment.viewHeight);
                            fragment.imageMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
                        } else {
                            // Scales about the view centre, which can shift the photo off its
                            // edges. The translation is corrected below, but only when shrinking
                            // (scale < 1), since zooming in leaves the offset as is.
                            fragment.imageMatrix.postScale(scale, scale, fragment.viewWidth / 2f, fragment.viewHeight / 2f);

                            // Limit scrolling
                            fragment.imageMatrix.getValues(values);
                            scaleX = values[Matrix.MSCALE_X];
                            scaleY = values[Matrix.MSCALE_Y];
                            float transX = values[Matrix.MTRANS_X];
                            float transY = values[Matrix.MTRANS_Y];
                            float matrixWidth = scaleX * fragment.bitmapWidth;
                            float matrixHeight = scaleY * fragment.bitmapHeight;
                            // Handle matrix translations
                            if (matrixWidth >= fragment.viewWidth && scale < 1) {
                                // When zooming out, pull the image back so no gap
                                // is left at the left or right edge
                                if (transX > 0) {
                                    fragment.imageMatrix.postTranslate(0 - transX, 0);
                                } else if (transX + matrixWidth < fragment.viewWidth) {
                                    fragment.imageMatrix.postTranslate(fragment.viewWidth - (transX + matrixWidth), 0);
                                }
                            } else if (matrixWidth < fragment.viewWidth && scale < 1) {
                                // This means the image is smaller than the view's width
                                // We will place the image at the center
                                float startX = (fragment.viewWidth - matrixWidth) / 2;
                                // Centres a photo narrower than the view. Example: view 1000,
                                // photo 600 wide: startX = 200, so the horizontal offset ends at
                                // 200 whatever it was.
                                fragment.imageMatrix.postTranslate(startX - transX, 0);
                            }
                            if (matrixHeight >= fragment.viewHeight && scale < 1) {
                                // When zooming out, pull the image back so no gap
                                // is left at the top or bottom edge
                                if (transY > 0) {
                                    fragment.imageMatrix.postTranslate(0, 0 - transY);
                                } else if (transY + matrixHeight < fragment.viewHeight) {
                                    fragment.imageMatrix.postTranslate(0, fragment.viewHeight - (transY + matrixHeight));
                                }
                            } else if (matrixHeight < fragment.viewHeight && scale < 1) {
                                // This means the image is smaller than the view's height
                                // We will place the image at the center
                                float startY = (fragment.viewHeight - matrixHeight) / 2;
                                fragment.imageMatrix.postTranslate(0, startY - transY);
                            }
                        }
                    }
                }
                break;
        }

        // Set the image to be shown
        view.setImageMatrix(fragment.imageMatrix);
        // Returning true claims the whole gesture, so the later MOVE and POINTER events keep
        // arriving here.
        return true;
    }
}
