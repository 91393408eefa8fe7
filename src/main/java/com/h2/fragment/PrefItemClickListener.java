/*
 * Toggles the tapped preference row, redraws the whole list and saves preferences built from all
 * rows. It then logs an analytics tap with the new state.
 */
package com.h2.fragment;

import java.util.HashMap;
import java.util.Map;

import com.dalverex.h2.Analytics;
import com.h2.view.CommonViewHolder;
import com.h2.view.NoOpItemClickListener;

class PrefItemClickListener extends NoOpItemClickListener {

    final PeerRecommendationPrefFragment fragment;

    PrefItemClickListener(PeerRecommendationPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(CommonViewHolder viewHolder, int position) {
        PrefItem item = fragment.items.get(position);
        // Toggled before the preference is built, so the save includes this change.
        item.setChecked(!item.checked);
        fragment.adapter.notifyDataSetChanged();

        fragment.savePref(fragment.buildRecommendationPref());

        Map<Integer, String> map = new HashMap<>();
        // Parameter 1 carries "on" or "off" for the new state.
        map.put(1, item.checked ? "on" : "off");

        Analytics.sendTapEventWithParams("Recommendation_Preferences", item.getDescription(), map);
    }
}
