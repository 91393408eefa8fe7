/*
 * Keeps weight diaries that have a non-null, non-empty state and weight other than -1. Among
 * those, it keeps all when fragment.weightLineChartFilter holds "all", and otherwise only diaries
 * whose state equals that value.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class WeightStateFilter implements Predicate<Diary> {
	final WeightFragment fragment;

	WeightStateFilter(WeightFragment param) {
		this.fragment = param;
	}

	@Override
	public boolean apply(Diary input) {
		if (input.getState() != null && !input.getState().isEmpty() && input.getWeight() != -1) {
            // Read on every call, so a new selection takes effect the next time the chart list is
            // filtered.
            String selectedFilterText = (String)fragment.weightLineChartFilter.getValue();

            if(selectedFilterText.equals("all")){
                return true;
            }
            else{
                if(input.getState().equals(selectedFilterText)) return true;
                else return false;
            }
		}
		return false;
	}
	
}
