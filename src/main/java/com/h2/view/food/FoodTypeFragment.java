/*
 * Lets the user set servings for the foods in a diary entry, with foods grouped by category from
 * FoodListManager. The six fixed categories are shown as single-column lists built in pairs (grain
 * and protein, vegetable and fruit, dairy and oil), where the shorter list of each pair is padded
 * with dummy rows. Custom and other foods are laid out two per table row. Every food row and its
 * serving area carry a FoodTag (custom flag plus food id), which the click listeners,
 * restoreSelectedFoods, onScrolled and the refresh methods use to look the Food up again. A picker
 * value reaches onScrolled, which writes it into the diary and then redraws the row icon, serving
 * label and footer totals. goBack hands the diary back under "DIARY_ENTRY" after resetting the
 * manager's servings.
 */
package com.h2.view.food;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.fragment.ChatViewCallback;
import com.h2.fragment.DoublePickerDialogFragment;
import com.h2.image.ImageLoader;
import com.h2.model.db.Diary;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodCategory;
import com.h2.model.food.FoodListManager;
import com.h2.util.UrlUtils;
import com.h2.util.food.CustomFoodUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the picker's callback through ChatViewCallback (onScrolled, onDataChanged,
 * onRefreshDone) and as an Observer of FoodListManager so custom foods can be rebuilt when the
 * data changes.
 */
public class FoodTypeFragment extends CommonFragment
        implements ChatViewCallback, Observer {

    /**
     * Every real food row currently on screen. Dummy padding rows and serving sub-layouts are not
     * included. Each populate method first removes its old rows from this list, so
     * restoreSelectedFoods only searches rows that are still shown.
     */
    private List<RelativeLayout> foodLayouts = new ArrayList<RelativeLayout>();
    @BindView(R.id.custom_category_content_table_layout) TableLayout customCategoryLayout;
    @BindView(R.id.custom_category_content_add_custom_food_text_view) TextView addCustomFoodHint;

    @BindView(R.id.grain_category_layout) RelativeLayout grainCategoryLayout;
    @BindView(R.id.protein_category_layout) RelativeLayout proteinCategoryLayout;
    @BindView(R.id.vegetable_category_layout) RelativeLayout vegetableCategoryLayout;
    @BindView(R.id.fruit_category_layout) RelativeLayout fruitCategoryLayout;
    @BindView(R.id.dairy_category_layout) RelativeLayout dairyCategoryLayout;
    @BindView(R.id.oil_category_layout) RelativeLayout oilCategoryLayout;
    @BindView(R.id.other_category_table_layout) TableLayout otherCategoryLayout;
    @BindView(R.id.footer) TextView footerTextView;
    /**
     * Null until onActivityCreated, and replaced on each update. setupCategoryLayouts and
     * populateCustomAndOtherFoods call size() on the GRAIN, PROTEIN, VEGETABLES, FRUITS, DAIRY,
     * OIL and OTHER lists, so each of those must be present.
     */
    private Map<FoodCategory, List<Food>> categoryFoodMap;
    /**
     * The diary entry being edited. The footer, icons, serving labels and custom food lists all
     * read it directly, so it must be set before restoreSelectedFoods reaches updateFooterTotals.
     */
    Diary diary;
    /**
     * The row whose serving picker is open. onScrolled and onDataChanged read its tag, so it must
     * point at a tagged food row before the picker reports back.
     */
    RelativeLayout selectedLayout;
    /**
     * Filled in onCreateView and passed as the last argument to the serving picker.
     */
    private String servingSingularText = "";

    /**
     * Attached to each row's serving sub-layout, while foodItemClickListener below is attached to
     * the whole row. Both find their food through the view's FoodTag.
     */
    public View.OnClickListener servingChooseListener = new FoodItemClickListener(this);

    private View.OnClickListener addCustomFoodListener = new AddCustomFoodClickListener(this);
    private View.OnClickListener foodItemClickListener = new FoodSelectClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Observe the food list manager for food data changes.
        FoodListManager.getInstance().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_food_type, container, false);
        // Binds the @BindView fields, which setupCategoryLayouts and populateTableRows need later
        // in onActivityCreated.
        ButterKnife.bind(this, v);
        servingSingularText = H2Application.getInstance().getString(R.string.serving_singular_text);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.logScreenLegacy(getActivity(), Analytics.foodServings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the servings held by the manager before the map is read, so servings come only
        // from the diary that restoreSelectedFoods reads next.
        FoodListManager.getInstance().resetFoodServing();

        // Get all category food list map
        categoryFoodMap = FoodListManager.getInstance().getCategoryToFoodMap();
        // Runs after categoryFoodMap is set, because building the category layouts reads it. The
        // arguments are expected to hold "DIARY_ENTRY"; otherwise diary stays null.
        restoreSelectedFoods(getArguments());
        AppPreferences.setHasShowedFoodNewIndicator(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop observing the food list manager.
        FoodListManager.getInstance().deleteObserver(this);
    }

    @Override
    public void refreshActionBar() {
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                CustomActionBar customActionBar = new CustomActionBar(getActivity());
                customActionBar.setMode(TitleStyle.CENTER_TITLE);
                customActionBar.setCenterTitle(getString(R.string.food_serving_title));
                customActionBar.showBackButton(true);

                // Show the custom foods button when there are custom foods.
                if (getCustomFoods().size() > 0) {
                    customActionBar.setRightText(activity.getString(R.string.custom));
                    customActionBar.setRightTextVisible(true, new CustomFoodListClickListener(this));
                }
                customActionBar.setFakeSpace();
                customActionBar.setBackButtonClickListener(new FoodTypeActionClickListener(this));
                actionBar.setCustomView(customActionBar);
            }
        }
    }

    @Override
    public boolean goBack() {
        Bundle data = new Bundle();
        // The diary goes back to the caller under the same key that restoreSelectedFoods reads.
        data.putSerializable("DIARY_ENTRY", diary);

        // Servings are reset before leaving so the next screen that uses the manager does not see
        // this screen's values.
        FoodListManager.getInstance().resetFoodServing();
        return super.goBackWithResult(data);
    }

    @Override
    public void restoreState(Bundle data) {
        super.restoreState(data);
        // Re-reads the diary from the given bundle and rebuilds all lists and selections from it.
        restoreSelectedFoods(data);
    }

    private void setupCategoryLayouts() {
        Activity activity = getActivity();
        if (activity != null) {
            // Setup grain foods layout.
            TextView grainTextView =
                    (TextView) grainCategoryLayout.findViewById(R.id.category_title_text_view);
            grainTextView.setText(activity.getString(R.string.food_category_grain));
            // Each pair passes its partner's size in one of the two limit slots. For example, with
            // 5 grain foods and 7 protein foods, grain gets 2 dummy rows, while protein (7 is not
            // less than 5) gets none.
            populateCategoryList(activity, grainCategoryLayout,
                    categoryFoodMap.get(FoodCategory.GRAIN), 0,
                    categoryFoodMap.get(FoodCategory.PROTEIN).size());

            // Setup protein foods layout.
            TextView proteinTextView =
                    (TextView) proteinCategoryLayout.findViewById(R.id.category_title_text_view);
            proteinTextView.setText(activity.getString(R.string.food_category_protein));
            populateCategoryList(activity, proteinCategoryLayout,
                    categoryFoodMap.get(FoodCategory.PROTEIN),
                    categoryFoodMap.get(FoodCategory.GRAIN).size(), 0);

            // Setup vegetables  foods layout.
            TextView vegetableTextView =
                    (TextView) vegetableCategoryLayout.findViewById(R.id.category_title_text_view);
            vegetableTextView.setText(activity.getString(R.string.food_category_vegetable));
            populateCategoryList(activity, vegetableCategoryLayout,
                    categoryFoodMap.get(FoodCategory.VEGETABLES), 0,
                    categoryFoodMap.get(FoodCategory.FRUITS).size());

            // Setup fruits layout.
            TextView fruitTextView =
                    (TextView) fruitCategoryLayout.findViewById(R.id.category_title_text_view);
            fruitTextView.setText(activity.getString(R.string.food_category_fruit));
            populateCategoryList(activity, fruitCategoryLayout,
                    categoryFoodMap.get(FoodCategory.FRUITS),
                    categoryFoodMap.get(FoodCategory.VEGETABLES).size(), 0);

            // Setup dairy foods layout.
            TextView dairyTextView =
                    (TextView) dairyCategoryLayout.findViewById(R.id.category_title_text_view);
            dairyTextView.setText(activity.getString(R.string.food_category_dairy));
            populateCategoryList(activity, dairyCategoryLayout,
                    categoryFoodMap.get(FoodCategory.DAIRY), 0,
                    categoryFoodMap.get(FoodCategory.OIL).size());

            // Setup oil foods layout.
            TextView oilTextView =
                    (TextView) oilCategoryLayout.findViewById(R.id.category_title_text_view);
            oilTextView.setText(activity.getString(R.string.food_category_oil));
            populateCategoryList(activity, oilCategoryLayout,
                    categoryFoodMap.get(FoodCategory.OIL),
                    categoryFoodMap.get(FoodCategory.DAIRY).size(), 0);

            // The hint and the custom table swap visibility depending on whether any custom foods
            // exist.
            addCustomFoodHint.setOnClickListener(addCustomFoodListener);
            updateCustomCategoryVisibility();
        }
    }

    private void restoreSelectedFoods(Bundle data) {
        // If the key is missing, the current diary is kept, which lets restoreState be called with
        // a bundle that has no diary.
        if (data.containsKey("DIARY_ENTRY")) {
            diary = (Diary) data.getSerializable("DIARY_ENTRY");
        }
        // Totals are drawn first, and the lists are then rebuilt so foodLayouts holds fresh rows
        // before the matching loop below.
        updateFooterTotals();
        setupCategoryLayouts();
        populateCustomAndOtherFoods();

        // Find out last selected food and set current selected food as selected and set serving.
        if (diary != null && diary.getFoods() != null) {
            // Every diary food is marked selected, whether or not it matches a row.
            for (Food food : diary.getFoods()) {
                if (!food.isSelected()) {
                    food.setSelected(true);
                }
                // The inner loop stops at the first row whose tag has the same custom flag and the
                // same id, and only that row is refreshed.
                for (RelativeLayout foodLayout : foodLayouts) {
                    if (foodLayout.getTag() != null) {
                        FoodTag foodTag = (FoodTag) foodLayout.getTag();
                        Food f = FoodListManager.getInstance()
                                .getFoodById(foodTag.custom, foodTag.foodId);
                        if (f != null) {
                            // Ids are only compared between foods of the same kind, so a custom
                            // food and a built-in food that share an id are never matched.
                            if ((f instanceof CustomFood && food instanceof CustomFood) ||
                                    ((!(f instanceof CustomFood)) && (!(food instanceof CustomFood)))) {
                                if (f.getId() == food.getId()) {
                                    f.setSelected(true);
                                    // The servings stored in the diary are copied onto the
                                    // manager's Food object for this row.
                                    f.setServings(diary.getFoodServingById(foodTag.custom, food.getId()));

                                    // The row gets a new FoodTag built from the found food; its
                                    // flag and id match the old tag.
                                    foodLayout.setTag(null);
                                    // Refresh the view's tag info.
                                    foodLayout.setTag(new FoodTag(this,
                                            f instanceof CustomFood, f.getId()));
                                    refreshFoodItemView(foodLayout);
                                    updateServingDisplay(foodLayout);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Update custom foods group visibility.
     */
    private void updateCustomCategoryVisibility() {
        // The custom table and the add-custom-food hint are never both visible: with at least one
        // custom food the table shows, and with none the hint shows.
        List<Food> activeCustomFoods = getCustomFoods();
        if (activeCustomFoods.size() > 0) {
            customCategoryLayout.setVisibility(View.VISIBLE);
            addCustomFoodHint.setVisibility(View.GONE);
        } else {
            customCategoryLayout.setVisibility(View.GONE);
            addCustomFoodHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * divisibleLimitNumber and multipleLimitNumber behave the same way: each is a target length
     * used only when non-zero and larger than the list. If both apply, the second one wins.
     */
    private void populateCategoryList(Activity activity, View parentView, List<Food> foods,
                                      int divisibleLimitNumber, int multipleLimitNumber) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Find out category list view and remove previous views.
        LinearLayout categoryLayout =
                (LinearLayout) parentView.findViewById(R.id.category_item_list_layout);
        // Removes rows from an earlier build, along with their entries in foodLayouts.
        if (categoryLayout.getChildCount() > 0) {
            // Dummy children are not in foodLayouts, so remove simply does nothing for them.
            for (int c = 0; c < categoryLayout.getChildCount(); c++) {
                foodLayouts.remove(categoryLayout.getChildAt(c));
            }
            categoryLayout.removeAllViews();
        }

        for (int i = 0; i < foods.size(); i++) {
            Food food = foods.get(i);
            RelativeLayout foodLayout = (RelativeLayout) inflater.inflate(
                    R.layout.row_category_food_list_item, categoryLayout, false);

            TextView foodNameTextView = (TextView) foodLayout.findViewById(R.id.food_name_text_view);
            ImageView foodImageView = (ImageView) foodLayout.findViewById(R.id.food_image_view);
            RelativeLayout servingLayout =
                    (RelativeLayout) foodLayout.findViewById(R.id.serving_choose_relative_layout);

            // Set food category name text and tag info.
            if (food instanceof CustomFood) {
                foodNameTextView.setText(((CustomFood) food).getCustomName());
            } else {
                foodNameTextView.setText(
                        H2Application.getInstance().getString(food.getName()));
            }

            // Set food image.
            foodImageView.setImageResource(food.getTagIcon());

            // Set food layout tag info, it will be used when user trigger the onClick listener.
            foodLayout.setTag(new FoodTag(this, food instanceof CustomFood, food.getId()));
            foodLayout.setOnClickListener(foodItemClickListener);

            servingLayout.setTag(new FoodTag(this, food instanceof CustomFood, food.getId()));
            servingLayout.setOnClickListener(servingChooseListener);

            foodLayouts.add(foodLayout);

            // The first row in a list hides its top border.
            if (i == 0) {
                foodLayout.findViewById(R.id.row_top_border).setVisibility(View.GONE);
            }

            categoryLayout.addView(foodLayout);
        }
        int diff = 0;

        // If this list is shorter than divisibleLimitNumber, pad it with dummy layouts up to
        // that size.
        if (divisibleLimitNumber != 0 && foods.size() < divisibleLimitNumber) {
            diff = divisibleLimitNumber - foods.size();
        }
        // If this list is shorter than multipleLimitNumber, pad it with dummy layouts up to
        // that size.
        if (multipleLimitNumber != 0 && foods.size() < multipleLimitNumber) {
            diff = multipleLimitNumber - foods.size();
        }

        if (diff != 0) {
            for (int i = 0; i < diff; i++) {
                RelativeLayout dummyFoodLayout = (RelativeLayout) inflater.inflate(
                        R.layout.row_dummy_category_food_list_item, categoryLayout, false);
                categoryLayout.addView(dummyFoodLayout);
            }
        }
    }

    private void populateCustomAndOtherFoods() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            List<Food> activeList = getCustomFoods();
            // With no custom foods the custom table is left as it was, and
            // updateCustomCategoryVisibility hides it anyway.
            if (activeList.size() > 0) {
                populateTableRows(activity, customCategoryLayout, activeList);
            }

            // The OTHER list must be in the map, since size() is called on it.
            List<Food> otherFoods = categoryFoodMap.get(FoodCategory.OTHER);
            if (otherFoods.size() > 0) {
                populateTableRows(activity, otherCategoryLayout, otherFoods);
            }
        }
    }

    private void populateTableRows(Activity activity,
                                   final TableLayout tableLayout,
                                   final List<Food> foods) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Add dynamic created table rows.
        if (tableLayout.getChildCount() > 0) {
            for (int r = 0; r < tableLayout.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) tableLayout.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    foodLayouts.remove(row.getChildAt(c));
                }
            }
            tableLayout.removeAllViews();
        }

        // Rows are built in pairs of foods. For 5 foods, i runs 0 to 2, giving indices (0,1),
        // (2,3) and (4). For 4 foods, the third row gets no cells.
        for (int i = 0; i <= foods.size() / 2; i++) {
            TableRow tableRow = new TableRow(activity);
            // Table row fills the width.
            TableRow.LayoutParams tableRowLayoutParams =
                    new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(tableRowLayoutParams);

            for (int j = 0; j < 2; j++) {
                int index = (i * 2) + j;
                // Each row add two layouts, the index should be less than foods total number.
                if (index < foods.size()) {
                    Food food = foods.get(index);
                    RelativeLayout foodLayout = (RelativeLayout) inflater
                            .inflate(R.layout.row_category_food_list_item, tableRow, false);
                    TextView foodNameTextView =
                            (TextView) foodLayout.findViewById(R.id.food_name_text_view);
                    ImageView foodImageView =
                            (ImageView) foodLayout.findViewById(R.id.food_image_view);
                    RelativeLayout servingLayout =
                            (RelativeLayout) foodLayout.findViewById(R.id.serving_choose_relative_layout);
                    if (food instanceof CustomFood) {
                        foodNameTextView.setText(((CustomFood) food).getCustomName());
                        String thumbnailUrl = ((CustomFood) food).getThumbnailUrl();
                        ImageLoader.fromUrl(UrlUtils.resolveUrl(thumbnailUrl))
                                .placeholder(R.drawable.default_food)
                                .into(foodImageView);
                        // The raw thumbnail URL is stored on the image view, while the image
                        // itself loads asynchronously with a default placeholder.
                        foodImageView.setTag(thumbnailUrl);
                        // A lone custom food would otherwise stretch across the whole row, so
                        // stretching is turned off and the cell is set to half the screen width.
                        // For example, on a 1080-pixel-wide display it is 540 pixels.
                        if (foods.size() == 1) {
                            customCategoryLayout.setStretchAllColumns(false);
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay()
                                    .getMetrics(displayMetrics);
                            ViewGroup.LayoutParams params = foodLayout.getLayoutParams();
                            params.width = displayMetrics.widthPixels / 2;
                            foodLayout.setLayoutParams(params);
                        } else {
                            customCategoryLayout.setStretchAllColumns(true);
                        }
                    } else {
                        // getName is passed straight to setText here, whereas populateCategoryList
                        // resolves it through getString first.
                        foodNameTextView.setText(food.getName());
                        foodImageView.setImageResource(food.getTagIcon());
                    }

                    servingLayout.setTag(new FoodTag(this, food instanceof CustomFood, food.getId()));
                    foodLayout.setTag(new FoodTag(this, food instanceof CustomFood, food.getId()));

                    foodLayout.setOnClickListener(foodItemClickListener);
                    servingLayout.setOnClickListener(servingChooseListener);

                    foodLayouts.add(foodLayout);

                    if (i == 0) {
                        foodLayout.findViewById(R.id.row_top_border).setVisibility(View.GONE);
                    }
                    // For an odd count, the item at index size minus 2 shows a bottom border. For
                    // example, with 5 foods index 3 shows it, which is the cell above the empty
                    // slot beside index 4.
                    if (foods.size() % 2 != 0 && (foods.size() - 2) == index) {
                        foodLayout.findViewById(R.id.row_bottom_border).setVisibility(View.VISIBLE);
                    }
                    if (food instanceof CustomFood) {
                        TextView servingNumberTextView =
                                (TextView) servingLayout.findViewById(R.id.food_serving_number);
                        ImageView foodPlusImageView =
                                (ImageView) servingLayout.findViewById(R.id.food_plus_image);

                        // Show the servings number if cached servings are set, else the plus icon.
                        if (diary.checkContainsFoodById(true, food.getId()) && diary
                                .getFoodServingById(true, food.getId()) != 0f) {
                            // Cached custom servings is not 0, we should show servings number here.
                            servingNumberTextView.setText(H2Utils
                                    .formatOneDecimal((double) diary.getFoodServingById(true, food.getId())));
                            servingNumberTextView.setVisibility(View.VISIBLE);
                            foodPlusImageView.setVisibility(View.GONE);
                        } else {
                            servingNumberTextView.setVisibility(View.GONE);
                            foodPlusImageView.setVisibility(View.VISIBLE);
                        }
                    }

                    tableRow.addView(foodLayout);
                }
            }
            tableLayout.addView(tableRow);
        }
    }

    /** Get active custom foods, plus deactivated ones that the diary still contains. */
    private List<Food> getCustomFoods() {
        List<Food> activeCustomFoods = new ArrayList<>();
        // Returns an empty list when the map is not loaded yet or has no CUSTOM entry.
        if (categoryFoodMap != null && categoryFoodMap.containsKey(FoodCategory.CUSTOM)) {
            List<Food> customFoodList = categoryFoodMap.get(FoodCategory.CUSTOM);
            activeCustomFoods = CustomFoodUtils.getActiveCustomFoods(customFoodList);

            // If current custom foods active list contains deactivated cached foods, need to add it
            // to active list.
            for (Food food : customFoodList) {
                // A deactivated custom food is still listed while the diary contains it, so its
                // servings stay visible and editable.
                if (!((CustomFood) food).getIsActive() && !activeCustomFoods.contains(food)) {
                    if (diary.checkContainsFoodById(true, food.getId())) {
                        activeCustomFoods.add(food);
                    }
                }
            }
            // The combined list is re-sorted by id so that added inactive foods do not all end up
            // at the end.
            return CustomFoodUtils.sortFoodsById(activeCustomFoods);
        } else {
            return activeCustomFoods;
        }
    }

    /**
     * Private method: refresh selected food item views in tab.
     *
     * @param v current food item relative layout.
     */
    void refreshFoodItemView(View v) {
        FoodTag foodTag = (FoodTag) v.getTag();
        Food food = FoodListManager.getInstance().getFoodById(foodTag.custom, foodTag.foodId);
        ImageView foodImageView = (ImageView) v.findViewById(R.id.food_image_view);
        Context context = H2Application.getInstance();
        // Only built-in foods switch icons. Custom foods keep the thumbnail loaded in
        // populateTableRows.
        if (!(food instanceof CustomFood)) {
            // A built-in food in the diary shows its big icon on the selected tab colour;
            // otherwise it shows its tag icon on white.
            if (diary.checkContainsFoodById(false, food.getId())) {
                foodImageView.setImageResource(food.getBigIcon());
                foodImageView.setBackgroundColor(
                        context.getResources().getColor(R.color.tab_selected_color));
            } else {
                foodImageView.setImageResource(food.getTagIcon());
                foodImageView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // Totals are recalculated after every row refresh, since the diary may have changed.
        updateFooterTotals();
    }

    /**
     * Private method: update footer total values.
     */
    private void updateFooterTotals() {
        // Both totals come from the diary and are placed into the subtotal format string as text.
        int totalCarbs = diary.totalCarbohydrate();
        int totalCal = diary.totalCalories();
        String footerString = String.format(
                H2Application.getInstance().getString(R.string.food_estimate_subtotal),
                String.valueOf(totalCarbs), String.valueOf(totalCal));
        footerTextView.setText(footerString);
    }

    /**
     * Private method: show the food servings number, or the plus icon when there are no servings.
     *
     * @param v food item relative layout.
     */
    void updateServingDisplay(RelativeLayout v) {
        RelativeLayout servingLayout =
                (RelativeLayout) v.findViewById(R.id.serving_choose_relative_layout);
        TextView servingNumberTextView =
                (TextView) servingLayout.findViewById(R.id.food_serving_number);
        ImageView plusIcon = (ImageView) servingLayout.findViewById(R.id.food_plus_image);
        FoodTag ft = (FoodTag) v.getTag();
        Float servings = diary.getFoodServingById(ft.custom, ft.foodId);

        // A null or zero serving shows the plus icon instead of a number.
        if (servings != null && servings != 0) {
            // Whole values drop the decimal, so 2.0 shows as "2", while 1.5 goes through
            // formatOneDecimal and shows one decimal place.
            if (servings % 1 == 0) {
                servingNumberTextView.setText(String.valueOf(Math.round(servings)));
            } else {
                servingNumberTextView.setText(H2Utils.formatOneDecimal((double) servings));
            }
            servingNumberTextView.setVisibility(View.VISIBLE);
            plusIcon.setVisibility(View.GONE);
        } else {
            servingNumberTextView.setVisibility(View.GONE);
            plusIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the food list manager reports a change; refreshes the custom foods and footer.
     *
     * @param observable The observed object.
     * @param data       The notification argument.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Only the custom table is rebuilt here. The fixed category lists and other foods keep the
        // views built in restoreSelectedFoods.
        categoryFoodMap = FoodListManager.getInstance().getCategoryToFoodMap();
        List<Food> activeFoods = getCustomFoods();
        // Without an activity there is nothing to inflate rows with, but visibility and totals
        // below are still updated.
        if (getActivity() != null) {
            // Custom category list
            populateTableRows(getActivity(), customCategoryLayout, activeFoods);
        }
        // Update visibility of custom foods category
        updateCustomCategoryVisibility();
        updateFooterTotals();
    }

    final void showServingPicker(String servingRowLabel, String servingUnitName,
                                 int buttonId, int clickedFoodId) {
        // Default to one serving when both values are 0.
        if (buttonId == 0 && clickedFoodId == 0) {
            buttonId = 1;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction = fragmentTransaction.setCustomAnimations(R.anim.slide_up,
                R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);

        // Any picker already shown under this tag is removed in the same transaction, so only one
        // stays on screen.
        Fragment fragmentTmp = getFragmentManager()
                .findFragmentByTag("tag.double.picker.dialog.fragment");
        if (fragmentTmp != null) {
            fragmentTransaction.remove(fragmentTmp);
        }

        DoublePickerDialogFragment doublePickerDialogFragment =
                DoublePickerDialogFragment.newInstance(
                        servingRowLabel,
                        servingUnitName,

                        buttonId,
                        0,
                        19,
                        1,
                        ".",

                        clickedFoodId,
                        0,
                        9,
                        1,
                        servingSingularText);
        // Registers this fragment as the picker's target, with a fixed request code.
        doublePickerDialogFragment.setTargetFragment(this, 55688);
        doublePickerDialogFragment.show(fragmentTransaction, "tag.double.picker.dialog.fragment");
    }

    @Override
    public void onScrolled(int newWholeNumber, int newFractionalNumber) {
        // Get current layout chosen food tag.
        FoodTag tag = (FoodTag) selectedLayout.getTag();
        // Get food object by the tag.
        Food currentFood = FoodListManager.getInstance().getFoodById(tag.custom, tag.foodId);

        if (currentFood != null) {
            // The two wheel values are combined as whole plus tenths. For example, 2 and 5 give
            // 2.5, and 0 and 0 give 0.
            float wheelServings = (float) ((double) newWholeNumber +
                    (double) newFractionalNumber * 0.1);
            // Set the food layout tag info.
            selectedLayout.setTag(tag);

            // If food serving is 0, it means user want to remove it.
            if (currentFood instanceof CustomFood) {
                // A custom food set to 0 is removed from the diary, while a built-in food is
                // stored even at 0.
                if (wheelServings != 0) {
                    diary.addFoodById(true, currentFood.getId(), wheelServings);
                } else {
                    diary.removeFoodById(true, currentFood.getId());
                }
            } else {
                diary.addFoodById(false, currentFood.getId(), wheelServings);
            }

            // The icon, footer and serving label are all redrawn from the diary updated just
            // above.
            refreshFoodItemView(selectedLayout);
            updateServingDisplay(selectedLayout);
            if (currentFood instanceof CustomFood) {
                Analytics.logEventLegacy(H2Application.getInstance(), "Food_Servings",
                        Analytics.userAction, Analytics.tap,
                        "custom_servings_complete", null);
            } else {
                // Built-in foods send the chosen value, as text under key 1, along with the
                // completion event.
                Map<Integer, String> serving = new HashMap<>();
                serving.put(1, String.valueOf(String.valueOf(wheelServings)));
                Analytics.logEventWithParamsLegacy(getActivity(), Analytics.foodServings,
                        Analytics.userAction, Analytics.tap, "servings_complete",
                        null, serving);
            }
        }
    }

    @Override
    public void onDataChanged() {
        // Only logs a cancel event, picking the event name by whether the selected row is a custom
        // food. The diary is not changed.
        FoodTag foodTag = (FoodTag) selectedLayout.getTag();
        Food food = FoodListManager.getInstance().getFoodById(foodTag.custom, foodTag.foodId);
        if (food instanceof CustomFood) {
            Analytics.logEventLegacy(H2Application.getInstance(),
                    "Food_Servings", Analytics.userAction, Analytics.tap,
                    "custom_servings_cancel", null);
        } else {
            Analytics.logEventLegacy(getActivity(), Analytics.foodServings, Analytics.userAction,
                    Analytics.tap, "servings_cancel", null);
        }
    }

    @Override
    public void onRefreshDone() {
        // Treated the same as a cancel, so it logs the same event.
        onDataChanged();
    }
}
