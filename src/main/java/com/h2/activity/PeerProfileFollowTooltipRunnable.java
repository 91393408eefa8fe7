/*
 * Shows a hint tooltip under the profile's left toolbar button explaining following, then sets the
 * app preference flag saying the follow hint was shown.
 */
package com.h2.activity;

import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import it.sephiroth.android.library.tooltip.Tooltip;

class PeerProfileFollowTooltipRunnable implements Runnable {
    final PeerProfileActivity activity;

    PeerProfileFollowTooltipRunnable(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Touches inside and outside are both ignored by the close policy, so only the 3000L value
        // passed with it closes the tooltip. The tooltip has an arrow and no overlay.
        Tooltip.make(activity, new Tooltip.Builder()
                .anchor(activity.mLeftBtnTextView, Tooltip.Gravity.BOTTOM)
                .closePolicy(new Tooltip.ClosePolicy().insidePolicy(false, false).outsidePolicy(false, false),
                        3000L)
                .text(activity.getString(R.string.peer_follow_popup_hint))
                .withArrow(true)
                .withStyleId(R.style.CustomTooltipStyle)
                .withOverlay(false)
                .build()).show();

        AppPreferences.setHasShowedPeerFollowHint(true);
    }
}
