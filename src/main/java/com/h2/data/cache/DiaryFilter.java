/*
 * Names the diary list filters, each tied to a lower-case label that DiaryRepository.findByFilter
 * compares with the meal or state column.
 */
package com.h2.data.cache;

import android.text.TextUtils;

public enum DiaryFilter{

    ALL("all"),
    BREAKFAST("breakfast"),
    LUNCH("lunch"),
    DINNER("dinner"),
    SNACKS("snacks"),
    EXERCISE("exercise"),
    WAKEUP("wakeup"),
    BEDTIME("bedtime"),
    MIDNIGHT("midnight"),
    OTHER("other");

    private final String label;

    DiaryFilter(final String label) {
	this.label = label;
    }

    public String getLabel() {
	return this.label;
    }

    /**
     * Matching ignores case, so "Lunch" gives LUNCH; an empty, null or unknown label gives null.
     */
    public static DiaryFilter fromLabel(final String label) {
	if (!TextUtils.isEmpty(label)) {
	    for (DiaryFilter t : values()) {
		if (label.equalsIgnoreCase(t.label)) {
		    return t;
		}
	    }
	}
	return null;
    }
}
