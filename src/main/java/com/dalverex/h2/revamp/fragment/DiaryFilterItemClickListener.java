/*
 * Item-click handler for the diary period filter. It reads the tapped key-value entry, refreshes
 * the list and posts the dialog's dismissal. It then stores the entry's value as the diary filter
 * in a static field on DiaryWrapperFragment and posts an update event on the default EventBus.
 * Friend and own diaries use separate static fields, events and analytics labels.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.event.PartnerDiaryUpdatedEvent;
import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.dalverex.h2.revamp.model.KeyValue;

import de.greenrobot.event.EventBus;

class DiaryFilterItemClickListener implements AdapterView.OnItemClickListener {

    final DiaryFilterTypeDialog dialog;

    DiaryFilterItemClickListener(final DiaryFilterTypeDialog input) {
        dialog = input;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view,
                            final int position,
                            final long id) {

        // The position indexes filterTypes directly, so the list must be shown in that same order
        // for the right entry to be picked.
        final KeyValue keyValue = dialog.filterTypes.get(position);
        dialog.adapter.notifyDataSetChanged();

        final Runnable hideRunnable = new DiaryFilterDismissRunnable(this);
        // Posting defers the dismissal until after this handler has stored the filter and posted
        // its event.
        dialog.listView.post(hideRunnable);

        if (dialog.isFriend) {
            Analytics.logEventLegacy(dialog.getActivity(), dialog.resolveResource(dialog.displayType),
                    Analytics.userAction, Analytics.tap, "partner_period_option", null);
            // The cast requires the entry's value to be a String; any other type throws
            // ClassCastException here.
            DiaryWrapperFragment.friendFilterType = (String) keyValue.getValue();
            EventBus.getDefault().post(new PartnerDiaryUpdatedEvent());
        } else {
            // The static field is shared by every reader of DiaryWrapperFragment, so the new
            // period applies beyond this dialog.
            DiaryWrapperFragment.filterType = (String) keyValue.getValue();
            EventBus.getDefault().post(new DiaryUpdatedEvent());
            Analytics.logEventLegacy(dialog.getActivity(), dialog.resolveResource(dialog.displayType),
                    Analytics.userAction, Analytics.tap, "period_option", null);
        }
    }
}
