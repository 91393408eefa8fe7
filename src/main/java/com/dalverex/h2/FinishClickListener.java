/*
 * Click handler that simply finishes the main activity whenever the bound view is tapped.
 */
package com.dalverex.h2;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
