/*
 * A DiarySaver that ignores online and offline notices. Each completed save lowers the fragment's
 * shared successCount by one.
 */
package com.dalverex.h2.revamp.fragment;

import android.app.Activity;

import com.dalverex.h2.fragment.diaries.DiarySaver;

class SyncCounterDecrementCallbackB extends DiarySaver {

    SyncCounterDecrementCallbackB(SyncFragment syncFragment, Activity activity) {
        super(activity);
        fragment = syncFragment;
    }

    @Override
    public void onOffline() {
    }

    @Override
    public void onOnline() {
    }

    @Override
    public void onSaveComplete() {
        fragment.successCount--;
    }

    final SyncFragment fragment;
}
