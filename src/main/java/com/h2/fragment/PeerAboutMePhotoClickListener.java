/*
 * Opens peer food photos in ImageSliderActivity when an item in PeerAboutMeFragment's diet list is
 * tapped. Every image of every period of every diet attachment is flattened into one FoodPhotoItem
 * list. Each item is captioned with its date and localized period, and the slider starts at the
 * tapped position.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.FoodPhotoItem;
import com.h2.activity.ImageSliderActivity;
import com.h2.activity.PeerProfileActivity;
import com.h2.adapter.DietHabitListener;
import com.h2.model.api.DietAttachment;
import com.h2.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class PeerAboutMePhotoClickListener implements DietHabitListener {
    final PeerAboutMeFragment fragment;

    PeerAboutMePhotoClickListener(PeerAboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A true result from showNoInternetToast ends the tap.
        if (!this.fragment.showNoInternetToast()) {
            if (this.fragment.isActivityAlive() && (this.fragment.getActivity() instanceof PeerProfileActivity)) {
                PeerProfileActivity profileActivity = (PeerProfileActivity) this.fragment.getActivity();
                // While the profile activity is still loading more, the tap only calls
                // displayPrompt(false) and opens nothing.
                if (profileActivity.isLoadingMore()) {
                    profileActivity.displayPrompt(false);
                    return;
                }
            }
            if (this.fragment.peerInfo == null || !CollectionUtils.isNotEmpty(this.fragment.peerInfo.getDietAttachmentList())) {
                return;
            }
            List<DietAttachment> attachmentList = this.fragment.peerInfo.getDietAttachmentList();
            int size = attachmentList.size();
            ArrayList<FoodPhotoItem> photoItems = new ArrayList<>(size);
            // Example: two attachments, each with one period of three images, yield six items in
            // attachment, period, image order. The initial capacity is only the attachment count,
            // so the list grows as needed.
            for (int i = 0; i < size; i++) {
                DietAttachment attachment = attachmentList.get(i);
                for (DietAttachment.Period period : attachment.getPeriodList()) {
                    for (DietAttachment.Image image : period.getImageList()) {
                        photoItems.add(new FoodPhotoItem(image.getId(), attachment.getDate() + " " + this.fragment.getString(period.getLocalizedPeriod()),
                                image.getSource(), image.getUrl(), image.getThumbnail()));
                    }
                }
            }
            // Launched for a result with request code 1000; the tap is reported to analytics only
            // when the host is a PeerProfileActivity, whose screen name tags the event.
            this.fragment.startActivityForResult(ImageSliderActivity.createIntent(this.fragment.getActivity(), "Food_Photo_Enlarged", photoItems, position,
                    false, true), 1000);
            if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof PeerProfileActivity)) {
                Analytics.sendTapEvent(((PeerProfileActivity) this.fragment.getActivity()).getScreenName(), "food_photo");
            }
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }
}
