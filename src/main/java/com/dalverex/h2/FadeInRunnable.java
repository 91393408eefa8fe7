/*
 * When run, fades the empty-entry hint in over 1000 ms, overriding the platform fade_in duration,
 * and marks it visible so it stays shown afterwards.
 */
package com.dalverex.h2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class FadeInRunnable implements Runnable {
    final MainActivity activity;
    
    FadeInRunnable(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Animation fadeIn = AnimationUtils.loadAnimation(activity,
                android.R.anim.fade_in);
        fadeIn.setDuration(1000);
        activity.emptyEntryHint.startAnimation(fadeIn);
        activity.emptyEntryHint.setVisibility(View.VISIBLE);
    }
}
