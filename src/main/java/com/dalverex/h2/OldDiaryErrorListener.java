/*
 * Error handler for the old-diary fetch. It logs the Volley message and, while the main activity
 * exists and is not finishing, shows the update-fail dialog.
 */
package com.dalverex.h2;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.h2.util.LogUtils;

class OldDiaryErrorListener implements ApiErrorListener {
    final MainActivity mainActivity;
    
    OldDiaryErrorListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public void onError(VolleyError volleyError) {
        LogUtils.logInfo("ApiHelper fetchOldDiary", "new app log error: "
                + volleyError.getMessage());

        Activity activity = mainActivity;
        if (activity != null && !activity.isFinishing()) {
            mainActivity.showUpdateFailDialog();
        }
    }
}
