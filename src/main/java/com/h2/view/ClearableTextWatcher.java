/*
 * Re-evaluates the clear icon on every text change, so the icon appears once text is typed and
 * disappears when the field becomes empty.
 */
package com.h2.view;

import android.text.Editable;
import android.text.TextWatcher;

class ClearableTextWatcher
		implements TextWatcher {

	final ClearableEditText editText;


	ClearableTextWatcher(ClearableEditText editText) {
		this.editText = editText;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.updateClearIcon(true);
	}
}
