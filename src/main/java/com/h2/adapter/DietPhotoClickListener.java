/*
 * Turns a tap on a photo cell into DietHabitListener.onItemClick with the photo's running index,
 * taken from the row item stored as a tag on the tapped view; it does nothing when the listener,
 * holder or tagged item is missing.
 */
package com.h2.adapter;

import android.view.View;

import com.h2.view.CommonViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

class DietPhotoClickListener implements View.OnClickListener {
  final DietHabitAdapter adapter;
  final CommonViewHolder holder;

  DietPhotoClickListener(DietHabitAdapter adapter, CommonViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (this.adapter.listener == null) {
      return;
    }
    if (this.holder == null) {
      return;
    }
    if (this.holder.getTag(view.getId(), R.id.tag_item_object) == null) {
      return;
    }
    DietHabitItem dietHabitItem = (DietHabitItem) this.holder.getTag(view.getId(), R.id.tag_item_object);
    // The tag is read at click time, so a recycled holder reports the row it currently shows.
    this.adapter.listener.onItemClick(view, (Integer) this.adapter.rowPositions.get(dietHabitItem));
  }
}
