/*
 * Subclass of DiarySaver, built from an activity, that keeps a DiaryClearClickListener reference
 * and overrides both connectivity callbacks to do nothing.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Activity;

import com.dalverex.h2.fragment.diaries.DiarySaver;

class ActivityDiaryTask extends DiarySaver {
    final DiaryClearClickListener   owner;

    ActivityDiaryTask(final DiaryClearClickListener owner, final Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onOnline() {

    }

}
