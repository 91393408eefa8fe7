/*
 * Callback with a single notification that the mention changed.
 */
package com.h2.view;

public interface TagTextChangeListener {
	void onMentionChanged();
}
