/*
 * Handles the no button of the steps reminder dialog built in OnBoardingCallback.
 */
package com.dalverex.h2;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class RemindNoButtonListener extends ThrottledClickListener {

    final OnBoardingCallback host;

    RemindNoButtonListener(OnBoardingCallback host) {
        this.host = host;
    }

    @Override
    protected void onThrottledClick(View view) {

    }

}
