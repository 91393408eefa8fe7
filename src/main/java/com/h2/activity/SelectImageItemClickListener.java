/*
 * Handles a tap on one picker cell. When the activity's doneEnabled is set, it toggles the cell's
 * mark and the photo's membership in the selected set. Otherwise it adds the photo, binds the
 * views and closes the picker at once.
 */
package com.h2.activity;

import android.view.View;

import com.h2.model.db.DiaryPhoto;

class SelectImageItemClickListener implements android.view.View.OnClickListener {

    final SelectImageAdapter adapter;
    final SelectImageActivity.ViewHolder holder;
    final DiaryPhoto photo;

    SelectImageItemClickListener(SelectImageAdapter adapter,
                                 SelectImageActivity.ViewHolder holder,
                                 DiaryPhoto photo) {
        this.adapter = adapter;
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.activity.doneEnabled) {
            // The current selection is read from the mark's visibility, which the adapter sets
            // from the selected set on each bind.
            boolean selected = holder.getSelectedImageView().getVisibility() == View.VISIBLE;
            this.holder.getSelectedImageView().setVisibility(selected ? View.GONE : View.VISIBLE);
            this.holder.getImageView().setAlpha(selected ? 1f : 0.5f);

            if (selected) {
                this.adapter.activity.selectedPhotos.remove(photo);
            }
            else {
                this.adapter.activity.selectedPhotos.add(photo);
            }
        }
        else {
            this.adapter.activity.selectedPhotos.add(photo);
            this.adapter.activity.bindViews();
            this.adapter.activity.finish();
        }
    }

}
