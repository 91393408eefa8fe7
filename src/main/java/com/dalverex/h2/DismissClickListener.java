/*
 * Click handler that closes the main activity's error dialog and then calls refreshData to load
 * again.
 */
package com.dalverex.h2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.errorDialog.dismiss();
        activity.refreshData();
    }
}
