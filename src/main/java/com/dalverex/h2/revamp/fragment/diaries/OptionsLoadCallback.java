/*
 * Diary saver bound to the options fragment and its parent activity; its online and offline
 * callbacks do nothing here.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Activity;

import com.dalverex.h2.fragment.diaries.DiarySaver;

class OptionsLoadCallback extends DiarySaver {

    final DiaryEntryOptionsFragment fragment;

    OptionsLoadCallback(DiaryEntryOptionsFragment fragment, Activity parentActivity) {
        super(parentActivity);
        this.fragment = fragment;
    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onOnline() {

    }
}
