/*
 * Stand-in for MPAndroidChart 2.0.x: the easing curves of chart animations.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        // The option is ignored, and Android's cosine-shaped accelerate-decelerate curve comes
        // back, whereas the library returns its own quadratic EaseInOutQuad function for this
        // option.
        return new AccelerateDecelerateInterpolator();
    }
}
