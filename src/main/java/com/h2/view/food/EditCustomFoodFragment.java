/*
 * Edits one custom food. onCreate loads a stored food by id, or makes a default new one, and all
 * edits go to a clone of it. onCreateView and onActivityCreated bind the name, calorie, protein,
 * carbohydrate and fat fields, the photo and the food-group serving rows, then fill them from that
 * clone. The clone is observed, so each notification from it reruns fillFields,
 * updateBreakDownVisibility and updateServingViews through update(). A photo goes from
 * createImageFile, which records photoPath, to onActivityResult, which scans the file and hands it
 * to uploadPhoto for compression. Saving, cancelling and dialog clicks are delegated to helper
 * listener objects built with this fragment.
 */
package com.h2.view.food;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.h2.fragment.EnlargePhotoCallback;
import com.h2.fragment.EnlargePhotoDialogFragment;
import com.h2.image.ImageLoadListener;
import com.h2.image.ImageLoader;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodCategory;
import com.h2.model.food.FoodListManager;
import com.h2.model.food.NutritionCategory;
import com.h2.util.LogUtils;
import com.h2.util.NumberUtils;
import com.h2.util.UrlUtils;
import com.h2.util.food.CustomFoodUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so the edited CustomFood can push changes back into the views, and
 * EnlargePhotoCallback so the enlarged-photo dialog can report its close through onEnlargeClosed.
 */
public class EditCustomFoodFragment extends CommonFragment implements EnlargePhotoCallback, Observer {

    /**
     * These views are injected by ButterKnife.bind in onCreateView and are null before it runs.
     * Each nutrient and food group has a title, a value and a divider that are shown or hidden
     * together.
     */
    @BindView(R.id.no_food_info_relative_layout)
    RelativeLayout noFoodInfoRelativeLayout;

    @BindView(R.id.food_name_edit_text)
    EditText foodNameEditText;

    @BindView(R.id.food_image_view)
    ImageView foodImageView;

    @BindView(R.id.food_calories_title_text_view)
    TextView foodCaloriesTitleTextView;

    @BindView(R.id.food_calories_edit_text)
    EditText foodCaloriesEditText;

    @BindView(R.id.food_calories_bottom_divider)
    View foodCaloriesBottomDivider;

    @BindView(R.id.food_proteins_title_text_view)
    TextView foodProteinTitleTextView;

    @BindView(R.id.food_proteins_edit_text)
    EditText foodProteinsEditText;

    @BindView(R.id.food_proteins_bottom_divider)
    View foodProteinsBottomDivider;

    @BindView(R.id.food_carbohydrate_title_text_view)
    TextView foodCarbohydrateTitleTextView;

    @BindView(R.id.food_carbohydrate_edit_text)
    EditText foodCarbohydrateEditText;

    @BindView(R.id.food_carbohydrate_bottom_divider)
    View foodCarbohydrateBottomDivider;

    @BindView(R.id.food_fat_title_text_view)
    TextView foodFatTitleTextView;

    @BindView(R.id.food_fat_edit_text)
    EditText foodFatEditText;

    @BindView(R.id.food_fat_bottom_divider)
    View foodFatBottomDivider;

    @BindView(R.id.food_units_layout)
    RelativeLayout foodUnitsRelativeLayout;

    @BindView(R.id.goto_food_break_down_relative_layout)
    RelativeLayout gotoFoodBreakDownLayout;

    @BindView(R.id.no_break_down_info_relative_layout)
    RelativeLayout noBreakDownInfoLayout;

    @BindView(R.id.break_down_info_relative_layout)
    RelativeLayout breakDownInfoLayout;

    @BindView(R.id.grain_serving_title_text_view)
    TextView grainTitleTextView;

    @BindView(R.id.grain_serving_text_view)
    TextView grainServingTextView;

    @BindView(R.id.grain_serving_bottom_divider)
    View grainBottomDivider;

    @BindView(R.id.proteins_serving_title_text_view)
    TextView proteinsTitleTextView;

    @BindView(R.id.proteins_serving_text_view)
    TextView proteinsServingTextView;

    @BindView(R.id.proteins_serving_bottom_divider)
    View proteinsBottomDivider;

    @BindView(R.id.vegetables_serving_title_text_view)
    TextView vegetableTitleTextView;

    @BindView(R.id.vegetables_serving_text_view)
    TextView vegetableServingTextView;

    @BindView(R.id.vegetables_serving_bottom_divider)
    View vegetableBottomDivider;

    @BindView(R.id.fruits_serving_title_text_view)
    TextView fruitsTitleTextView;

    @BindView(R.id.fruits_serving_text_view)
    TextView fruitsServingTextView;

    @BindView(R.id.fruits_serving_bottom_divider)
    View fruitsBottomDivider;

    @BindView(R.id.dairy_serving_title_text_view)
    TextView dairyTitleTextView;

    @BindView(R.id.dairy_serving_text_view)
    TextView dairyServingTextView;

    @BindView(R.id.dairy_serving_bottom_divider)
    View dairyBottomDivider;

    @BindView(R.id.oil_serving_title_text_view)
    TextView oilTitleTextView;

    @BindView(R.id.oil_serving_text_view)
    TextView oilServingTextView;

    @BindView(R.id.oil_serving_bottom_divider)
    View oilBottomDivider;


    /**
     * A new instance is made on every refreshActionBar call. updateDoneButton reuses the latest
     * one, so it needs refreshActionBar to have run first.
     */
    CustomActionBar customActionBar;
    /**
     * Clone of originalFood that receives the edits and is observed by this fragment. restoreState
     * and update() can replace it.
     */
    CustomFood editingFood;
    /**
     * The food as loaded from FoodListManager, or a fresh default. In this class it is only read
     * to make the clone.
     */
    CustomFood originalFood;
    Diary diary;
    SyncProgressDialog progressDialog;

    /**
     * True only when no custom food id argument was passed. This selects the "new" title in
     * refreshActionBar.
     */
    boolean isNewFood = false;

    /**
     * Holds either the absolute path of the file made by createImageFile or the last image URL
     * drawn by fillFields. onActivityResult and scanMediaFile read it as a file path.
     */
    String photoPath = null;
    /**
     * Built once by showImageSourceDialog and reused after that.
     */
    Dialog photoSourceDialog;

    /**
     * The no-arg DecimalFormat, so serving amounts follow the default locale's number pattern and
     * separators.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();
    /**
     * Each helper listener holds this fragment. They exist from construction, but they are
     * attached to views only in onCreateView and refreshActionBar.
     */
    private View.OnClickListener dialogClickListener = new FoodImageOptionsListener(this);
    private View.OnClickListener layoutClickListener = new FoodImageClickListener(this);

    ResultCallback<SimpleResponse> responseCallback = new CustomFoodSaveListener(this);
    ApiErrorListener photoListener = new CustomFoodErrorListener(this);

    private View.OnClickListener doneClickListener = new SaveFoodClickListener(this);
    private View.OnFocusChangeListener focusChangeListener = new FoodFocusChangeListener(this);
    private TextView.OnEditorActionListener editorActionListener = new FoodEditorActionListener(this);
    ImageLoadListener imageLoadCallback = new FoodImageLoadListener(this);

    /**
     * Expects non-null arguments. The diary entry is optional and is handed back unchanged by
     * goBack.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle.containsKey("bundle.key.diary")) {
            diary = (Diary) bundle.getSerializable("bundle.key.diary");
        }
        if (bundle.containsKey("bundle.key.custom.food.id")) {
            // The id is looked up with the true flag exactly as passed and cast to CustomFood.
            int customFoodId = bundle.getInt("bundle.key.custom.food.id");
            originalFood = (CustomFood) FoodListManager.getInstance().getFoodById(true, customFoodId);
        } else {
            // With no id, a default food is created and the screen runs in "new food" mode.
            originalFood = CustomFoodUtils.createDefaultCustomFood();
            isNewFood = true;
        }

        // Create a copy of original food for editing
        try {
            editingFood = (CustomFood) originalFood.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // If cloning threw, editingFood stays null and no observer is registered.
        if (null != editingFood) {
            // With java.util.Observable, update() runs only when the food calls setChanged and
            // then notifyObservers.
            editingFood.addObserver(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_custom_food, container, false);
        // Binding must come before any view access below, or the annotated fields are still null.
        ButterKnife.bind(this, rootView);

        // Tags give each field a string key that can be read from the View itself. The focus and
        // editor listeners are single instances shared by all five fields.
        foodNameEditText.setTag("food_name");
        foodCaloriesEditText.setTag("calories");
        foodProteinsEditText.setTag("protein");
        foodFatEditText.setTag("fat");
        foodCarbohydrateEditText.setTag("carbohydrate");

        foodNameEditText.setOnFocusChangeListener(focusChangeListener);
        foodCaloriesEditText.setOnFocusChangeListener(focusChangeListener);
        foodProteinsEditText.setOnFocusChangeListener(focusChangeListener);
        foodFatEditText.setOnFocusChangeListener(focusChangeListener);
        foodCarbohydrateEditText.setOnFocusChangeListener(focusChangeListener);

        foodNameEditText.setOnEditorActionListener(editorActionListener);
        foodCaloriesEditText.setOnEditorActionListener(editorActionListener);
        foodProteinsEditText.setOnEditorActionListener(editorActionListener);
        foodFatEditText.setOnEditorActionListener(editorActionListener);
        foodCarbohydrateEditText.setOnEditorActionListener(editorActionListener);

        // The name watcher gets no NutritionCategory. Each numeric field's watcher is told which
        // nutrient it edits.
        foodNameEditText.addTextChangedListener(new NutritionTextWatcher(this));
        foodCaloriesEditText.addTextChangedListener(new NutritionTextWatcher(this, NutritionCategory.CALORIES));
        foodProteinsEditText.addTextChangedListener(new NutritionTextWatcher(this, NutritionCategory.PROTEIN));
        foodFatEditText.addTextChangedListener(new NutritionTextWatcher(this, NutritionCategory.FAT));
        foodCarbohydrateEditText.addTextChangedListener(new NutritionTextWatcher(this, NutritionCategory.CARBOHYDRATE));

        // Add input limitation: 0 ~ 5000
        foodCaloriesEditText.setFilters(new InputFilter[]{new RegexInputFilter(this, "[0-9]|[0-9][,.]|[0-9][,.][0-9]|[1-9][0-9]|[1-9][0-9][,.]|[1-9][0-9][,.][0-9]|[1-9][0-9]{0,2}|[1-9][0-9]{0,2}[,.]|[1-9][0-9]{0,2}[,.][0-9]|[1-4][0-9]{0,3}|[1-4][0-9]{0,3}[,.]|[1-4][0-9]{0,3}[,.][0-9]|[5][0][0][0]")});
        // Add input limitation: 0 ~ 500
        foodProteinsEditText.setFilters(new InputFilter[]{new RegexInputFilter(this, "[0-9]|[0-9][,.]|[0-9][,.][0-9]|[1-9][0-9]|[1-9][0-9][,.]|[1-9][0-9][,.][0-9]|[1-4][0-9]{0,2}|[1-4][0-9]{0,2}[,.]|[1-4][0-9]{0,2}[,.][0-9]|[5][0][0]")});
        // Fat and carbohydrate use the same pattern as protein. Every alternative also allows a
        // trailing ',' or '.' and one decimal digit, so partial input such as "12," matches. A
        // leading zero followed by more digits fails: "05" does not match, but "0.5" does. In the
        // calorie pattern "4999.9" and "5000" match, while "5001" and "5000.5" do not. For these
        // three fields "499.9" and "500" match, but "500.5" does not.
        foodFatEditText.setFilters(new InputFilter[]{new RegexInputFilter(this, "[0-9]|[0-9][,.]|[0-9][,.][0-9]|[1-9][0-9]|[1-9][0-9][,.]|[1-9][0-9][,.][0-9]|[1-4][0-9]{0,2}|[1-4][0-9]{0,2}[,.]|[1-4][0-9]{0,2}[,.][0-9]|[5][0][0]")});
        foodCarbohydrateEditText.setFilters(new InputFilter[]{new RegexInputFilter(this, "[0-9]|[0-9][,.]|[0-9][,.][0-9]|[1-9][0-9]|[1-9][0-9][,.]|[1-9][0-9][,.][0-9]|[1-4][0-9]{0,2}|[1-4][0-9]{0,2}[,.]|[1-4][0-9]{0,2}[,.][0-9]|[5][0][0]")});

        // The placeholder, the image and both breakdown rows share one click listener instance.
        noFoodInfoRelativeLayout.setOnClickListener(layoutClickListener);

        foodImageView.setOnClickListener(layoutClickListener);
        gotoFoodBreakDownLayout.setOnClickListener(layoutClickListener);
        breakDownInfoLayout.setOnClickListener(layoutClickListener);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog needs the activity, so it is created here rather than in onCreate.
        // restoreState and onActivityResult show it before an upload.
        progressDialog = new SyncProgressDialog(getActivity());
        progressDialog.setMessage(H2Application.getInstance().getString(R.string.processing));

        // The views are filled from editingFood first. Then the nutrient rows are revealed if any
        // value or estimate is positive; otherwise the placeholder layout replaces them.
        fillFields();
        updateBreakDownVisibility();
        updateServingViews();

        if (hasNutritionInfo()) {
            showFoodInfo();
        } else {
            showNoFoodInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer stops the food's observer list from keeping this fragment and
        // calling update() after the views are gone.
        if (null != editingFood) {
            editingFood.deleteObserver(this);
        }
    }

    /**
     * Override from CommonFragment to refresh action bar
     * **/
    @Override
    public void refreshActionBar() {
        // Builds a fresh CustomActionBar on each call, with cancel on the left through
        // EditFoodClickListener and done on the right through doneClickListener.
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                customActionBar = new CustomActionBar(getActivity());
                customActionBar.setMode(TitleStyle.CENTER_WITH_LR);

                if (isNewFood) {
                    customActionBar.setCenterTitle(getString(R.string.cust_foods_details_title_new));
                } else {
                    customActionBar.setCenterTitle(getString(R.string.cust_foods_details_title_edit));
                }

                customActionBar.setFakeSpace();
                customActionBar.setTitle(activity.getString(R.string.cancel));
                customActionBar.setBackButtonClickListener(new EditFoodClickListener(this));
                customActionBar.setRightText(activity.getString(R.string.done));
                customActionBar.setRightTextVisible(true, doneClickListener);

                // If default name is used, then disable done button
                if (TextUtils.isEmpty(editingFood.getCustomName())
                        || editingFood.getCustomName().equals(H2Application.getInstance().getString(R.string.cust_food_details_name))) {
                    // Alpha only changes how the done button looks; doneClickListener is attached
                    // in both branches.
                    customActionBar.setRightTextAlpha(0.2f);
                } else {
                    customActionBar.setRightTextAlpha(1.0f);
                }
                actionBar.setCustomView(customActionBar);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception in either branch is printed and not rethrown.
        try {
            if (resultCode == Activity.RESULT_OK) {
                // Only the result for request code 5566 is handled; other successful results are
                // ignored.
                if (requestCode == 5566) {
                    DiaryPhoto diaryPhoto = new DiaryPhoto();
                    diaryPhoto.setLocalUri(Uri.decode(Uri.fromFile(new File(photoPath)).toString()));

                    // Uses photoPath, which createImageFile set before the capture started.
                    scanMediaFile();

                    String localUri = diaryPhoto.getLocalUri();
                    progressDialog.showWithTimeout(false);
                    uploadPhoto(localUri);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled capture removes the file that createImageFile reserved, if it
                // exists.
                File imageFile = new File(photoPath);
                if (imageFile.exists()) {
                    boolean result = imageFile.delete();
                    LogUtils.logVerbose(EditCustomFoodFragment.class.toString(), "File delete result: " + result);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

        // A saved photo list resumes the pending upload. Only the first entry is used, and a null
        // or empty list is skipped.
        if (savedInstanceState.containsKey("diary_photo")) {
            List<DiaryPhoto> photos = (List<DiaryPhoto>) savedInstanceState.get("diary_photo");
            if (null != photos && photos.size() > 0) {
                String localUri = photos.get(0).getLocalUri();
                progressDialog.showWithTimeout(false);
                uploadPhoto(localUri);
            }
        }

        if (savedInstanceState.containsKey("bundle.key.unadd.custom.food.with.serving")) {
            // A saved food replaces editingFood and the views are refilled. Unlike
            // onActivityCreated, the placeholder is not shown again when the food has no nutrition
            // data.
            editingFood = (CustomFood) savedInstanceState.getSerializable("bundle.key.unadd.custom.food.with.serving");
            fillFields();
            updateBreakDownVisibility();
            updateServingViews();

            if (hasNutritionInfo()) {
                showFoodInfo();
            }
        }

        // If the name is empty, then disable done button
        updateDoneButton(!TextUtils.isEmpty(foodNameEditText.getText().toString()));
    }

    @Override
    public boolean goBack() {
        // Logs the cancel tap, then returns the diary, unchanged, to the previous screen through
        // goBackWithResult.
        Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details",
                Analytics.userAction, Analytics.tap, "cancel", null);

        Bundle result = new Bundle();
        result.putSerializable("bundle.key.diary", diary);

        return super.goBackWithResult(result);
    }

    /**
     * Mirror of showFoodInfo. The two must toggle the same fourteen views in opposite directions.
     */
    private void showNoFoodInfo() {
        noFoodInfoRelativeLayout.setVisibility(View.VISIBLE);
        foodCaloriesTitleTextView.setVisibility(View.GONE);
        foodCaloriesEditText.setVisibility(View.GONE);
        foodCaloriesBottomDivider.setVisibility(View.GONE);

        foodProteinTitleTextView.setVisibility(View.GONE);
        foodProteinsEditText.setVisibility(View.GONE);
        foodProteinsBottomDivider.setVisibility(View.GONE);

        foodCarbohydrateTitleTextView.setVisibility(View.GONE);
        foodCarbohydrateEditText.setVisibility(View.GONE);
        foodCarbohydrateBottomDivider.setVisibility(View.GONE);

        foodFatTitleTextView.setVisibility(View.GONE);
        foodFatEditText.setVisibility(View.GONE);
        foodFatBottomDivider.setVisibility(View.GONE);

        foodUnitsRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Package-visible and final, unlike showNoFoodInfo, so other code in this package can reveal
     * the nutrient fields.
     */
    final void showFoodInfo() {
        noFoodInfoRelativeLayout.setVisibility(View.GONE);
        foodCaloriesTitleTextView.setVisibility(View.VISIBLE);
        foodCaloriesEditText.setVisibility(View.VISIBLE);
        foodCaloriesBottomDivider.setVisibility(View.VISIBLE);

        foodProteinTitleTextView.setVisibility(View.VISIBLE);
        foodProteinsEditText.setVisibility(View.VISIBLE);
        foodProteinsBottomDivider.setVisibility(View.VISIBLE);

        foodCarbohydrateTitleTextView.setVisibility(View.VISIBLE);
        foodCarbohydrateEditText.setVisibility(View.VISIBLE);
        foodCarbohydrateBottomDivider.setVisibility(View.VISIBLE);

        foodFatTitleTextView.setVisibility(View.VISIBLE);
        foodFatEditText.setVisibility(View.VISIBLE);
        foodFatBottomDivider.setVisibility(View.VISIBLE);

        foodUnitsRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies editingFood into the views. It runs from onActivityCreated, restoreState and every
     * update(), so each step must give the same result when repeated.
     */
    private void fillFields() {
        // Name
        if (!TextUtils.isEmpty(editingFood.getCustomName())) {
            final String defaultName = H2Application.getInstance().getString(R.string.cust_food_details_name);
            // The default name is shown only as a hint, which leaves the text empty and keeps the
            // done button dimmed. An empty name leaves the field untouched.
            if (editingFood.getCustomName().equals(defaultName)) {
                foodNameEditText.setHint(defaultName);
            } else {
                foodNameEditText.setText(editingFood.getCustomName());
            }
        }

        // Image
        String thumbnailUrl = getSafeImageUrl();
        // photoPath doubles as the last URL loaded, so an unchanged URL is not loaded again. On
        // the first run photoPath is null and an empty URL comes back as "". TextUtils.equals
        // treats these as different, so the image is cleared but photoPath stays null.
        if (!TextUtils.equals(photoPath, thumbnailUrl)) {
            if (TextUtils.isEmpty(thumbnailUrl)) {
                foodImageView.setImageDrawable(null);
            } else {
                // resolveUrl is applied only for loading; photoPath keeps the unresolved value for
                // the next comparison.
                ImageLoader.fromUrl(UrlUtils.resolveUrl(thumbnailUrl))
                        .placeholder(R.drawable.default_food)
                        .into(foodImageView, imageLoadCallback);
                photoPath = thumbnailUrl;
            }
        }

        // Nutrition
        Map<NutritionCategory, Float> nutritionCategoryFloats = editingFood.getNutritionCategoryToQuantityMap();
        // A stored value is written as text. A null entry shows the estimate as a hint truncated
        // to int, so an estimate of 12.7 becomes "12".
        Float quantityValue = nutritionCategoryFloats.get(NutritionCategory.CALORIES);
        if (quantityValue == null) {
            foodCaloriesEditText.setHint(String.valueOf((int) editingFood.getEstimatedCalories()));
        } else {
            // Whole numbers drop the ".0": 120.0 prints as "120" through Math.round, while 12.5
            // stays "12.5". The cursor is then moved to the end of the text.
            if (quantityValue % 1 == 0) {
                foodCaloriesEditText.setText(String.valueOf(Math.round(quantityValue)));
            } else {
                foodCaloriesEditText.setText(String.valueOf(quantityValue));
            }
            foodCaloriesEditText.setSelection(foodCaloriesEditText.getText().length());
        }

        // Protein, carbohydrate and fat repeat the calorie logic, each with its own estimate.
        quantityValue = nutritionCategoryFloats.get(NutritionCategory.PROTEIN);
        if (quantityValue == null) {
            foodProteinsEditText.setHint(String.valueOf((int) editingFood.getEstimatedProteins()));
        } else {
            if (quantityValue % 1 == 0) {
                foodProteinsEditText.setText(String.valueOf(Math.round(quantityValue)));
            } else {
                foodProteinsEditText.setText(String.valueOf(quantityValue));
            }
            foodProteinsEditText.setSelection(foodProteinsEditText.getText().length());
        }

        quantityValue = nutritionCategoryFloats.get(NutritionCategory.CARBOHYDRATE);
        if (quantityValue == null) {
            foodCarbohydrateEditText.setHint(String.valueOf((int) editingFood.getEstimatedCarbohydrate()));
        } else {
            if (quantityValue % 1 == 0) {
                foodCarbohydrateEditText.setText(String.valueOf(Math.round(quantityValue)));
            } else {
                foodCarbohydrateEditText.setText(String.valueOf(quantityValue));
            }
            foodCarbohydrateEditText.setSelection(foodCarbohydrateEditText.getText().length());
        }


        quantityValue = nutritionCategoryFloats.get(NutritionCategory.FAT);
        if (quantityValue == null) {
            foodFatEditText.setHint(String.valueOf((int) editingFood.getEstimatedFat()));
        } else {
            if (quantityValue % 1 == 0) {
                foodFatEditText.setText(String.valueOf(Math.round(quantityValue)));
            } else {
                foodFatEditText.setText(String.valueOf(quantityValue));
            }
            foodFatEditText.setSelection(foodFatEditText.getText().length());
        }
    }

    /**
     * Maps a null or empty image URL to "", so callers deal with a single empty form.
     */
    private String getSafeImageUrl() {
        return !TextUtils.isEmpty(editingFood.getImageUrl()) ? editingFood.getImageUrl() : "";
    }

    /**
     * Needs the customActionBar from an earlier refreshActionBar. It uses the same alpha values,
     * 1.0 for enabled and 0.2 for disabled, then sets the custom view again.
     */
    void updateDoneButton(boolean isEnabled) {
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                if (isEnabled) {
                    customActionBar.setRightTextAlpha(1.0f);
                } else {
                    customActionBar.setRightTextAlpha(0.2f);
                }
                actionBar.setCustomView(customActionBar);
            }
        }
    }

    /**
     * Update food breakdown visibility
     */
    private void updateBreakDownVisibility() {
        // Becomes true once any category maps to a non-null value, zero included. A food whose
        // servings are all 0 therefore shows the breakdown layout, while updateServingViews hides
        // every row inside it.
        boolean hasServings = false;
        Map<FoodCategory, Float> servingMap = editingFood.getFoodCategoryToServingMap();
        for (FoodCategory foodCategory : servingMap.keySet()) {
            hasServings = hasServings || servingMap.get(foodCategory) != null;
        }

        breakDownInfoLayout.setVisibility(hasServings ? View.VISIBLE : View.GONE);
        noBreakDownInfoLayout.setVisibility(hasServings ? View.GONE : View.VISIBLE);
    }

    private void updateServingViews() {
        // Each food-group row is visible only for a positive amount; null, zero and negative
        // amounts hide its title, value and divider.
        Float amount = editingFood.getFoodCategoryServing(FoodCategory.GRAIN);
        grainTitleTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        grainServingTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        grainBottomDivider.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        if (amount != null && amount > 0) {
            // The amount is formatted by NumberUtils, parsed back to a Float, and formatted again
            // with decimalFormat so the locale's separators are used.
            String servings = NumberUtils.formatFloat(amount);
            grainServingTextView.setText(decimalFormat.format(Float.valueOf(servings)));
        }

        amount = editingFood.getFoodCategoryServing(FoodCategory.PROTEIN);
        proteinsTitleTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        proteinsServingTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        proteinsBottomDivider.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        if (amount != null && amount > 0) {
            String servings = NumberUtils.formatFloat(amount);
            proteinsServingTextView.setText(decimalFormat.format(Float.valueOf(servings)));
        }

        amount = editingFood.getFoodCategoryServing(FoodCategory.VEGETABLES);
        vegetableTitleTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        vegetableServingTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        vegetableBottomDivider.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        if (amount != null && amount > 0) {
            String servings = NumberUtils.formatFloat(amount);
            vegetableServingTextView.setText(decimalFormat.format(Float.valueOf(servings)));
        }

        amount = editingFood.getFoodCategoryServing(FoodCategory.FRUITS);
        fruitsTitleTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        fruitsServingTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        fruitsBottomDivider.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        if (amount != null && amount > 0) {
            String servings = NumberUtils.formatFloat(amount);
            fruitsServingTextView.setText(decimalFormat.format(Float.valueOf(servings)));
        }

        amount = editingFood.getFoodCategoryServing(FoodCategory.DAIRY);
        dairyTitleTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        dairyServingTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        dairyBottomDivider.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        if (amount != null && amount > 0) {
            String servings = NumberUtils.formatFloat(amount);
            dairyServingTextView.setText(decimalFormat.format(Float.valueOf(servings)));
        }

        amount = editingFood.getFoodCategoryServing(FoodCategory.OIL);
        oilTitleTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        oilServingTextView.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        oilBottomDivider.setVisibility((amount == null || amount <= 0) ? View.GONE : View.VISIBLE);
        if (amount != null && amount > 0) {
            String servings = NumberUtils.formatFloat(amount);
            oilServingTextView.setText(decimalFormat.format(Float.valueOf(servings)));
        }

    }

    /**
     * True when the quantity map exists and either an estimate is positive or an entered calorie,
     * protein, carbohydrate or fat value has a positive int part. Entered values are truncated
     * first: an entry of 0.5 with every estimate at 0 gives false, while 1.0 gives true. A null
     * editingFood or a null map gives false.
     */
    private boolean hasNutritionInfo() {
        boolean shouldShow = false;
        if (null != editingFood) {
            Map<NutritionCategory, Float> quantityMap = editingFood.getNutritionCategoryToQuantityMap();
            shouldShow = quantityMap != null && (editingFood.getEstimatedCalories() > 0 ||
                    editingFood.getEstimatedProteins() > 0 ||
                    editingFood.getEstimatedFat() > 0 ||
                    editingFood.getEstimatedCarbohydrate() > 0 ||
                    (quantityMap.get(NutritionCategory.CALORIES) != null && quantityMap.get(NutritionCategory.CALORIES).intValue() > 0) ||
                    (quantityMap.get(NutritionCategory.PROTEIN) != null && quantityMap.get(NutritionCategory.PROTEIN).intValue() > 0) ||
                    (quantityMap.get(NutritionCategory.CARBOHYDRATE) != null && quantityMap.get(NutritionCategory.CARBOHYDRATE).intValue() > 0) ||
                    (quantityMap.get(NutritionCategory.FAT) != null && quantityMap.get(NutritionCategory.FAT).intValue() > 0));
        }

        return shouldShow;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Replaces the field with the object that notified, then refreshes the same three view
        // groups as onActivityCreated without switching the placeholder.
        editingFood = (CustomFood) observable;
        fillFields();
        updateBreakDownVisibility();
        updateServingViews();
    }

    final void showImageSourceDialog() {
        // The dialog is built once and reused. The view-photo row therefore reflects whether
        // editingFood had an image URL when the dialog was first built, and later changes do not
        // update it. All of its buttons share dialogClickListener.
        if (null == photoSourceDialog) {
            photoSourceDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            photoSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            photoSourceDialog.setContentView(R.layout.choose_image_source_dialog);
            photoSourceDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            if (!TextUtils.isEmpty(editingFood.getImageUrl())) {
                ((LinearLayout) photoSourceDialog.findViewById(R.id.view_photo_layout)).setVisibility(View.VISIBLE);
                photoSourceDialog.findViewById(R.id.btn_view_photo).setOnClickListener(dialogClickListener);
            }
            photoSourceDialog.findViewById(R.id.btn_gallery).setOnClickListener(dialogClickListener);
            photoSourceDialog.findViewById(R.id.btn_photo).setOnClickListener(dialogClickListener);
            photoSourceDialog.findViewById(R.id.cancel).setOnClickListener(dialogClickListener);
        }

        photoSourceDialog.show();
    }

    private void scanMediaFile() {
        // Asks the media scanner to index the file at photoPath so it appears to other media apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(photoPath));
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * The file name is a yyyyMMdd_HHmmss timestamp plus "_", and createTempFile adds a unique part
     * and ".jpg". The public directory is created if it is missing; if it still does not exist,
     * createTempFile throws IOException to the caller.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory("/ExampleCo/ExampleApp/");

        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Recorded so onActivityResult can find the capture after the camera returns.
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Removes any earlier fragment tagged "dialog" in the same transaction and adds the change to
     * the back stack, so back dismisses it. This fragment is set as the target so the dialog can
     * reach it.
     */
    final void showEnlargedPhoto(String url) {
        EnlargePhotoDialogFragment newFragment = EnlargePhotoDialogFragment.newInstance(url);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fab_in, R.anim.fab_out, R.anim.fab_out, R.anim.fab_in);

        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        newFragment.setTargetFragment(this, 0);
        newFragment.show(ft, "dialog");
    }

    /*
     *	Resets the food image to the default one and marks the photo for deletion
     */
    @Override
    public void onEnlargeClosed() {
        // Only editingFood changes here; originalFood keeps its image data.
        editingFood.setImageUrl(CustomFoodUtils.DEFAULT_ICON_NAME);
        editingFood.setThumbnailUrl(CustomFoodUtils.DEFAULT_ICON_SELECTED_NAME);
        editingFood.setIsDeletingPhoto(true);
    }

    private void uploadPhoto(String fileUri) {
        // A System.nanoTime value serves as the id for this compression task, which also receives
        // this fragment.
        long id = System.nanoTime();
        new ImageCompressTask(this, id).execute(fileUri);
    }

}
