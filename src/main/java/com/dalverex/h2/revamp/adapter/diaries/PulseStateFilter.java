/*
 * Keeps only diary entries with a pulse other than -1 and a non-null, non-empty state; lacking
 * either excludes the entry.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class PulseStateFilter implements Predicate<Diary> {
	final PulseAdapter adapter;

	PulseStateFilter(PulseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean apply(Diary entry) {
		return entry.getPulse() != -1 && entry.getState() != null && !entry.getState().isEmpty();
	}
}
