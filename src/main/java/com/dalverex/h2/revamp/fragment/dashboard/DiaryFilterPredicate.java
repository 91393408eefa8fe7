/*
 * Guava predicate that keeps a diary entry only when it has a non-empty state, a weight other than
 * -1, and a state and meal matching the fragment's current weight filter value.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class DiaryFilterPredicate implements Predicate<Diary> {
	final WeightFragment fragment;

	DiaryFilterPredicate(final WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean apply(final Diary diary) {
		// Entries with no state, or with a weight of exactly -1, are rejected before the filter is
		// read; getWeight is unboxed here, so it must not be null.
		if ((diary.getState() == null) || diary.getState().isEmpty() || 
				diary.getWeight().floatValue() == -1.0f) {
			return false;
		}
		// The filter value is read on every call, so changing weightFilter changes the result
		// without building a new predicate; "all" accepts every entry that passed the checks
		// above.
		final String stateType = (String)this.fragment.weightFilter.getValue();
		if (stateType.equals("all")) {
			return true;
		} else if (stateType.equals("before_breakfast")) {
			// Each meal-specific value pairs a before_meal or after_meal state with a meal name,
			// so "after_lunch" needs state after_meal and meal lunch.
			return diary.getState().equals("before_meal") && 
					diary.getMeal().equals("breakfast");
		} else if (stateType.equals("before_lunch")) {
			return diary.getState().equals("before_meal") && 
					diary.getMeal().equals("lunch");
		} else if (stateType.equals("before_dinner")) {
			return diary.getState().equals("before_meal") && 
					diary.getMeal().equals("dinner");
		} else if (stateType.equals("after_breakfast")) {
			return diary.getState().equals("after_meal") && 
					diary.getMeal().equals("breakfast");
		} else if (stateType.equals("after_lunch")) {
			return diary.getState().equals("after_meal") && 
					diary.getMeal().equals("lunch");
		} else if (stateType.equals("after_dinner")) {
			return diary.getState().equals("after_meal") && 
					diary.getMeal().equals("dinner");
		} else {
			// Any other filter value must equal the diary state exactly.
			return diary.getState().equals(stateType);
		}
	}
	
}
