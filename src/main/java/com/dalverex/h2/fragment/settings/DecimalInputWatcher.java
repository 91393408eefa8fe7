/*
 * Keeps an EditText limited to an unsigned decimal with at most one digit after the point.
 * onTextChanged records where the edit happened and whether the whole new text is acceptable, and
 * afterTextChanged then cuts the just-inserted characters back out when it was not.
 */
package com.dalverex.h2.fragment.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Input watcher for edit text
 * 
 */
class DecimalInputWatcher implements TextWatcher {

  final EditTargetRangeFragment fragment;
	private boolean valid;
	private EditText editText;
	private int insertStart;
	private int insertCount;

	public DecimalInputWatcher(EditTargetRangeFragment fragment, EditText editText) {
    this.fragment = fragment;

		this.valid = true;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = editText.getText().toString();
		insertStart = start;
		insertCount = count;
		// The text is accepted if it is empty, digits only ("12"), digits with a trailing point
		// ("12."), or digits, a point and exactly one digit ("12.3", ".5"); "12.34" fails.
		valid = content.matches("\\d*(\\.)\\d") || content.matches("\\d*(\\.)")
				|| content.matches("\\d+") || "".equals(content);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!valid) {
			String content = editText.getText().toString();
			// Drops the inserted characters (or the last character if none were inserted) and
			// leaves the rest of the text as is.
			int end = insertCount > 0 ? insertStart + insertCount : content.length();
			// Example: typing "4" into "12.3" gives start 4 and count 1, so end is 5 and begin is
			// 4, and the text goes back to "12.3"; the cursor is then put at the end.
			int begin = end - Math.max(insertCount, 1);
			editText.setText(content.substring(0, begin) + content.substring(end));
			editText.setSelection(editText.getText().toString().length());
		}
	}
}
