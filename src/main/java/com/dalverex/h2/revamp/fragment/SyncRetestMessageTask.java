/*
 * A Runnable that restarts detection with the retest message. getString needs the fragment to
 * still be attached when this runs.
 */
package com.dalverex.h2.revamp.fragment;

import com.evvezo.cn.android.h2syncapp.R;

class SyncRetestMessageTask implements Runnable {

    SyncRetestMessageTask(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void run() {
        String message = fragment.getString(R.string.auto_detect_retest_message);
        fragment.startDetecting(message);
    }

    final SyncFragment fragment;
}
