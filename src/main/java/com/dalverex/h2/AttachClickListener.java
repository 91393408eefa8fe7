/*
 * Returns the recorded audio file to the calling activity when the attach button is tapped, closes
 * the recorder and logs an "attach" tap.
 */
package com.dalverex.h2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AttachClickListener implements View.OnClickListener {

    final RecordAudioActivity activity;

    AttachClickListener(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The file goes back under the "recorded_file" extra together with RESULT_OK.
        intent.putExtra("recorded_file", activity.audioFile);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        Analytics.logEventLegacy(activity, "Partners_Message_Voice", Analytics.userAction, Analytics.tap, "attach", null);
    }

}
