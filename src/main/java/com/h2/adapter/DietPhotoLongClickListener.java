/*
 * Turns a long press on a photo cell into DietHabitListener.onItemLongClick with the photo's
 * running index, taken from the row item stored as a tag on the tapped view.
 */
package com.h2.adapter;

import android.view.View;

import com.h2.view.CommonViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

class DietPhotoLongClickListener implements View.OnLongClickListener {
  final DietHabitAdapter adapter;
  final CommonViewHolder holder;

  DietPhotoLongClickListener(DietHabitAdapter adapter, CommonViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public boolean onLongClick(View view) {
    // An early exit returns false, which leaves the long press unconsumed; returning true after
    // the listener is notified marks it handled.
    if (this.adapter.listener == null) {
      return false;
    }
    if (this.holder == null) {
      return false;
    }
    if (this.holder.getTag(view.getId(), R.id.tag_item_object) == null) {
      return false;
    }
    DietHabitItem dietHabitItem = (DietHabitItem) this.holder.getTag(
        view.getId(), R.id.tag_item_object);
    this.adapter.listener.onItemLongClick(view, (Integer) this.adapter.rowPositions.get(dietHabitItem));
    return true;
  }
}
