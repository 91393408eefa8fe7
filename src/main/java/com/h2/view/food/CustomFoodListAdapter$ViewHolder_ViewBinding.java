/*
 * Fills the three views of CustomFoodListAdapter$ViewHolder from the row layout;
 * findRequiredViewAsType fails if an id is missing or if its view has a different type.
 */
package com.h2.view.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomFoodListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomFoodListAdapter$ViewHolder target;

  public CustomFoodListAdapter$ViewHolder_ViewBinding(CustomFoodListAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.customFoodRowRelativeLayout = Utils.findRequiredViewAsType(source, R.id.custom_food_row_relative_layout, "field 'customFoodRowRelativeLayout'", RelativeLayout.class);
    target.customFoodImageView = Utils.findRequiredViewAsType(source, R.id.custom_food_image_view, "field 'customFoodImageView'", ImageView.class);
    target.customFoodNameTextView = Utils.findRequiredViewAsType(source, R.id.custom_food_name_text_view, "field 'customFoodNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomFoodListAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw at the check above; the holder's three
    // fields are then set to null.
    this.target = null;

    target.customFoodRowRelativeLayout = null;
    target.customFoodImageView = null;
    target.customFoodNameTextView = null;
  }
}
