/*
 * Sorts diaries by recordedAt in descending order, so later entries come first.
 */
package com.dalverex.h2.api;

import com.h2.model.db.Diary;

import java.util.Comparator;

final class DiaryRecordedAtComparator implements Comparator<Diary> {
	@Override
	public int compare(Diary lhs, Diary rhs) {
		return compareRecordedAt(lhs, rhs);
	}

	public int compareRecordedAt(Diary o1, Diary o2) {
		// Comparing o2 to o1 reverses natural order; a later o1 yields a negative result and sorts
		// first.
		return o2.recordedAt.compareTo(o1.recordedAt);
	}
}
