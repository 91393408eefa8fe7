/*
 * Connects every view field of EditCustomFoodFragment to its view in an inflated layout, and later
 * clears them. The constructor resolves each resource id against the given root view: the name,
 * calories and three nutrient inputs, the food image, the containers for units and the breakdown
 * section, and six serving rows. unbind releases all of them once, after which the instance can't
 * be reused.
 */
package com.h2.view.food;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditCustomFoodFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; it is null afterwards, which is how a repeated
   * unbind is detected.
   */
  private EditCustomFoodFragment target;

  /**
   * source must be the root of a layout holding every id below; lookups run in field order, and
   * the first missing or mistyped view throws, leaving later fields unset.
   */
  public EditCustomFoodFragment_ViewBinding(EditCustomFoodFragment target, View source) {
    this.target = target;

    // The quoted description names the field in the error message when the id isn't found or the
    // view can't be cast to the requested class.
    target.noFoodInfoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.no_food_info_relative_layout, "field 'noFoodInfoRelativeLayout'", RelativeLayout.class);
    target.foodImageView = Utils.findRequiredViewAsType(source, R.id.food_image_view, "field 'foodImageView'", ImageView.class);
    // The name and the four nutrient values are EditText inputs, while the serving values further
    // down are plain TextView.
    target.foodNameEditText = Utils.findRequiredViewAsType(source, R.id.food_name_edit_text, "field 'foodNameEditText'", EditText.class);
    target.foodCaloriesTitleTextView = Utils.findRequiredViewAsType(source, R.id.food_calories_title_text_view, "field 'foodCaloriesTitleTextView'", TextView.class);
    target.foodCaloriesEditText = Utils.findRequiredViewAsType(source, R.id.food_calories_edit_text, "field 'foodCaloriesEditText'", EditText.class);
    // Dividers use findRequiredView with no cast, so any View type in the layout is accepted for
    // them.
    target.foodCaloriesBottomDivider = Utils.findRequiredView(source, R.id.food_calories_bottom_divider, "field 'foodCaloriesBottomDivider'");
    target.foodProteinTitleTextView = Utils.findRequiredViewAsType(source, R.id.food_proteins_title_text_view, "field 'foodProteinTitleTextView'", TextView.class);
    target.foodProteinsEditText = Utils.findRequiredViewAsType(source, R.id.food_proteins_edit_text, "field 'foodProteinsEditText'", EditText.class);
    target.foodProteinsBottomDivider = Utils.findRequiredView(source, R.id.food_proteins_bottom_divider, "field 'foodProteinsBottomDivider'");
    target.foodCarbohydrateTitleTextView = Utils.findRequiredViewAsType(source, R.id.food_carbohydrate_title_text_view, "field 'foodCarbohydrateTitleTextView'", TextView.class);
    target.foodCarbohydrateEditText = Utils.findRequiredViewAsType(source, R.id.food_carbohydrate_edit_text, "field 'foodCarbohydrateEditText'", EditText.class);
    target.foodCarbohydrateBottomDivider = Utils.findRequiredView(source, R.id.food_carbohydrate_bottom_divider, "field 'foodCarbohydrateBottomDivider'");
    target.foodFatTitleTextView = Utils.findRequiredViewAsType(source, R.id.food_fat_title_text_view, "field 'foodFatTitleTextView'", TextView.class);
    target.foodFatEditText = Utils.findRequiredViewAsType(source, R.id.food_fat_edit_text, "field 'foodFatEditText'", EditText.class);
    target.foodFatBottomDivider = Utils.findRequiredView(source, R.id.food_fat_bottom_divider, "field 'foodFatBottomDivider'");
    // The next four are RelativeLayout containers rather than inputs; a layout that declares any
    // of them as another ViewGroup type fails the cast.
    target.foodUnitsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.food_units_layout, "field 'foodUnitsRelativeLayout'", RelativeLayout.class);
    target.gotoFoodBreakDownLayout = Utils.findRequiredViewAsType(source, R.id.goto_food_break_down_relative_layout, "field 'gotoFoodBreakDownLayout'", RelativeLayout.class);
    target.noBreakDownInfoLayout = Utils.findRequiredViewAsType(source, R.id.no_break_down_info_relative_layout, "field 'noBreakDownInfoLayout'", RelativeLayout.class);
    target.breakDownInfoLayout = Utils.findRequiredViewAsType(source, R.id.break_down_info_relative_layout, "field 'breakDownInfoLayout'", RelativeLayout.class);
    // From here six serving groups follow one pattern of title text, value text and divider, in
    // the order grain, proteins, vegetables, fruits, dairy, oil; adding a group means three
    // lookups here and three nulls in unbind.
    target.grainTitleTextView = Utils.findRequiredViewAsType(source, R.id.grain_serving_title_text_view, "field 'grainTitleTextView'", TextView.class);
    target.grainServingTextView = Utils.findRequiredViewAsType(source, R.id.grain_serving_text_view, "field 'grainServingTextView'", TextView.class);
    target.grainBottomDivider = Utils.findRequiredView(source, R.id.grain_serving_bottom_divider, "field 'grainBottomDivider'");
    target.proteinsTitleTextView = Utils.findRequiredViewAsType(source, R.id.proteins_serving_title_text_view, "field 'proteinsTitleTextView'", TextView.class);
    target.proteinsServingTextView = Utils.findRequiredViewAsType(source, R.id.proteins_serving_text_view, "field 'proteinsServingTextView'", TextView.class);
    target.proteinsBottomDivider = Utils.findRequiredView(source, R.id.proteins_serving_bottom_divider, "field 'proteinsBottomDivider'");
    target.vegetableTitleTextView = Utils.findRequiredViewAsType(source, R.id.vegetables_serving_title_text_view, "field 'vegetableTitleTextView'", TextView.class);
    target.vegetableServingTextView = Utils.findRequiredViewAsType(source, R.id.vegetables_serving_text_view, "field 'vegetableServingTextView'", TextView.class);
    target.vegetableBottomDivider = Utils.findRequiredView(source, R.id.vegetables_serving_bottom_divider, "field 'vegetableBottomDivider'");
    target.fruitsTitleTextView = Utils.findRequiredViewAsType(source, R.id.fruits_serving_title_text_view, "field 'fruitsTitleTextView'", TextView.class);
    target.fruitsServingTextView = Utils.findRequiredViewAsType(source, R.id.fruits_serving_text_view, "field 'fruitsServingTextView'", TextView.class);
    target.fruitsBottomDivider = Utils.findRequiredView(source, R.id.fruits_serving_bottom_divider, "field 'fruitsBottomDivider'");
    target.dairyTitleTextView = Utils.findRequiredViewAsType(source, R.id.dairy_serving_title_text_view, "field 'dairyTitleTextView'", TextView.class);
    target.dairyServingTextView = Utils.findRequiredViewAsType(source, R.id.dairy_serving_text_view, "field 'dairyServingTextView'", TextView.class);
    target.dairyBottomDivider = Utils.findRequiredView(source, R.id.dairy_serving_bottom_divider, "field 'dairyBottomDivider'");
    target.oilTitleTextView = Utils.findRequiredViewAsType(source, R.id.oil_serving_title_text_view, "field 'oilTitleTextView'", TextView.class);
    target.oilServingTextView = Utils.findRequiredViewAsType(source, R.id.oil_serving_text_view, "field 'oilServingTextView'", TextView.class);
    target.oilBottomDivider = Utils.findRequiredView(source, R.id.oil_serving_bottom_divider, "field 'oilBottomDivider'");
  }

  @Override
  public void unbind() {
    EditCustomFoodFragment target = this.target;
    // A second call throws instead of passing silently, so callers must unbind at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above trips on any later call even
    // though the fields are reset next.
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment keeps no reference to
    // views of a layout that has been torn down; the two lists must stay in step.
    target.noFoodInfoRelativeLayout = null;
    target.foodImageView = null;
    target.foodNameEditText = null;
    target.foodCaloriesTitleTextView = null;
    target.foodCaloriesEditText = null;
    target.foodCaloriesBottomDivider = null;
    target.foodProteinTitleTextView = null;
    target.foodProteinsEditText = null;
    target.foodProteinsBottomDivider = null;
    target.foodCarbohydrateTitleTextView = null;
    target.foodCarbohydrateEditText = null;
    target.foodCarbohydrateBottomDivider = null;
    target.foodFatTitleTextView = null;
    target.foodFatEditText = null;
    target.foodFatBottomDivider = null;
    target.foodUnitsRelativeLayout = null;
    target.gotoFoodBreakDownLayout = null;
    target.noBreakDownInfoLayout = null;
    target.breakDownInfoLayout = null;
    target.grainTitleTextView = null;
    target.grainServingTextView = null;
    target.grainBottomDivider = null;
    target.proteinsTitleTextView = null;
    target.proteinsServingTextView = null;
    target.proteinsBottomDivider = null;
    target.vegetableTitleTextView = null;
    target.vegetableServingTextView = null;
    target.vegetableBottomDivider = null;
    target.fruitsTitleTextView = null;
    target.fruitsServingTextView = null;
    target.fruitsBottomDivider = null;
    target.dairyTitleTextView = null;
    target.dairyServingTextView = null;
    target.dairyBottomDivider = null;
    target.oilTitleTextView = null;
    target.oilServingTextView = null;
    // This is the last of 37 fields; a field left out here would keep its view reachable after
    // unbind.
    target.oilBottomDivider = null;
  }
}
