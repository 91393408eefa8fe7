/*
 * Connects FoodTypeFragment's ten @BindView fields to views found by id in the inflated layout,
 * and clears them again when the binding is released. The constructor fills each field through
 * ButterKnife's Utils.findRequiredViewAsType, which fails if a view is missing or of the wrong
 * type and names the field in its message. unbind nulls the stored target before clearing the
 * fields, so each binding can be released only once.
 */
package com.h2.view.food;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class FoodTypeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the binding has already been
   * cleared.
   */
  private FoodTypeFragment target;

  public FoodTypeFragment_ViewBinding(FoodTypeFragment target, View source) {
    this.target = target;

    target.customCategoryLayout = Utils.findRequiredViewAsType(source, R.id.custom_category_content_table_layout, "field 'customCategoryLayout'", TableLayout.class);
    target.addCustomFoodHint = Utils.findRequiredViewAsType(source, R.id.custom_category_content_add_custom_food_text_view, "field 'addCustomFoodHint'", TextView.class);
    target.grainCategoryLayout = Utils.findRequiredViewAsType(source, R.id.grain_category_layout, "field 'grainCategoryLayout'", RelativeLayout.class);
    target.proteinCategoryLayout = Utils.findRequiredViewAsType(source, R.id.protein_category_layout, "field 'proteinCategoryLayout'", RelativeLayout.class);
    target.vegetableCategoryLayout = Utils.findRequiredViewAsType(source, R.id.vegetable_category_layout, "field 'vegetableCategoryLayout'", RelativeLayout.class);
    target.fruitCategoryLayout = Utils.findRequiredViewAsType(source, R.id.fruit_category_layout, "field 'fruitCategoryLayout'", RelativeLayout.class);
    target.dairyCategoryLayout = Utils.findRequiredViewAsType(source, R.id.dairy_category_layout, "field 'dairyCategoryLayout'", RelativeLayout.class);
    target.oilCategoryLayout = Utils.findRequiredViewAsType(source, R.id.oil_category_layout, "field 'oilCategoryLayout'", RelativeLayout.class);
    target.otherCategoryLayout = Utils.findRequiredViewAsType(source, R.id.other_category_table_layout, "field 'otherCategoryLayout'", TableLayout.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FoodTypeFragment target = this.target;
    // A second call finds no target and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so its layout-building methods need a fresh
    // binding before they run again.
    target.customCategoryLayout = null;
    target.addCustomFoodHint = null;
    target.grainCategoryLayout = null;
    target.proteinCategoryLayout = null;
    target.vegetableCategoryLayout = null;
    target.fruitCategoryLayout = null;
    target.dairyCategoryLayout = null;
    target.oilCategoryLayout = null;
    target.otherCategoryLayout = null;
    target.footerTextView = null;
  }
}
