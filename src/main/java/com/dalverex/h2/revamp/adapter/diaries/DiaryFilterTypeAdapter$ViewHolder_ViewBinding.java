/*
 * Fills and clears the single text field of a filter row holder; unbind may run only once.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DiaryFilterTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiaryFilterTypeAdapter$ViewHolder target;

  public DiaryFilterTypeAdapter$ViewHolder_ViewBinding(DiaryFilterTypeAdapter$ViewHolder target, View source) {
    this.target = target;

    // Throws if the row lacks a TextView with this id, naming the field in the message.
    target.itemText = Utils.findRequiredViewAsType(source, R.id.filter_item_text, "field 'itemText'", TextView.class);
  }

  @Override
  public void unbind() {
    DiaryFilterTypeAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call throws above.
    this.target = null;

    target.itemText = null;
  }
}
