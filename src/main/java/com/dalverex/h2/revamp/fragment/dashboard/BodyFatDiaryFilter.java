/*
 * Keeps a diary only when its state is non-null and non-empty and its body fat is not -1.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class BodyFatDiaryFilter implements Predicate<Diary> {
	final WeightFragment fragment;

	BodyFatDiaryFilter(WeightFragment param) {
		this.fragment = param;
	}
	
	@Override
	public boolean apply(Diary input) {
		if (input.getState() != null && !input.getState().isEmpty() && input.getBodyFat() != -1) {
			return true;
		}
		
		return false;
	}
	
}
