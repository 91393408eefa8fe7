/*
 * Watches a TagEditText and clears its mention fields after an edit, reading and writing them
 * directly.
 */
package com.h2.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops the mention once an edit breaks the prefix, then tells the TagEditText's listener. Text
 * cleared as a whole, as setMentionUserInfo does, leaves the mention alone.
 */
class TagTextWatcher implements TextWatcher {
	final TagEditText editText;

	TagTextWatcher(TagEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String prefix = editText.mentionPrefix;
		// Example: with mentionPrefix "@Mei ", typing down to "@Me" clears the mention. Empty
		// text, or no mention at all, changes nothing.
		if (prefix.length() > 0 && s.length() > 0 && !s.toString().startsWith(prefix)) {
			editText.mentionUser = null;
			// The prefix is reset as well, so later edits skip the check until a new mention is
			// set.
			editText.mentionPrefix = "";
			if (editText.textChangeListener != null) {
				// The listener is told only when a mention is dropped, never on ordinary typing.
				editText.textChangeListener.onMentionChanged();
			}
		}
	}
}
