/*
 * Opens the enlarged photo slider when a diet photo is tapped. It flattens the activity's
 * attachments into one list of photo items and starts the slider for a result, positioned at the
 * tapped index.
 */
package com.h2.activity;

import android.content.Intent;
import android.view.View;

import com.h2.model.api.DietAttachment;
import com.h2.adapter.DietHabitListener;
import com.h2.util.CollectionUtils;

import java.util.ArrayList;

class DietPhotoClickListener implements DietHabitListener {

    final DietAnalysisActivity activity;

    DietPhotoClickListener(DietAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View mItem, int position) {
        // Does nothing while the activity is finishing or when there are no attachments.
        if (this.activity.isFinishing() || !CollectionUtils.isNotEmpty(this.activity.data.getAttachments())) {
            return;
        }

        // The attachment count is only the starting capacity; the list grows as images are added
        // in attachment, then period, then image order. For example, one attachment with two
        // periods of two images each yields four items, indexed 0 to 3 in that order.
        int size = this.activity.data.getAttachments().size();
        ArrayList<FoodPhotoItem> dataList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            DietAttachment attachment = this.activity.data.getAttachments().get(i);
            for (DietAttachment.Period period : attachment.getPeriodList()) {
                for (DietAttachment.Image image : period.getImageList()) {
                    // The caption joins the attachment date and the localized period name with a
                    // space. The amount, progress and status colour come from the period, so every
                    // image in a period shares them.
                    dataList.add(new FoodPhotoItem(
                        image.getId(),
                        attachment.getDate() + " " + this.activity.getString(period.getLocalizedPeriod()),
                        image.getSource(), image.getUrl(), image.getThumbnail(),
                        period.getDisplayBgAmount(),
                        period.getDisplayBgProgress(),
                        period.getStatusColor()));
                }
            }
        }

        Intent intent = ImageSliderActivity.createIntent(this.activity,
            "Food_Photo_Enlarged",
            dataList,
            position,
            false,
            true);
        // Request code 1000 is the code the slider's result comes back with.
        this.activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onItemLongClick(View mItem, int position) {
    }

}
