/*
 * Supplies food rows that show an icon, a name and a serving count, in one of two modes chosen at
 * construction. Chooser mode wires click listeners onto each row and shows a plus sign when no
 * servings are set; read-only mode only shows the count. getView reuses rows through a tag holder
 * and sets each view in both branches, so recycled rows keep nothing from their earlier item.
 * setFoods swaps the list that getView, getCount and getItem read.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.model.Food;
import com.dalverex.h2.util.H2Utils;
import com.h2.image.ImageLoader;
import com.h2.model.food.CustomFood;
import com.h2.util.UrlUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class DiaryFoodAdapter extends ArrayAdapter {
    Context context;
    private List<Food> foods;
    private int layoutResId;
    /**
     * Fixed at construction; picks between the chooser and read-only branches of getView.
     */
    private boolean showServingChooser = false;
    DiaryFoodAdapter$ViewHolder viewHolder;

    public DiaryFoodAdapter(Context context, int layoutResId, List<Food> foods, boolean showServingChooser) {
        super(context, layoutResId, foods);
        this.layoutResId = layoutResId;

        this.context = context;

        this.foods = foods;
        this.showServingChooser = showServingChooser;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        Food food = foods.get(position);

        if (row == null) {
            // Needs an Activity context, or this cast throws ClassCastException.
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            viewHolder = new DiaryFoodAdapter$ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (DiaryFoodAdapter$ViewHolder) row.getTag();
        }

        // An id of 0 hides the name and icon block, but the code below still sets the icon and
        // serving views.
        if (food.getId() != 0) {
            viewHolder.foodItemLayout.setVisibility(View.VISIBLE);

            // Custom foods load their thumbnail from a resolved URL, showing the default image
            // until it arrives; other foods use a bundled icon.
            if (food instanceof com.h2.model.food.CustomFood) {
                ImageLoader.fromUrl(UrlUtils.resolveUrl(((CustomFood) food).getThumbnailUrl()))
                        .placeholder(R.drawable.default_food)
                        .into(viewHolder.foodImageView);

                viewHolder.foodText.setText(((com.h2.model.food.CustomFood) food).getCustomName());
            } else {
                viewHolder.foodImageView.setImageResource(food.getTagIcon());
                viewHolder.foodText.setText(food.getName());
            }
        } else {
            viewHolder.foodItemLayout.setVisibility(View.GONE);
        }

        // For non-custom foods this replaces the icon set above: the big icon on the selected
        // colour when selected, else the tag icon on white. Custom foods keep their loaded
        // thumbnail and only get a white background.
        if (!(food instanceof CustomFood)) {
            if (food.isSelected()) {
                viewHolder.foodImageView.setImageResource(food.getBigIcon());
                viewHolder.foodImageView.setBackgroundColor(context.getResources().getColor(R.color.tab_selected_color));
            } else {
                viewHolder.foodImageView.setImageResource(food.getTagIcon());
                viewHolder.foodImageView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        } else {
            viewHolder.foodImageView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if (showServingChooser) {

            if (food.getServings() != 0) {

                viewHolder.foodServingNumber.setText(H2Utils.formatOneDecimal(food.getServings()));
                viewHolder.foodServingNumber.setVisibility(View.VISIBLE);

                viewHolder.foodPlusImage.setVisibility(View.GONE);
            } else {

                viewHolder.foodServingNumber.setVisibility(View.GONE);

                viewHolder.foodPlusImage.setVisibility(View.VISIBLE);
            }

            // New listeners replace any left on a recycled row, so clicks act on this position's
            // food.
            row.setOnClickListener(new FoodSelectClickListener(this, food));

            viewHolder.servingChooseLayout.setOnClickListener(new FoodServingsClickListener(this, food));

        } else {

            if (food.getServings() != 0) {
                // Whole counts print without decimals: 2.0 % 1 is 0, so it shows "2", while 1.5
                // goes through formatOneDecimal.
                if (food.getServings() % 1 == 0) {
                    viewHolder.foodServingNumber.setText(String.valueOf(Math.round(food.getServings())));
                } else {
                    viewHolder.foodServingNumber.setText(H2Utils.formatOneDecimal(food.getServings()));
                }
                viewHolder.foodServingNumber.setVisibility(View.VISIBLE);
            } else {
                viewHolder.foodServingNumber.setVisibility(View.GONE);
            }
            viewHolder.foodPlusImage.setVisibility(View.GONE);
        }

        return row;

    }

    @Override
    public final int getCount() {
        return foods.size();
    }

    public final Food getFood(int position) {
        return foods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getFood(position);
    }

    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }

}
