/*
 * Closes the recording screen without setting a result and logs a "cancel" tap under the voice
 * message analytics event.
 */
package com.dalverex.h2;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final RecordAudioActivity activity;

    CancelClickListener(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        Analytics.logEventLegacy(activity, "Partners_Message_Voice", Analytics.userAction, Analytics.tap, "cancel", null);
    }

}
