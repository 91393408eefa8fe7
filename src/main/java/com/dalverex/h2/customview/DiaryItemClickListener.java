/*
 * On each click, toggles a diary item view's selection. When the view has an analytics screen
 * name, it also logs a tap event carrying the item's name and whether the item was selected or
 * deselected.
 */
package com.dalverex.h2.customview;

import android.view.View;

import com.dalverex.h2.Analytics;

import java.util.HashMap;
import java.util.Map;

class DiaryItemClickListener implements View.OnClickListener {

    final BaseDiaryItemView itemView;

    DiaryItemClickListener(BaseDiaryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {

        // Selection flips before logging, so the action below reflects the new state: tapping an
        // already selected item on Food_Details logs unselect_food.
        itemView.setSelected(!itemView.selected);

        if (itemView.getGaScreenName() != null) {

            Map<Integer, String> paramMap = new HashMap<Integer, String>();
            paramMap.put(1, itemView.getContext().getString(itemView.getDiaryItem().name));

            // Screen names other than the three handled below log an empty action string.
            String gaAction = "";
            if (itemView.getGaScreenName().equals("Exercise_Details")) {
                gaAction = itemView.selected ? "select_exercise"
                        : "deselect_exercise";
            } else if (itemView.getGaScreenName().equals("Food_Details")) {
                gaAction = itemView.selected ? "select_food"
                        : "unselect_food";
            } else if (itemView.getGaScreenName().equals("Mood_Details")) {
                gaAction = itemView.selected ? "select_mood"
                        : "unselect_mood";
            }

            Analytics.logEventWithParamsLegacy(
                    itemView.getContext(),
                    itemView.getGaScreenName(),
                    Analytics.userAction,
                    Analytics.tap, gaAction,
                    null, paramMap);
        }
    }
}
