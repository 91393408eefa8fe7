/*
 * Toggles an insulin entry in the adapter's shared selectedItems collection when its row is
 * tapped. An analytics tap event carrying the entry's name is logged only when the entry is added,
 * never when it is removed. The whole adapter is then told its data changed so the rows can redraw
 * their selected state.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.model.InsulinEntry;

import java.util.HashMap;
import java.util.Map;

class InsulinTypeClickListener implements View.OnClickListener {

    final InsulinEntry insulinType;
    final InsulinTypeAdapter adapter;

    InsulinTypeClickListener(InsulinTypeAdapter adapter, InsulinEntry insulinType) {
        this.adapter = adapter;
        this.insulinType = insulinType;
    }

    @Override
    public void onClick(View v) {
        // Whether the entry is already selected is decided by the collection's contains check, so
        // entries the collection treats as equal count as one selection.
        if (!adapter.selectedItems.contains(insulinType)) {
            adapter.selectedItems.add(insulinType);
            Map<Integer, String> paraMap = new HashMap<>();
            paraMap.put(1, insulinType.getName());
            Analytics.logEventWithParamsLegacy(adapter.context, Analytics.insulinSelection, Analytics.userAction, Analytics.tap, "insulin_option", null, paraMap);
        }
        else {
            adapter.selectedItems.remove(insulinType);
        }

        // Runs after both branches, so adding and removing each trigger a redraw.
        adapter.notifyDataSetChanged();
    }

}
