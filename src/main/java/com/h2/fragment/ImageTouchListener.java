/*
 * Turns one-finger drags into pans and two-finger pinches into zooms of an image shown through a
 * matrix, with all gesture state kept on the chat fragment. Each gesture starts by copying
 * imageMatrix into savedMatrix, and every move rebuilds imageMatrix from that copy plus the total
 * change since the gesture began, rather than adding small steps. When the image is larger than
 * the view, pans are clamped so its edges cannot move inside the view. Zooming out to fitScale or
 * below snaps back to a centred fit, and the matrix is applied to the view after every event.
 */
package com.h2.fragment;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pan and pinch-zoom on an ImageView through fragment.imageMatrix; fragment.gestureMode is 0 idle,
 * 1 drag, 2 pinch.
 */
class ImageTouchListener implements View.OnTouchListener {
    final H2ChatFragment fragment;

    ImageTouchListener(H2ChatFragment fragment) {
        this.fragment = fragment;
    }

    // Private method for image zoom
    private float pointerDistance(MotionEvent eve) {
        // Distance between pointers 0 and 1; for example 30 px apart horizontally and 40 px
        // vertically gives 50. At least two pointers must be down.
        float x = eve.getX(0) - eve.getX(1);
        float y = eve.getY(0) - eve.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        ImageView imageView = (ImageView) view;

        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // The current matrix and touch point become the baseline that every later drag
                // move is measured against.
                fragment.savedMatrix.set(fragment.imageMatrix);
                fragment.lastTouchPoint.set(event.getX(), event.getY());
                fragment.gestureMode = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The finger spacing at the start of the pinch is the reference for every later
                // scale factor; at 10 px or less no pinch starts and the mode is left as it was.
                fragment.zoomLevel = pointerDistance(event);
                if (fragment.zoomLevel > 10f) {
                    fragment.savedMatrix.set(fragment.imageMatrix);
                    fragment.gestureMode = 2;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch ends the gesture; the finger still down neither
                // pans nor zooms until a new ACTION_DOWN.
                fragment.gestureMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (fragment.gestureMode == 1) {

                    float dx = event.getX() - fragment.lastTouchPoint.x;
                    float dy = event.getY() - fragment.lastTouchPoint.y;

                    // Restoring the baseline makes the translation below absolute: dx is the whole
                    // offset from ACTION_DOWN, so an earlier move's offset is never applied twice.
                    fragment.imageMatrix.set(fragment.savedMatrix);

                    float[] matrixValues = new float[9];
                    fragment.imageMatrix.getValues(matrixValues);

                    float adjustedX = matrixValues[Matrix.MTRANS_X];
                    float adjustedY = matrixValues[Matrix.MTRANS_Y];
                    float scaleX = matrixValues[Matrix.MSCALE_X];
                    float scaleY = matrixValues[Matrix.MSCALE_Y];
                    float adjustedWidth = scaleX * fragment.bitmapWidth;
                    float adjustedHeight = scaleY * fragment.bitmapHeight;

                    // Content narrower than viewWidth cannot pan. Wider content is clamped: x
                    // -50, width 600, bounds 400 and dx +80 give dx +50, so the left edge lands at
                    // 0.
                    if (adjustedWidth < fragment.viewWidth) {
                        dx = 0;
                    } else {
                        if (adjustedX + dx >= 0) {
                            dx = 0 - adjustedX;
                        }
                        if (adjustedX + adjustedWidth + dx <= fragment.viewWidth) {
                            dx = fragment.viewWidth - (adjustedX + adjustedWidth);
                        }
                    }

                    // The same rule applied vertically; for example an image 300 px tall in a 500
                    // px view gets dy 0.
                    if (adjustedHeight < fragment.viewHeight) {
                        dy = 0;
                    } else {
                        if (adjustedY + dy >= 0) {
                            dy = 0 - adjustedY;
                        }
                        if (adjustedY + adjustedHeight + dy <= fragment.viewHeight) {
                            dy = fragment.viewHeight - (adjustedY + adjustedHeight);
                        }
                    }

                    fragment.imageMatrix.postTranslate(dx, dy);

                } else if (fragment.gestureMode == 2) {

                    // Distance is measured again on every move; readings of 10 px or less skip the
                    // event and leave the matrix as it was.
                    float zoomLevelTemp = pointerDistance(event);

                    if (zoomLevelTemp > 10f) {

                        fragment.imageMatrix.set(fragment.savedMatrix);
                        // The factor is relative to the pinch start: fingers 200 px apart at the
                        // start and 300 px now give 1.5, applied to savedMatrix so it never
                        // compounds across moves.
                        float factor = zoomLevelTemp / fragment.zoomLevel;

                        float[] matrixValues = new float[9];
                        fragment.imageMatrix.getValues(matrixValues);

                        float scaleX = matrixValues[Matrix.MSCALE_X];
                        float scaleY = matrixValues[Matrix.MSCALE_Y];

                        // Only the horizontal scale is tested. With fitScale 0.5, a saved scale of
                        // 0.6 and a factor of 0.8, 0.48 is at or below the limit, so the matrix
                        // becomes a centred fit of the bitmap in the view.
                        if (scaleX * factor <= fragment.fitScale) {

                            fragment.imageMatrix.reset();

                            RectF src = new RectF(0, 0, fragment.bitmapWidth, fragment.bitmapHeight);
                            RectF dst = new RectF(0, 0, fragment.viewWidth, fragment.viewHeight);
                            fragment.imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

                            // This leaves the switch, not the method, so the fitted matrix is
                            // still applied below.
                            break;
                        }

                        // Scales about the centre of the viewWidth by viewHeight area.
                        fragment.imageMatrix.postScale(factor, factor, fragment.viewWidth / 2.0f, fragment.viewHeight / 2.0f);

                        matrixValues = new float[9];
                        fragment.imageMatrix.getValues(matrixValues);

                        scaleX = matrixValues[Matrix.MSCALE_X];
                        scaleY = matrixValues[Matrix.MSCALE_Y];

                        float adjustedX = matrixValues[Matrix.MTRANS_X];
                        float adjustedY = matrixValues[Matrix.MTRANS_Y];

                        float adjustedWidth = scaleX * fragment.bitmapWidth;
                        float adjustedHeight = scaleY * fragment.bitmapHeight;

                        // Corrections happen only when shrinking: a wide image whose left edge
                        // moved right goes back to x 0, one whose right edge moved inside the view
                        // is shifted to meet the edge, and a narrower image is centred.
                        if (adjustedWidth >= fragment.viewWidth && factor < 1 && adjustedX > 0) {
                            fragment.imageMatrix.postTranslate(0 - adjustedX, 0);
                        } else if (adjustedWidth >= fragment.viewWidth && factor < 1 && adjustedX + adjustedWidth < fragment.viewWidth) {
                            float distance = fragment.viewWidth - (adjustedWidth + adjustedX);
                            fragment.imageMatrix.postTranslate(distance, 0);
                        } else if (adjustedWidth < fragment.viewWidth && factor < 1) {
                            // Centring example: view 400, width 300 and x 20 give (400 - 300) / 2
                            // - 20 = 30, which moves the left edge to 50.
                            float distance = (fragment.viewWidth - adjustedWidth) / 2 - adjustedX;
                            fragment.imageMatrix.postTranslate(distance, 0);
                        }

                        if (adjustedHeight >= fragment.viewHeight && factor < 1 && adjustedY > 0) {
                            fragment.imageMatrix.postTranslate(0, 0 - adjustedY);
                        } else if (adjustedHeight >= fragment.viewHeight && factor < 1 && adjustedY + adjustedHeight < fragment.viewHeight) {
                            float distance = fragment.viewHeight - (adjustedHeight + adjustedY);
                            fragment.imageMatrix.postTranslate(0, distance);
                        } else if (adjustedHeight < fragment.viewHeight && factor < 1) {
                            float distance = (fragment.viewHeight - adjustedHeight) / 2 - adjustedY;
                            fragment.imageMatrix.postTranslate(0, distance);
                        }

                    }

                }
                break;
        }

        // Runs for every event, including after the snap-to-fit break.
        imageView.setImageMatrix(fragment.imageMatrix);
        // Returning true consumes the event, so the view keeps receiving the move and pointer
        // events that follow.
        return true;
    }
}
