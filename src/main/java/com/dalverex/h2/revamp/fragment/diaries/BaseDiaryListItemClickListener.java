/*
 * Opens the entry editor when a row in a diary list is tapped. The tapped adapter item is added to
 * the fragment's argument bundle, and that bundle is passed to EditDiaryActivity. The activity is
 * started with a slide-up transition. The tap is then logged under the fragment's tracking key,
 * with a label that depends on whether the list shows a partner's diaries.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.evvezo.cn.android.h2syncapp.R;

/*package*/ class BaseDiaryListItemClickListener implements AdapterView.OnItemClickListener
{
    private final BaseDiaryListFragment fragment;

    /*package*/ BaseDiaryListItemClickListener(BaseDiaryListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // This is the fragment's own arguments bundle, not a copy, so "DIARY_ENTRY" stays in it
        // and is overwritten on the next tap. If the fragment was created without arguments, this
        // is null and the put below throws.
        Bundle bundle = fragment.getArguments();

        // The list position is used directly as the adapter index, so it assumes the list has no
        // header rows that would shift positions.
        bundle.putSerializable("DIARY_ENTRY", fragment.listAdapter.getItem(position));

        // navigate to details activity
        Intent intent = new Intent(fragment.getActivity(), EditDiaryActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        // The transition override must come right after startActivity so that it applies to this
        // launch.
        fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);

        // A partner's diary is logged as "partner_diary" and the user's own as "diary", both under
        // the same tracking key.
        if (fragment.isFriend)
        {
            Analytics.logEventLegacy(fragment.getActivity(), fragment.getTrackingKey(), Analytics.userAction, Analytics.tap, "partner_diary", null);
        } else
        {
            Analytics.logEventLegacy(fragment.getActivity(), fragment.getTrackingKey(), Analytics.userAction, Analytics.tap, "diary", null);
        }
    }
}
