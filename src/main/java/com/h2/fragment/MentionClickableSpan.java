/*
 * Clickable span for the mention nickname in a guest book comment: a tap records an analytics
 * event and opens the mentioned user's profile, and drawing paints the text in the given color
 * without an underline.
 */
package com.h2.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.PeerProfileActivity;

class MentionClickableSpan extends ClickableSpan {

    final PeerGuestBookAdapter adapter;
    final String identify;
    final int color;

    MentionClickableSpan(PeerGuestBookAdapter adapter, String identify, int color) {
        this.adapter = adapter;
        this.identify = identify;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Analytics.sendTapEvent(adapter.fragment.getPageName(), "peer_profile");
        // Same guard as the row clicks: no profile opens when the tap was consumed as a back press
        // or the no-internet toast was shown.
        if (!adapter.fragment.handleBackPress() && !adapter.fragment.showNoInternetToast()) {
            adapter.fragment.startActivity(PeerProfileActivity.createIntentForPeer(adapter.fragment.getActivity(), identify));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
