/*
 * Binds the two fields of OralTypeAdapter.ViewHolder to views found by id in a row and clears them
 * on unbind. ButterKnife.bind, called in the holder's constructor, locates this class from the
 * holder's class name.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class OralTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OralTypeAdapter.ViewHolder target;

  public OralTypeAdapter$ViewHolder_ViewBinding(OralTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemText = Utils.findRequiredViewAsType(source, R.id.medicine_text, "field 'itemText'", TextView.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.medicine_image_check, "field 'checkImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OralTypeAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemText = null;
    target.checkImage = null;
  }
}
