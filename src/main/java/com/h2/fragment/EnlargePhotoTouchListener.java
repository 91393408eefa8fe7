/*
 * Pans and pinch-zooms the enlarged photo by editing the dialog fragment's imageMatrix and
 * applying it to the ImageView after every event. A first finger down saves the matrix and the
 * touch point and enters drag mode (touchMode 1). A second finger, when getPointerDistance returns
 * more than 10, saves the matrix and enters zoom mode (touchMode 2). Lifting a non-last finger
 * sets mode 0, which stops changes until the next first-finger down. Each move rebuilds the matrix
 * from savedMatrix, so offsets are measured from the gesture's start rather than added up.
 */
package com.h2.fragment;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class EnlargePhotoTouchListener implements View.OnTouchListener {
  final EnlargePhotoDialogFragment fragment;

  EnlargePhotoTouchListener(EnlargePhotoDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Stays 0 when the scaled image is shorter than the view, so such an image is never moved
    // vertically.
    float translateY = 0.0F;
    ImageView imageView = (ImageView) view;
    // Masking strips the pointer index, so a second finger's down and up events reach the
    // ACTION_POINTER_DOWN and ACTION_POINTER_UP cases.
    switch (MotionEvent.ACTION_MASK & event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // midPoint here holds the first finger's position, the origin for drag offsets.
        this.fragment.savedMatrix.set(this.fragment.imageMatrix);
        this.fragment.midPoint.set(event.getX(), event.getY());
        this.fragment.touchMode = 1;
        break;
      case MotionEvent.ACTION_MOVE:
        if (this.fragment.touchMode == 1) {
          // drag, keeping the image edges against the view edges
          this.fragment.imageMatrix.set(this.fragment.savedMatrix);
          float translateX = event.getX() - this.fragment.midPoint.x;
          float moveY = event.getY() - this.fragment.midPoint.y;
          float[] values = new float[9];
          // getValues fills the 3x3 matrix row by row: [0] is x scale, [2] x translation, [4] y
          // scale, [5] y translation.
          this.fragment.imageMatrix.getValues(values);
          float transX = values[2];
          float transY = values[5];
          float scaledWidth = values[0] * this.fragment.imageWidth;
          float scaledHeight = values[4] * this.fragment.imageHeight;
          // A narrower image does not move horizontally. Otherwise the left edge may not pass 0
          // and the right edge may not come inside viewWidth. Example: view 1000, scaled 1500,
          // transX -200, dx +300 gives 100 >= 0, so translateX becomes 200 and the left edge lands
          // at 0.
          if (scaledWidth < this.fragment.viewWidth) {
            translateX = 0.0F;
          } else {
            if (transX + translateX >= 0.0F) {
              translateX = 0.0F - transX;
            }
            if (transX + scaledWidth + translateX <= this.fragment.viewWidth) {
              translateX = this.fragment.viewWidth - (transX + scaledWidth);
            }
          }
          // Vertically, the finger offset is used only while the top edge stays above 0. Example:
          // view 800, scaled 1200, transY -100, moveY -400 gives -400. The bottom would then sit
          // at 700, so translateY becomes 800 - 1100 = -300 and the bottom lands at 800.
          if (!(scaledHeight < this.fragment.viewHeight)) {
            if (transY + moveY >= 0.0F) {
              translateY = 0.0F - transY;
            } else {
              translateY = moveY;
            }
            if (transY + scaledHeight + translateY <= this.fragment.viewHeight) {
              translateY = this.fragment.viewHeight - (transY + scaledHeight);
            }
          }
          this.fragment.imageMatrix.postTranslate(translateX, translateY);
          break;
        }
        if (this.fragment.touchMode == 2) {
          float distance = this.fragment.getPointerDistance(event);
          // Finger distances of 10 or less are ignored, which also keeps the division below away
          // from tiny values.
          if (distance > 10.0F) {
            this.fragment.imageMatrix.set(this.fragment.savedMatrix);
            // Ratio of the current finger distance to the distance when the second finger went
            // down; for example, 300 / 200 = 1.5 scales savedMatrix by 1.5.
            float zoom = distance / this.fragment.currentScale;
            float[] values = new float[9];
            this.fragment.imageMatrix.getValues(values);
            float scaleX = values[0];
            float scaleY = values[4];
            // Only the x scale is checked against the fragment's scale floor. Example: saved scale
            // 0.8 and zoom 0.5 give 0.4, so with a floor of 0.5 the image is refitted.
            if (scaleX * zoom <= this.fragment.scale) {
              // zoomed out to the minimum: fit the whole image into the view
              this.fragment.imageMatrix.reset();
              RectF imageRect = new RectF(0.0F, 0.0F, this.fragment.imageWidth, this.fragment.imageHeight);
              RectF viewRect = new RectF(0.0F, 0.0F, this.fragment.viewWidth, this.fragment.viewHeight);
              // ScaleToFit.CENTER keeps the aspect ratio and centres the image in the view.
              this.fragment.imageMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
              break;
            }
            // Scaling pivots on the view's centre, not on the fingers.
            this.fragment.imageMatrix.postScale(zoom, zoom, this.fragment.viewWidth / 2.0F, this.fragment.viewHeight / 2.0F);
            this.fragment.imageMatrix.getValues(values);
            float newScaleX = values[0];
            float newScaleY = values[4];
            float transX = values[2];
            float transY = values[5];
            float scaledWidth = newScaleX * this.fragment.imageWidth;
            float scaledHeight = newScaleY * this.fragment.imageHeight;
            // Only shrinking (zoom < 1) is corrected. An image at least as wide as the view has
            // any gap at its left or right edge closed; a narrower one is centred. Example: view
            // 1000, width 800, transX 50 shifts by 100 - 50 = 50.
            if ((scaledWidth >= this.fragment.viewWidth) && (zoom < 1.0F) && (transX > 0.0F)) {
              this.fragment.imageMatrix.postTranslate(0.0F - transX, 0.0F);
            } else if ((scaledWidth >= this.fragment.viewWidth) && (zoom < 1.0F) && (transX + scaledWidth < this.fragment.viewWidth)) {
              this.fragment.imageMatrix.postTranslate(this.fragment.viewWidth - (scaledWidth + transX), 0.0F);
            } else if ((scaledWidth < this.fragment.viewWidth) && (zoom < 1.0F)) {
              this.fragment.imageMatrix.postTranslate((this.fragment.viewWidth - scaledWidth) / 2.0F - transX, 0.0F);
            }
            // The same vertical correction applies as for the width, and each matching branch
            // leaves the switch at once.
            if ((scaledHeight >= this.fragment.viewHeight) && (zoom < 1.0F) && (transY > 0.0F)) {
              this.fragment.imageMatrix.postTranslate(0.0F, 0.0F - transY);
              break;
            }
            if ((scaledHeight >= this.fragment.viewHeight) && (zoom < 1.0F) && (transY + scaledHeight < this.fragment.viewHeight)) {
              this.fragment.imageMatrix.postTranslate(0.0F, this.fragment.viewHeight - (transY + scaledHeight));
              break;
            }
            if ((scaledHeight < this.fragment.viewHeight) && (zoom < 1.0F)) {
              this.fragment.imageMatrix.postTranslate(0.0F, (this.fragment.viewHeight - scaledHeight) / 2.0F - transY);
            }
          }
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        // currentScale stores the finger distance at this moment as the baseline for zoom ratios.
        this.fragment.currentScale = this.fragment.getPointerDistance(event);
        // At 10 or less the mode is unchanged, so an existing drag simply continues.
        if (this.fragment.currentScale > 10.0F) {
          this.fragment.savedMatrix.set(this.fragment.imageMatrix);
          this.fragment.touchMode = 2;
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // After this the remaining finger moves nothing until a new first-finger down.
        this.fragment.touchMode = 0;
        break;
      default:
        break;
    }
    // The matrix is applied after every event, including unhandled ones, so the view always shows
    // imageMatrix.
    imageView.setImageMatrix(this.fragment.imageMatrix);
    // Consuming the event keeps the later move and up events coming to this listener.
    return true;
  }
}
