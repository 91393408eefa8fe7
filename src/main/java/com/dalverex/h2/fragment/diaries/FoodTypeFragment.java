/*
 * Feeds every food from FoodListManager into the shared item grid, titled from resources. It uses
 * its class name as the result key and sets and logs the "Food_Details" screen name.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.Bundle;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.BaseDiaryItem;
import com.h2.model.food.FoodListManager;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class FoodTypeFragment extends BaseDiaryItemFragment {

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.food_type);
    }

    @Override
    protected BaseDiaryItem[] getItems() {
        // Builds a new array from the current food list on each call; the base class calls this
        // several times while laying out.
        List<? extends BaseDiaryItem> foods = FoodListManager.getInstance().getAllFoods();
        return foods.toArray(new BaseDiaryItem[foods.size()]);
    }

    @Override
    protected String getItemsKey() {
        return FoodTypeFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Food_Details");

    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Food_Details");
    }
}
