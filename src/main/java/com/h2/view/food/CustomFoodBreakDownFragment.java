/*
 * Lets the user set how many servings of each food group a custom food holds, then hands that food
 * back to the previous screen. onCreate takes the diary and the food from the arguments.
 * onCreateView binds the six serving TextViews into categoryServingViews and fills them through
 * updateServingTexts. A tap in onClick records the group in foodCategory, splits the group's
 * current serving into a whole part and a tenths part, and opens a two-column picker. onScrolled
 * writes the picked serving into customFood and redraws the texts, and goBack packs the food id,
 * the diary and, for an uncreated food, the food itself into the result bundle.
 */
package com.h2.view.food;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.H2Utils;
import com.h2.fragment.ChatViewCallback;
import com.h2.fragment.DoublePickerDialogFragment;
import com.h2.model.db.Diary;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodCategory;
import com.h2.util.food.CustomFoodUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * ChatViewCallback supplies onScrolled, onDataChanged and onRefreshDone, which below log either
 * servings_done or servings_cancel and apply a picked serving.
 */
public class CustomFoodBreakDownFragment extends CommonFragment implements ChatViewCallback{

    @BindView(R.id.grain_serving_text_view)
    TextView grainServingTextView;

    @BindView(R.id.proteins_serving_text_view)
    TextView proteinsServingTextView;

    @BindView(R.id.vegetables_serving_text_view)
    TextView vegetablesServingTextView;

    @BindView(R.id.fruits_serving_text_view)
    TextView fruitsServingTextView;

    @BindView(R.id.dairy_serving_text_view)
    TextView dairyServingTextView;

    @BindView(R.id.oil_serving_text_view)
    TextView oilServingTextView;


    /**
     * Maps each food group to the TextView that shows its serving. It is filled by
     * bindCategoryViews once ButterKnife has set the six fields, and updateServingTexts reads it.
     */
    private Map<FoodCategory, TextView> categoryServingViews = new HashMap<>();

    private CustomFood customFood;
    private Diary diary;

    /**
     * Group of the last tapped serving view. While it is still null, onScrolled leaves the food
     * unchanged.
     */
    private FoodCategory foodCategory;

    /**
     * Label handed to the picker; it stays empty until onCreateView reads the string resource.
     */
    private String servingSingularText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this fragment is created, because containsKey is called on
        // them without a null check.
        Bundle arguments = getArguments();
        if (arguments.containsKey("bundle.key.diary")) {
            // Without this key, diary stays null and goBack puts null into the result.
            diary = (Diary) arguments.getSerializable("bundle.key.diary");
        }
        if (arguments.containsKey("bundle.key.uncreated.custom.food")) {
            customFood = (CustomFood) arguments.getSerializable("bundle.key.uncreated.custom.food");
        }else{
            // With no food in the arguments, the fragment edits a fresh default food from
            // CustomFoodUtils.
            customFood = CustomFoodUtils.createDefaultCustomFood();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_custom_food_break_down, container, false);

        // Binding must come before bindCategoryViews, whose map values are these injected fields.
        // bindCategoryViews in turn must come before updateServingTexts, which looks views up in
        // that map.
        ButterKnife.bind(this, v);

        bindCategoryViews();
        
        updateServingTexts();

        // Only showServingPicker uses this label, and it runs on a tap, so reading it after the
        // texts are filled is early enough.
        servingSingularText = H2Application.getInstance().getString(R.string.serving_singular_text);

        return v;
    }

    @Override
    public void refreshActionBar() {
        // No action bar work happens while the fragment is detached or when the activity has no
        // action bar.
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                // Only the custom view is displayed, so the title and back button come from the
                // CustomActionBar built below, which is rebuilt on every call.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                CustomActionBar customActionBar = new CustomActionBar(getActivity());
                customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
                customActionBar.setCenterTitle(getString(R.string.cust_food_breakdown_title));
                customActionBar.hideFakeSpace();
                customActionBar.showBackButton(true);
                customActionBar.setBackButtonClickListener(new BreakDownClickListener(this));
                actionBar.setCustomView(customActionBar);
            }
        }
    }

    @Override
    public boolean goBack() {
        // The back tap is logged before the result is built.
        Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Breakdown", Analytics.userAction,
                Analytics.tap, "back", null);
        Bundle bundle = new Bundle();
        // The id goes into the result in every case, and the diary does too, even when it is null.
        bundle.putInt("bundle.key.custom.food.id", customFood.getId());
        bundle.putSerializable("bundle.key.diary", diary);
        // 555 marks a custom food that has not been created yet
        if(customFood.getId() == 555){
            // Only for that id is the whole object, with the servings picked on this screen, added
            // to the result.
            bundle.putSerializable("bundle.key.unadd.custom.food.with.serving", customFood);
        }
        return super.goBackWithResult(bundle);
    }

    @OnClick({R.id.grain_serving_text_view,
            R.id.dairy_serving_text_view,
            R.id.proteins_serving_text_view,
            R.id.vegetables_serving_text_view,
            R.id.fruits_serving_text_view,
            R.id.oil_serving_text_view})
    public void onClick(View view) {

        int serving_round;
        int serving_rem;

        Context context = H2Application.getInstance();

        // Each case repeats the same steps for one group: remember the group, split its stored
        // serving, open the picker with that group's title and tip, and log the group. Example: a
        // stored 2.5 gives serving_temp 25.0, so serving_round is 25 / 10 = 2 and serving_rem is
        // 25 % 10 = 5. intValue truncates, so any digits past the first decimal are dropped.
        switch (view.getId()) {
            case R.id.grain_serving_text_view:
                foodCategory = FoodCategory.GRAIN;
                serving_round = 0;
                serving_rem = 0;

                // With no serving stored, both parts stay 0, and showServingPicker turns that into
                // a starting value of 1 and 0.
                if (customFood.getFoodCategoryServing(foodCategory) != null) {
                    Float serving = customFood.getFoodCategoryServing(foodCategory);
                    Float serving_temp = serving * 10;
                    serving_round = serving_temp.intValue() / 10;
                    serving_rem = serving_temp.intValue() % 10;

                }
                showServingPicker(context.getString(R.string.food_category_grain),
                        context.getString(R.string.food_category_grain_serving_tip),
                        serving_round,
                        serving_rem);

                trackEvent("h2_food_group_grain");

                break;
            case R.id.proteins_serving_text_view:
                foodCategory = FoodCategory.PROTEIN;
                serving_round = 0;
                serving_rem = 0;

                if (customFood.getFoodCategoryServing(foodCategory) != null) {
                    Float serving = customFood.getFoodCategoryServing(foodCategory);
                    Float serving_temp = serving * 10;
                    serving_round = serving_temp.intValue() / 10;
                    serving_rem = serving_temp.intValue() % 10;
                }
                showServingPicker(context.getString(R.string.food_category_protein),
                        context.getString(R.string.food_category_protein_serving_tip),
                        serving_round,
                        serving_rem);

                trackEvent("h2_food_group_protein");

                break;

            case R.id.vegetables_serving_text_view:
                foodCategory = FoodCategory.VEGETABLES;
                serving_round = 0;
                serving_rem = 0;

                if (customFood.getFoodCategoryServing(foodCategory) != null) {
                    Float serving = customFood.getFoodCategoryServing(foodCategory);
                    Float serving_temp = serving * 10;
                    serving_round = serving_temp.intValue() / 10;
                    serving_rem = serving_temp.intValue() % 10;
                }
                showServingPicker(context.getString(R.string.food_category_vegetable),
                        context.getString(R.string.food_category_vegetable_serving_tip),
                        serving_round,
                        serving_rem);

                trackEvent("h2_food_group_vegetable");


                break;

            case R.id.fruits_serving_text_view:
                foodCategory = FoodCategory.FRUITS;
                serving_round = 0;
                serving_rem = 0;

                if (customFood.getFoodCategoryServing(foodCategory) != null) {
                    Float serving = customFood.getFoodCategoryServing(foodCategory);
                    Float serving_temp = serving * 10;
                    serving_round = serving_temp.intValue() / 10;
                    serving_rem = serving_temp.intValue() % 10;
                }
                showServingPicker(context.getString(R.string.food_category_fruit),
                        context.getString(R.string.food_category_fruit_serving_tip),
                        serving_round,
                        serving_rem);


                trackEvent("h2_food_group_fruit");

                break;
            case R.id.dairy_serving_text_view:
                foodCategory = FoodCategory.DAIRY;
                serving_round = 0;
                serving_rem = 0;

                if (customFood.getFoodCategoryServing(foodCategory) != null) {
                    Float serving = customFood.getFoodCategoryServing(foodCategory);
                    Float serving_temp = serving * 10;
                    serving_round = serving_temp.intValue() / 10;
                    serving_rem = serving_temp.intValue() % 10;
                }
                showServingPicker(context.getString(R.string.food_category_dairy),
                        context.getString(R.string.food_category_dairy_serving_tip),
                        serving_round,
                        serving_rem);

                trackEvent("h2_food_group_dairy");

                break;
            case R.id.oil_serving_text_view:
                foodCategory = FoodCategory.OIL;
                serving_round = 0;
                serving_rem = 0;

                if (customFood.getFoodCategoryServing(foodCategory) != null) {
                    Float serving = customFood.getFoodCategoryServing(foodCategory);
                    Float serving_temp = serving * 10;
                    serving_round = serving_temp.intValue() / 10;
                    serving_rem = serving_temp.intValue() % 10;
                }
                showServingPicker(context.getString(R.string.food_category_oil),
                        context.getString(R.string.food_category_oil_serving_tip),
                        serving_round,
                        serving_rem);

                trackEvent("h2_food_group_oil");

                break;
            // Any other id leaves foodCategory unchanged and opens no picker.
            default:
                break;
        }
    }

    /**
     * Redraws one TextView per key in the food's serving map. A null serving shows the
     * select-servings prompt; otherwise the float goes through a default-locale DecimalFormat, so
     * 2.0 shows as 2 and 1.5 shows as 1.5 or 1,5 depending on the locale. Every key needs a view
     * in categoryServingViews, or textView is null.
     */
    private void updateServingTexts() {
        for (FoodCategory foodCategory : customFood.getFoodCategoryToServingMap().keySet()) {
            TextView textView = categoryServingViews.get(foodCategory);
            String serving = H2Application.getInstance().getString(R.string.cust_food_breakdown_select_servings);
            if (customFood.getFoodCategoryServing(foodCategory) != null) {
                serving = String.valueOf(customFood.getFoodCategoryServing(foodCategory));
            }

            // The prompt is recognised by comparing text, so only a number reaches Float.valueOf.
            // String.valueOf of a float always writes a dot, which Float.valueOf can parse.
            if(!serving.equals(H2Application.getInstance().getString(R.string.cust_food_breakdown_select_servings))) {
                serving = new DecimalFormat().format(Float.valueOf(serving));
            }
            textView.setText(serving);
        }
    }


    /**
     * Must run after binding; running it again just replaces the same six entries.
     */
    private void bindCategoryViews() {
        categoryServingViews.put(FoodCategory.GRAIN, grainServingTextView);
        categoryServingViews.put(FoodCategory.PROTEIN, proteinsServingTextView);
        categoryServingViews.put(FoodCategory.VEGETABLES, vegetablesServingTextView);
        categoryServingViews.put(FoodCategory.FRUITS, fruitsServingTextView);
        categoryServingViews.put(FoodCategory.DAIRY, dairyServingTextView);
        categoryServingViews.put(FoodCategory.OIL, oilServingTextView);
    }

    /**
     * Opens the picker with the whole part and the tenths part as starting values; a start of 0
     * and 0 becomes 1 and 0.
     */
    private void showServingPicker(String title, String info, int serving_round, int serving_rem) {
        if(serving_round == 0 && serving_rem == 0)
            serving_round = 1;

        // In this same transaction, any dialog already shown under the same tag is removed before
        // the new one is added, so only one picker is on screen.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);

        String numberPickerTag = "tag.double.picker.dialog.fragment";

        Fragment oldDialog =  getFragmentManager().findFragmentByTag(numberPickerTag);
        if(oldDialog != null){
            ft.remove(oldDialog);
        }

        // The whole part is passed with 0, 19 and 1, the tenths part with 0, 9 and 1, and the
        // string form of H2Utils.getDecimalSeparator() goes between the two groups.
        DoublePickerDialogFragment ddf = DoublePickerDialogFragment.newInstance(title, info,
                serving_round, 0, 19, 1, String.valueOf(H2Utils.getDecimalSeparator()), serving_rem,0,9,1, servingSingularText);
        // The dialog gets this fragment as its target fragment, with 55688 as the request code.
        ddf.setTargetFragment(this, 55688);
        ddf.show(ft, numberPickerTag);
    }

    @Override
    public void onScrolled(int newIntegerPickerValue, int newDecimalPickerValue) {
        // With no tapped group nothing is stored, but the texts are still redrawn and the done
        // event is still logged.
        if (null != foodCategory) {
            Float servingSize = null;
            // A pick of 0 and 0 leaves servingSize null, so the group goes back to showing the
            // prompt. Example: 2 and 5 give 2 + 5 * 0.1 = 2.5, narrowed from double to float.
            if((newIntegerPickerValue+newDecimalPickerValue) > 0)
                servingSize =  (float)( newIntegerPickerValue + (newDecimalPickerValue* 0.1));
            customFood.addFoodCategoryServing(foodCategory, servingSize);
        }

        updateServingTexts();
        Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Breakdown", Analytics.userAction,
                Analytics.tap, "servings_done", null);
    }

    @Override
    public void onDataChanged() {
        Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Breakdown", Analytics.userAction,
                Analytics.tap, "servings_cancel", null);
    }

    @Override
    public void onRefreshDone() {
        // Delegates so this callback logs the same cancel event as onDataChanged.
        onDataChanged();
    }

    /**
     * Sends the group label as custom dimension 1 of a food_group tap event.
     */
    private void trackEvent(String foodGroup){
        Map<Integer, String> customDimensions = new HashMap<>();
        customDimensions.put(1, foodGroup);
        Analytics.logEventWithParamsLegacy(H2Application.getInstance(), "Custom_Food_Breakdown", Analytics.userAction,
                Analytics.tap, "food_group", null, customDimensions);
    }
}
