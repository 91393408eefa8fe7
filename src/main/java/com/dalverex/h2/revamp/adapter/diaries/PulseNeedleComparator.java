/*
 * Orders Float values largest first by reversing Float.compareTo, e.g. [2, 5, 1.5] becomes [5, 2,
 * 1.5]; non-Float elements throw ClassCastException.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import java.util.Comparator;

class PulseNeedleComparator implements Comparator {
	final PulseAdapter adapter;

	PulseNeedleComparator(PulseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareDescending((Float) lhs, (Float) rhs);
	}

	public int compareDescending(Float lhs, Float rhs) {
		return rhs.compareTo(lhs);
	}
}
