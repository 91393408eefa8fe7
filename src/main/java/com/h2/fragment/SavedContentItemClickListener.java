/*
 * Opens a saved item when its row is tapped. The row comes from the tag bindItem set, the tap is
 * tracked, and one destination is chosen in order: diet analysis when the item has diet
 * attachments, a premium web page when it has a slug, or an interactive form when its id is
 * positive. Forms are first looked up in the local message cache; if missing, the form is fetched
 * and SavedContentFormCallback opens it later.
 */
package com.h2.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.h2.activity.DietAnalysisActivity;
import com.h2.activity.DietAnalysisData;
import com.h2.activity.H2ContainerActivity;
import com.h2.data.cache.MessageCache;
import com.h2.model.api.ContentItem;
import com.h2.model.db.Message;
import com.h2.peer.PeerApiClient;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.NoOpItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

class SavedContentItemClickListener extends NoOpItemClickListener {
    final PremiumSavedContentFragment fragment;

    SavedContentItemClickListener(PremiumSavedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(CommonViewHolder holder, int position) {
        // Rows without the data tag give null, and the tap then does nothing.
        SavedContentRow row = (SavedContentRow) holder
                .getTag(R.id.item_row_layout, R.id.tag_bundle_data);
        ContentItem contentItem = row == null ? null : row.getContentItem();
        if (contentItem != null) {
            LogUtils.logVerbose(PremiumSavedContentFragment.TAG,
                    "onItemClick) " + contentItem.logString());
            fragment.trackSavedItem(fragment.screenName, row);
            Intent intent = null;
            // Diet attachments take priority; an item with both attachments and a slug opens diet
            // analysis.
            if (CollectionUtils.isNotEmpty(contentItem.getDietAttachmentList())) {
                DietAnalysisData data = new DietAnalysisData(
                        contentItem.getDietAttachmentList(),
                        contentItem.getSlug(), true);
                intent = DietAnalysisActivity.createIntent(
                        fragment.getActivity(), data);
            } else if (!TextUtils.isEmpty(contentItem.getSlug())) {
                // Reached only without attachments; the URL is the premium base URL with the slug
                // appended.
                intent = H2ContainerActivity.createWebViewIntent(
                        fragment.getActivity(),
                        ServerConfig.getPremiumUrl() + contentItem.getSlug(),
                        true);
            } else if (contentItem.getId() > 0) {
                // Looked up by the item's name, creation time and the InteractiveForm attribute.
                Message message = MessageCache.getInstance().getMessageByContentAt(contentItem.getName(),
                        contentItem.getCreatedAt(),
                        Message.Attribute.InteractiveForm);
                if (message == null) {
                    // not stored locally, request the form from the server
                    SavedContentFormCallback formCallback = new SavedContentFormCallback(
                            this, contentItem);
                    PeerApiClient.getInstance().getEducational(
                            contentItem.getId(), formCallback);
                    // Returns early, so the asynchronous callback, not this method, starts the
                    // activity.
                    return;
                }
                intent = InteractiveFormActivity.createIntentForMessage(fragment.getActivity(), message);
            }
            // This check covers the diet, web and cached-form paths; the fetched-form path does
            // its own check in the callback.
            if (fragment.isActivityAlive() && intent != null) {
                fragment.startActivity(intent);
            }
        }

    }
}
