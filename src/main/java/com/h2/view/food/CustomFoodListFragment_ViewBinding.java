/*
 * Wires the two view fields of CustomFoodListFragment to views in the inflated layout and clears
 * them again. The constructor looks up each id and fails if a view is missing or of the wrong
 * type; unbind nulls both fields and may run only once.
 */
package com.h2.view.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomFoodListFragment_ViewBinding implements Unbinder {
  private CustomFoodListFragment target;

  public CustomFoodListFragment_ViewBinding(CustomFoodListFragment target, View source) {
    this.target = target;

    target.customFoodListRecyclerView = Utils.findRequiredViewAsType(source, R.id.custom_food_list_recycler_view, "field 'customFoodListRecyclerView'", RecyclerView.class);
    target.addCustomFoodTextView = Utils.findRequiredViewAsType(source, R.id.add_custom_food_text_view, "field 'addCustomFoodTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomFoodListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customFoodListRecyclerView = null;
    target.addCustomFoodTextView = null;
  }
}
