/*
 * Pans and pinch-zooms an ImageView by editing a Matrix held on the edit-diary fragment and
 * applying it after every event. Gesture state lives in fragment fields: savedMatrix is the matrix
 * at gesture start, imageMatrix the live one, touchStart the first finger position, currentScale
 * the finger spacing at pinch start, and mode 0, 1 or 2. Each move rebuilds imageMatrix from
 * savedMatrix, so offsets are measured from the gesture start rather than summed per event. Drags
 * are clamped so content larger than the view keeps its edges at the view bounds.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class PhotoZoomTouchListener implements View.OnTouchListener {
  final EditDiaryFragment fragment;
  
  PhotoZoomTouchListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public boolean onTouch(View view, MotionEvent event) {
    ImageView imageView = (ImageView)view;
    float dx, dy;
    // mode: 0 = none, 1 = drag, 2 = zoom
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      // First finger: snapshot the matrix and touch point and enter drag mode.
      case MotionEvent.ACTION_DOWN:
        fragment.savedMatrix.set(fragment.imageMatrix);
        fragment.touchStart.set(event.getX(), event.getY());
        fragment.mode = 1;
        break;
      // Second finger: zoom mode starts only if the spacing exceeds 10 pixels, which keeps the
      // later division by currentScale away from tiny values.
      case MotionEvent.ACTION_POINTER_DOWN:
        fragment.currentScale = spacing(event);
        if (fragment.currentScale > 10f) {
          fragment.savedMatrix.set(fragment.imageMatrix);
          fragment.mode = 2;
        }
        break;
      // Lifting any extra finger ends the gesture, so the remaining finger does not drag until a
      // fresh ACTION_DOWN.
      case MotionEvent.ACTION_POINTER_UP:
        fragment.mode = 0;
        break;
      case MotionEvent.ACTION_MOVE:
        if (fragment.mode == 1) {
          fragment.imageMatrix.set(fragment.savedMatrix);
          dx = event.getX() - fragment.touchStart.x;
          dy = event.getY() - fragment.touchStart.y;
          
          float[] values = new float[9];
          fragment.imageMatrix.getValues(values);
          
          float x = values[Matrix.MTRANS_X];
          float y = values[Matrix.MTRANS_Y];
          
          float scaleX = values[Matrix.MSCALE_X];
          float scaleY = values[Matrix.MSCALE_Y];
          
          // Displayed size is content size times the current matrix scale.
          float scaledWidth = fragment.imageWidth * scaleX;
          float scaledHeight = fragment.imageHeightScaled * scaleY;
          
          // Content narrower than the view cannot pan horizontally; otherwise the left edge may
          // not pass right of 0 nor the right edge left of viewWidth. Example: viewWidth 1000,
          // scaledWidth 1500, x -200, dx 300 gives x+dx 100 >= 0, so dx becomes 200 and the left
          // edge lands at 0.
          if (scaledWidth < fragment.viewWidth) {
            dx = 0;
          } else {
            if (x + dx >= 0) dx = -x;
            if ((x + scaledWidth) + dx <= fragment.viewWidth) dx = fragment.viewWidth - (x + scaledWidth);
          }
          
          // Same clamp vertically against viewHeight.
          if (scaledHeight < fragment.viewHeight) {
            dy = 0;
          } else {
            if (y + dy >= 0) dy = -y;
            if ((y + scaledHeight) + dy <= fragment.viewHeight) dy = fragment.viewHeight
                - (y + scaledHeight);
          }
          
          fragment.imageMatrix.postTranslate(dx, dy);
          
        } else if (fragment.mode == 2) {
          float newDist = spacing(event);
          // Moves with fingers 10 pixels apart or less are ignored, leaving the previous frame's
          // matrix in place.
          if (newDist > 10f) {
            fragment.imageMatrix.set(fragment.savedMatrix);
            // Scale is relative to the pinch start: spacing 200 then 300 gives 1.5, applied to the
            // saved matrix so it does not compound per move.
            float scale = newDist / fragment.currentScale;
            
            float[] values = new float[9];
            fragment.imageMatrix.getValues(values);
            
            float currentScaleX = values[Matrix.MSCALE_X];
            float currentScaleY = values[Matrix.MSCALE_Y];
            
            float newScaleX = currentScaleX * scale;
            
            // If the new horizontal scale would be at or below fitScale, the matrix is rebuilt to
            // fit the whole content centred in the view, so zooming out stops at fit.
            if (newScaleX <= fragment.fitScale) {
              // Reset to fit screen
              fragment.imageMatrix.reset();
              RectF src = new RectF(0, 0, fragment.imageWidth, fragment.imageHeightScaled);
              RectF dst = new RectF(0, 0, fragment.viewWidth, fragment.viewHeight);
              fragment.imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
              // This break leaves the switch, so the fitted matrix is still applied below.
              break;
            }
            
            // Scaling pivots on the view centre, not the finger midpoint.
            fragment.imageMatrix.postScale(scale, scale, fragment.viewWidth / 2.0f, fragment.viewHeight / 2.0f);
            
            fragment.imageMatrix.getValues(values);
            
            float scaleX = values[Matrix.MSCALE_X];
            float scaleY = values[Matrix.MSCALE_Y];
            
            float x = values[Matrix.MTRANS_X];
            float y = values[Matrix.MTRANS_Y];
            
            float scaledWidth = fragment.imageWidth * scaleX;
            float scaledHeight = fragment.imageHeightScaled * scaleY;
            
            // Edges are corrected only while shrinking: a wide image whose left edge drifted right
            // of 0 is pulled back, one whose right edge fell short of viewWidth is pushed out to
            // it, and a narrower one is centred. Example: viewWidth 1000, scaledWidth 800, x 50
            // gives dx = 100 - 50 = 50.
            if (scaledWidth >= fragment.viewWidth && scale < 1f && x > 0) {
              fragment.imageMatrix.postTranslate(-x, 0);
            } else if (scaledWidth >= fragment.viewWidth && scale < 1f && x + scaledWidth < fragment.viewWidth) {
              dx = fragment.viewWidth - (scaledWidth + x);
              fragment.imageMatrix.postTranslate(dx, 0);
            } else if (scaledWidth < fragment.viewWidth && scale < 1f) {
              dx = (fragment.viewWidth - scaledWidth) / 2.0f - x;
              fragment.imageMatrix.postTranslate(dx, 0);
            }
            
            // Same three cases vertically against viewHeight.
            if (scaledHeight >= fragment.viewHeight && scale < 1f && y > 0) {
              fragment.imageMatrix.postTranslate(0, -y);
            } else if (scaledHeight >= fragment.viewHeight && scale < 1f && y + scaledHeight < fragment.viewHeight) {
              dy = fragment.viewHeight - (y + scaledHeight);
              fragment.imageMatrix.postTranslate(0, dy);
            } else if (scaledHeight < fragment.viewHeight && scale < 1f) {
              dy = (fragment.viewHeight - scaledHeight) / 2.0f - y;
              fragment.imageMatrix.postTranslate(0, dy);
            }
          }
        }
        break;
    }
    // Runs for every event, handled or not; the matrix only shows if the view's scale type is
    // MATRIX.
    imageView.setImageMatrix(fragment.imageMatrix);
    // Returning true consumes the touch, which is needed to keep receiving the later move and
    // pointer events of the gesture.
    return true;
  }
  
  /**
   * Distance between the first two pointers, e.g. 30 apart in x and 40 in y gives 50; it is only
   * called while a second pointer is down, which getX(1) requires.
   */
  private float spacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }
}
