/*
 * Touch handler that lets one finger pan and two fingers pinch-zoom an ImageView on the chat
 * screen. All state lives on the chat fragment: imageMatrix is the matrix shown, tempMatrix is a
 * snapshot taken when a gesture starts, lastPoint and scale hold the starting finger position and
 * finger spacing, and rotation holds the mode. Each move rebuilds imageMatrix from the snapshot
 * instead of adding to it, then keeps the image within the view using viewWidth, viewHeight,
 * imageWidth, imageHeight and fitScale.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageZoomTouchListener implements View.OnTouchListener {

    final ChatFragment fragment;

    ImageZoomTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        // The listener must be attached to an ImageView; any other view would throw here.
        ImageView view = (ImageView) touchedView;
        // fragment.rotation holds the touch mode: 0 = none, 1 = drag, 2 = pinch zoom
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot the matrix and touch point so later moves measure the total offset
                // since the finger went down.
                fragment.tempMatrix.set(fragment.imageMatrix);
                fragment.lastPoint.set(event.getX(), event.getY());
                fragment.rotation = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture; later moves change nothing until a
                // new ACTION_DOWN starts a drag.
                fragment.rotation = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom mode starts only when the fingers are more than 10 pixels apart; the
                // starting spacing stays in fragment.scale as the divisor for later zoom ratios.
                fragment.scale = calculateSpacing(event);
                if (fragment.scale > 10f) {
                    fragment.tempMatrix.set(fragment.imageMatrix);
                    fragment.rotation = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (fragment.rotation == 1) {
                    // Restoring the snapshot and applying the full offset from lastPoint makes the
                    // image follow the finger's total displacement since ACTION_DOWN.
                    fragment.imageMatrix.set(fragment.tempMatrix);
                    float deltaX = event.getX() - fragment.lastPoint.x;
                    float deltaY = event.getY() - fragment.lastPoint.y;

                    float v[] = new float[9];
                    fragment.imageMatrix.getValues(v);
                    float transX = v[Matrix.MTRANS_X];
                    float transY = v[Matrix.MTRANS_Y];
                    float scaleX = v[Matrix.MSCALE_X];
                    float scaleY = v[Matrix.MSCALE_Y];
                    float scaledWidth = scaleX * fragment.imageWidth;
                    float scaledHeight = scaleY * fragment.imageHeight;

                    // An image narrower than the view cannot pan sideways; otherwise deltaX is
                    // clamped so the left edge never passes 0 and the right edge never passes
                    // viewWidth. Example: viewWidth 1000, scaledWidth 1500, transX -200, deltaX
                    // 300 gives 100 >= 0, so deltaX becomes 200 and the left edge lands at 0.
                    if (scaledWidth < fragment.viewWidth) {
                        deltaX = 0;
                    } else {
                        if ((transX + deltaX) >= 0)
                            deltaX = 0 - transX;
                        if ((transX + scaledWidth + deltaX) <= fragment.viewWidth)
                            deltaX = fragment.viewWidth - (transX + scaledWidth);
                    }

                    // The same clamping applies vertically, using the height values.
                    if (scaledHeight < fragment.viewHeight) {
                        deltaY = 0;
                    } else {
                        if ((transY + deltaY) >= 0)
                            deltaY = 0 - transY;
                        if ((transY + scaledHeight + deltaY) <= fragment.viewHeight)
                            deltaY = fragment.viewHeight - (transY + scaledHeight);
                    }

                    fragment.imageMatrix.postTranslate(deltaX, deltaY);
                } else if (fragment.rotation == 2) {
                    float newDist = calculateSpacing(event);
                    if (newDist > 10f) {
                        fragment.imageMatrix.set(fragment.tempMatrix);
                        // The zoom ratio is current spacing over starting spacing: fingers 100
                        // pixels apart at the start and 150 now give 1.5, applied to the snapshot.
                        float scale = newDist / fragment.scale;

                        float v[] = new float[9];
                        fragment.imageMatrix.getValues(v);
                        float scaleX = v[Matrix.MSCALE_X];
                        float scaleY = v[Matrix.MSCALE_Y];
                        // At or below fitScale the matrix is reset to fit the whole image centred
                        // in the view; break leaves the switch, so the fitted matrix is still
                        // applied below.
                        if (scaleX * scale <= fragment.fitScale) {
                            fragment.imageMatrix.reset();
                            RectF src = new RectF(0, 0, fragment.imageWidth, fragment.imageHeight);
                            RectF dest = new RectF(0, 0, fragment.viewWidth, fragment.viewHeight);
                            fragment.imageMatrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);
                            break;
                        }

                            // Scaling is about the view centre, so zooming out can open a gap at
                            // an edge, which the following checks close.
                            fragment.imageMatrix.postScale(scale, scale, fragment.viewWidth / 2, fragment.viewHeight / 2);
                        fragment.imageMatrix.getValues(v);
                        scaleX = v[Matrix.MSCALE_X];
                        scaleY = v[Matrix.MSCALE_Y];
                        float transX = v[Matrix.MTRANS_X];
                        float transY = v[Matrix.MTRANS_Y];
                        float scaledWidth = scaleX * fragment.imageWidth;
                        float scaledHeight = scaleY * fragment.imageHeight;
                        // Only when shrinking: an image still wider than the view is moved so no
                        // gap shows at left or right, and a narrower one is centred. Example:
                        // viewWidth 1000, scaledWidth 600, transX 100 translates by 200 - 100 =
                        // 100, giving transX 200.
                        if (scaledWidth >= fragment.viewWidth && scale < 1 && transX > 0) {
                            fragment.imageMatrix.postTranslate(0 - transX, 0);
                        } else if (scaledWidth >= fragment.viewWidth && scale < 1 && transX + scaledWidth < fragment.viewWidth) {
                            fragment.imageMatrix.postTranslate(fragment.viewWidth - (transX + scaledWidth), 0);
                        } else if (scaledWidth < fragment.viewWidth && scale < 1) {
                            fragment.imageMatrix.postTranslate((fragment.viewWidth - scaledWidth) / 2 - transX, 0);
                        }

                        // The vertical correction mirrors the horizontal one.
                        if (scaledHeight >= fragment.viewHeight && scale < 1 && transY > 0) {
                            fragment.imageMatrix.postTranslate(0, 0 - transY);
                        } else if (scaledHeight >= fragment.viewHeight && scale < 1 && transY + scaledHeight < fragment.viewHeight) {
                            fragment.imageMatrix.postTranslate(0, fragment.viewHeight - (transY + scaledHeight));
                        } else if (scaledHeight < fragment.viewHeight && scale < 1) {
                            fragment.imageMatrix.postTranslate(0, (fragment.viewHeight - scaledHeight) / 2 - transY);
                        }
                    }
                }
                break;
        }
            // The matrix is applied after every event, including actions the switch does not
            // handle.
            view.setImageMatrix(fragment.imageMatrix);
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Euclidean distance between pointers 0 and 1; offsets of 30 and 40 pixels give 50.
     */
    private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
