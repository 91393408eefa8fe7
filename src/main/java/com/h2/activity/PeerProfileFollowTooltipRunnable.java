package com.h2.activity;

import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import it.sephiroth.android.library.tooltip.f_2;
import it.sephiroth.android.library.tooltip.h;
import it.sephiroth.android.library.tooltip.j;
import it.sephiroth.android.library.tooltip.k;

class PeerProfileFollowTooltipRunnable implements Runnable {
    final PeerProfileActivity activity;

    PeerProfileFollowTooltipRunnable(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the follow hint anchored to mLeftBtnTextView, using the same tooltip settings as
        // the edit-profile hint.
        f_2.a(activity, new h()
                .a(activity.mLeftBtnTextView, k.BOTTOM)
                .a(new j().a(false, false).b(false, false),
                        3000L)
                .a(activity.getString(R.string.peer_follow_popup_hint))
                .b(true)
                .a(R.style.CustomTooltipStyle)
                .a(false)
                .a()).a();

        // The follow-hint preference is set as soon as the tooltip is requested, not when it
        // closes.
        AppPreferences.setHasShowedPeerFollowHint(true);
    }
}
