package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.DiaryChangedEvent;
import com.dalverex.h2.event.RefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * Finishes the medication list screen when done is tapped. It broadcasts the active medications,
 * asks for a refresh only if something changed, and then saves.
 */
class DoneMedsClickListener implements View.OnClickListener {
    final CustomMedsFragment fragment;

    DoneMedsClickListener(CustomMedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // finish() only schedules the close, so the logging, event posting and saving below still
        // run in this click.
        fragment.getActivity().finish();
        
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.oralSelection, Analytics.userAction, Analytics.tap, "done", null);
        // Receivers get the current active medications. The first two event arguments are left
        // null.
        EventBus.getDefault().post(new DiaryChangedEvent(null, null, fragment.getActiveMedications()));
        
        if (fragment.hasUpdated) EventBus.getDefault().post(new RefreshEvent());

        fragment.saveChanges();
    }

}
