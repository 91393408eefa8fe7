/*
 * Switches the diary screen to list ("listView") mode in the same order as the grid button. It
 * refreshes the lists, logs the tap, stores the mode in preferences and in the fragment, and then
 * refreshes the action bar.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;

/*package*/ class ListModeClickListener implements View.OnClickListener
{
    private final DiaryWrapperFragment fragment;

    /*package*/ ListModeClickListener(DiaryWrapperFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.refreshLists();
        Analytics.logEventLegacy(fragment.getActivity(), fragment.getTrackingName(fragment.currentType), Analytics.userAction, Analytics.tap, "list_mode", null);
        // Persisting "listView" makes list mode the stored display type, alongside the fragment
        // field.
        AppPreferences.setDiaryDisplayType("listView");
        fragment.displayType = "listView";
        fragment.refreshActionBar();
    }
}
