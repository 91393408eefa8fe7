/*
 * Positive button of the remove dialog. It logs a confirm_remove tap when a screen name exists,
 * then posts a Collection built from the item's slug and false through PeerApiClient. The reply
 * goes to a PremiumSavedContentRemoveCallback, which reads this listener's position and fragment
 * back.
 */
package com.h2.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalverex.h2.Analytics;
import com.h2.model.api.Collection;
import com.h2.model.api.ContentItem;
import com.h2.peer.PeerApiClient;

class PremiumSavedContentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PremiumSavedContentLongClickListener longClickListener;
    /**
     * Adapter position captured when the dialog was built; used to drop the row once the server
     * replies.
     */
    final int position;
    final ContentItem item;

    PremiumSavedContentDeleteConfirmListener(PremiumSavedContentLongClickListener longClickListener, ContentItem item, int position) {
        this.longClickListener = longClickListener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(longClickListener.fragment.screenName)) {
            Analytics.sendTapEvent(longClickListener.fragment.screenName, "confirm_remove");
        }
        PremiumSavedContentRemoveCallback deleteCallback = new PremiumSavedContentRemoveCallback(this);
        PeerApiClient.getInstance()
                .postCollection(new Collection(item.getSlug(), false),
                        deleteCallback);
    }
}
