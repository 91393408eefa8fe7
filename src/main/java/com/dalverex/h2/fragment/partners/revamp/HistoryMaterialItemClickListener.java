/*
 * Opens a past course material when its row is tapped: the item at that position in the fragment's
 * materialItems is cast to a course-material adapter item, its content goes to the interactive
 * form loader, and an analytics event is logged.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.adapter.coaching.CourseMaterialAdapterItem;
import com.dalverex.h2.util.InteractiveFormManager;

class HistoryMaterialItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryCourseMaterialFragment fragment;

    HistoryMaterialItemClickListener(HistoryCourseMaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes materialItems directly, so that list must follow the adapter's row
        // order; an element of another type would throw ClassCastException here.
        InteractiveFormManager.loadForm(fragment.getActivity(),
                ((CourseMaterialAdapterItem) fragment.materialItems.get(position)).getContent());
        FragmentActivity activity = fragment.getActivity();
        // The legacy analytics call is skipped when the fragment is no longer attached to an
        // activity.
        if (activity != null) {
            Analytics.logEventLegacy(activity, "H2_Old_Materials", Analytics.userAction, Analytics.tap, "material", null);
        }
    }
}
