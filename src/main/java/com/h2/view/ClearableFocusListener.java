/*
 * Styles a ClearableEditText as focus changes. Gaining focus sets the theme-colored underline.
 * Losing focus validates the text, sets a gray or orange underline to match the result, and passes
 * the result to the edit text's validation listener if one is set.
 */
package com.h2.view;

import android.view.View;

import com.dalverex.h2.k.validation.ValidationResult;
import com.evvezo.cn.android.h2syncapp.R;

class ClearableFocusListener
		implements View.OnFocusChangeListener {
	final ClearableEditText editText;


	ClearableFocusListener(ClearableEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			editText.setBackgroundResource(R.drawable.edittext_bottom_line_theme);
		} else {
			boolean isValid = true;
			String text = editText.getText().toString();
			if(editText.validator == null) {
				isValid = editText.isValidInput(text);
			} else {
				// With a validator, the input passes if the validator
				// accepts it.
				isValid = (editText.validator.validate(text) == ValidationResult.OK);
			}
			editText.setBackgroundResource((isValid) ?
					R.drawable.edittext_bottom_line_gray :
					R.drawable.edittext_bottom_line_error_orange);
			if(editText.validationListener != null) {
				editText.validationListener.onValidationResult(editText, isValid);
			}
		}
		// This runs in both branches. Passing hasFocus hides the clear icon as soon as focus
		// leaves the field.
		editText.updateClearIcon(hasFocus);
	}
}
