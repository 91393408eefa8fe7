package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView: shows the picture like an ImageView, without pinch zoom.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        // Only ImageView's setup runs here, while the library's constructors also attach its zoom
        // handler and switch the scale type to MATRIX.
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
