/*
 * Feeds the feelings set from DiaryItemMap into the shared item grid, titled from resources. It
 * uses its class name as the result key and sets and logs the "Mood_Details" screen name.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.Bundle;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.BaseDiaryItem;
import com.dalverex.h2.model.DiaryItemMap;
import com.evvezo.cn.android.h2syncapp.R;

@Deprecated
public class FeelingTypeFragment extends BaseDiaryItemFragment {

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.feelings);
    }

    @Override
    protected BaseDiaryItem[] getItems() {
        return DiaryItemMap.sFeelings;
    }

    @Override
    protected String getItemsKey() {
        // Using the class name as key keeps this screen's selection separate from other item
        // screens in the same bundle.
        return FeelingTypeFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Mood_Details");

    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Mood_Details");
    }
}
