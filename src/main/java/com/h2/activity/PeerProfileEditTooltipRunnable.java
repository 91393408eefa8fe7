/*
 * Shows a hint tooltip below the profile's left toolbar button about editing the profile, then
 * records in app preferences that this hint has been shown.
 */
package com.h2.activity;

import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import it.sephiroth.android.library.tooltip.Tooltip;

class PeerProfileEditTooltipRunnable implements Runnable {
    final PeerProfileActivity activity;

    PeerProfileEditTooltipRunnable(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The close policy ignores touches both inside and outside the tooltip, so tapping does
        // not dismiss it; only the 3000L value given with the policy ends it. There is no overlay
        // behind it.
        Tooltip.make(activity, new Tooltip.Builder()
                .anchor(activity.mLeftBtnTextView, Tooltip.Gravity.BOTTOM)
                .closePolicy(new Tooltip.ClosePolicy().insidePolicy(false, false).outsidePolicy(false, false),
                        3000L)
                .text(activity.getString(R.string.peer_edit_profile_popup_hint))
                .withArrow(true)
                .withStyleId(R.style.CustomTooltipStyle)
                .withOverlay(false)
                .build()).show();

        AppPreferences.setHasShowedPeerEditProfileHint(true);
    }
}
