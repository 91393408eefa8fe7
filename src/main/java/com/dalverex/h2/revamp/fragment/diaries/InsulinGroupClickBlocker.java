/*
 * Returning true tells ExpandableListView that the group click was handled, so tapping a group
 * header does not expand or collapse it.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.ExpandableListView;

class InsulinGroupClickBlocker implements  android.widget.ExpandableListView.OnGroupClickListener {

    final InsulinTypeFragment fragment;

    InsulinGroupClickBlocker(InsulinTypeFragment insulinTypeFragment) {
        fragment = insulinTypeFragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        return true;
    }
}
