/*
 * Switches a partner's diary view to list mode. It refreshes the lists, sets the fragment's
 * display type, redraws the action bar, and logs a "partner_list_mode" tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

/*package*/ class PartnerListModeClickListener implements View.OnClickListener
{
    private final DiaryWrapperFragment fragment;

    /*package*/ PartnerListModeClickListener(DiaryWrapperFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.refreshLists();
        // Only the fragment field changes. Unlike the user's own list button, the mode is not
        // stored in preferences.
        fragment.displayType = "listView";
        fragment.refreshActionBar();
        Analytics.logEventLegacy(fragment.getActivity(), fragment.getTrackingName(fragment.currentType), Analytics.userAction, Analytics.tap, "partner_list_mode", null);
    }
}
