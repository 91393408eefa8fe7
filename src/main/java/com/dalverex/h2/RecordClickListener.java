/*
 * Advances the recorder one state per tap and logs the matching action name for analytics.
 */
package com.dalverex.h2;

import android.view.View;

class RecordClickListener implements View.OnClickListener {

    final RecordAudioActivity activity;
    /**
     * Keeps the previous value if the state matches none of the branches.
     */
    String action;

    RecordClickListener(RecordAudioActivity activity) {
        this.activity = activity;

        action = "";
    }

    @Override
    public void onClick(View view) {
        // BEGIN goes to RECORD and RECORD to WAIT, after which taps alternate between WAIT and
        // PLAY, so a finished recording is replayed rather than re-recorded.
        if (activity.state == RecordState.BEGIN) {
            activity.state = RecordState.RECORD;
            action = "begin_record";
        } else if (activity.state == RecordState.RECORD) {
            activity.state = RecordState.WAIT;
            action = "stop_record";
        } else if (activity.state == RecordState.WAIT) {
            activity.state = RecordState.PLAY;
            action = "begin_playback";
        } else if (activity.state == RecordState.PLAY) {
            activity.state = RecordState.WAIT;
            action = "stop_playback";
        }
        activity.onRecordToggle();
        Analytics.logEventLegacy(activity, "Partners_Message_Voice", Analytics.userAction, Analytics.tap, action, null);
    }

}
