package com.h2.activity;

import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import it.sephiroth.android.library.tooltip.f_2;
import it.sephiroth.android.library.tooltip.h;
import it.sephiroth.android.library.tooltip.j;
import it.sephiroth.android.library.tooltip.k;

class PeerProfileEditTooltipRunnable implements Runnable {
    final PeerProfileActivity activity;

    PeerProfileEditTooltipRunnable(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the edit-profile hint anchored to mLeftBtnTextView.
        f_2.a(activity, new h()
                .a(activity.mLeftBtnTextView, k.BOTTOM)
                .a(new j().a(false, false).b(false, false),
                        3000L)
                .a(activity.getString(R.string.peer_edit_profile_popup_hint))
                .b(true)
                .a(R.style.CustomTooltipStyle)
                .a(false)
                .a()).a();

        // The hint is marked as shown right after it is displayed, regardless of whether the user
        // reads or dismisses it.
        AppPreferences.setHasShowedPeerEditProfileHint(true);
    }
}
