/*
 * Holds one row of the custom food list; ButterKnife fills the row layout, the image and the name
 * views. A click listener built with this holder goes on the row layout. As an Observer of a
 * CustomFood, update redraws the name and thumbnail whenever that food notifies.
 */
package com.h2.view.food;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h2.image.ImageLoader;
import com.h2.model.food.CustomFood;
import com.h2.util.UrlUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Observable;
import java.util.Observer;

public class CustomFoodListAdapter$ViewHolder extends RecyclerView.ViewHolder implements Observer {
  @BindView(R.id.custom_food_row_relative_layout)
  RelativeLayout customFoodRowRelativeLayout;

  @BindView(R.id.custom_food_image_view)
  ImageView customFoodImageView;

  @BindView(R.id.custom_food_name_text_view)
  TextView customFoodNameTextView;

  private View.OnClickListener clickListener;

  final CustomFoodListAdapter adapter;

  public CustomFoodListAdapter$ViewHolder(final CustomFoodListAdapter adapter, View view) {
    super(view);
    this.clickListener = (new CustomFoodViewHolderClickListener(this));
    this.adapter = adapter;

    ButterKnife.bind(this, view);

    // Set only after bind, because the row layout field is null until then.
    customFoodRowRelativeLayout.setOnClickListener(clickListener);
  }

  @Override
  public void update(Observable observable, Object o) {
    // The observable must be a CustomFood, or this cast throws.
    CustomFood customFood = (CustomFood) observable;
    String name = customFood.getCustomName();
    // setText runs only when the name differs from what is shown.
    if (!customFoodNameTextView.getText().equals(name)) {
      customFoodNameTextView.setText(name);
    }

    // A null or empty URL clears the image instead of loading anything.
    if (TextUtils.isEmpty(customFood.getThumbnailUrl())) {
      customFoodImageView.setImageDrawable(null);
    } else {
      ImageLoader.fromUrl(UrlUtils.resolveUrl(customFood.getThumbnailUrl())).placeholder(R.drawable.default_food)
              .into(customFoodImageView);
    }
  }
}
