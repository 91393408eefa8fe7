/*
 * Toggles one photo's selection in the adapter's shared list and updates the tapped tile at once,
 * without a full refresh. The tile's tag must be the PhotoViewHolder that getView stores.
 */
package com.dalverex.h2.adapter;

import android.graphics.Color;
import android.view.View;

import com.h2.model.db.DiaryPhoto;

class PhotoClickListener implements View.OnClickListener {

    final DiaryPhotoAdapter adapter;
    final DiaryPhoto photo;

    PhotoClickListener(DiaryPhotoAdapter adapter, DiaryPhoto photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        PhotoViewHolder holder = (PhotoViewHolder)v.getTag();
        boolean isSelected = this.adapter.selectedPhotos.contains(photo);

        // With multiSelect on, the cap blocks only new additions. Example: with a cap of 4 and 4
        // selected, tapping a fifth photo leaves it out, while tapping a selected one still
        // removes it.
        boolean isSelectable = true;
        if (this.adapter.multiSelect ) {
            if (this.adapter.selectedPhotos.size() >= adapter.getMaxSelection()){
                isSelectable =false;
            }
        }
        if (!isSelected && isSelectable) {
            this.adapter.selectedPhotos.add(photo);
            holder.photoImage.setColorFilter(Color.parseColor("#50000000"));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            this.adapter.selectedPhotos.remove(photo);
            holder.photoImage.setColorFilter(null);
            holder.selectedIcon.setVisibility(View.GONE);
        }
    }
}
