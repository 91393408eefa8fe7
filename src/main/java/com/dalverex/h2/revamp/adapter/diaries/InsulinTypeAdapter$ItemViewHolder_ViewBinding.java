/*
 * Assigns the medicine name text and check image into an item holder and clears both on unbind.
 * Each lookup is required and type-checked, so an absent id or a wrong view type throws with the
 * quoted field name; unbind may run only once per binding.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class InsulinTypeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private InsulinTypeAdapter$ItemViewHolder target;

  public InsulinTypeAdapter$ItemViewHolder_ViewBinding(InsulinTypeAdapter$ItemViewHolder target,
      View source) {
    this.target = target;

    target.itemText = Utils.findRequiredViewAsType(source, R.id.medicine_text, "field 'itemText'", TextView.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.medicine_image_check, "field 'checkImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    InsulinTypeAdapter$ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemText = null;
    target.checkImage = null;
  }
}
