/*
 * Looks up the six views of a food row into a holder's fields and later nulls them;
 * ButterKnife.bind creates it, and unbind can succeed only once.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DiaryFoodAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiaryFoodAdapter$ViewHolder target;

  public DiaryFoodAdapter$ViewHolder_ViewBinding(DiaryFoodAdapter$ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name goes into the message, and a failure leaves the holder partly filled.
    target.foodImageView = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'foodImageView'", ImageView.class);
    target.foodPlusImage = Utils.findRequiredViewAsType(source, R.id.food_plus_image, "field 'foodPlusImage'", ImageView.class);
    target.foodText = Utils.findRequiredViewAsType(source, R.id.food_text, "field 'foodText'", TextView.class);
    target.foodServingNumber = Utils.findRequiredViewAsType(source, R.id.food_serving_number, "field 'foodServingNumber'", TextView.class);
    target.foodItemLayout = Utils.findRequiredViewAsType(source, R.id.food_item_layout, "field 'foodItemLayout'", LinearLayout.class);
    target.servingChooseLayout = Utils.findRequiredViewAsType(source, R.id.serving_choose_layout, "field 'servingChooseLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DiaryFoodAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the exception above instead of running
    // twice.
    this.target = null;

    target.foodImageView = null;
    target.foodPlusImage = null;
    target.foodText = null;
    target.foodServingNumber = null;
    target.foodItemLayout = null;
    target.servingChooseLayout = null;
  }
}
