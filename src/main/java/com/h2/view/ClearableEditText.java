/*
 * An edit text that shows a clear icon on its right while it holds text, and checks its input when
 * focus leaves. The constructor reads an input type from a styled attribute, then init styles the
 * view and attaches three helpers that share this instance's fields. A touch listener clears the
 * text when the icon is tapped. A text watcher and a focus listener both call updateClearIcon. The
 * focus listener also validates the text, using the validator when one is set and isValidInput
 * otherwise, and reports the result to the validation listener.
 */
package com.h2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.dalverex.h2.k.validation.Validator;
import com.evvezo.cn.android.h2syncapp.R;

public class ClearableEditText
		extends EditText {

	private int inputType;
	Drawable clearIcon;
	ValidationListener validationListener;
	Validator validator;


	public ClearableEditText(Context context, AttributeSet attr) {
		this(context, attr, -1);
	}

	public ClearableEditText(Context context, AttributeSet attr, int input) {
		super(context, attr, input);
		if(attr != null) {
			TypedArray array = context.obtainStyledAttributes(attr, R.styleable.ClearableEditText);
			// Index 0 of the styleable array, or -1 when the attribute is absent. Without
			// attributes the field stays 0. Either value disables the checks in isValidInput,
			// because those checks need inputType > 0.
			inputType = array.getInteger(0, -1);
			array.recycle();
		}
		init(context);
	}

	public void setOnValidationListener(ValidationListener listener) {
		validationListener = listener;
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	private void init(Context context) {

		this.setBackgroundResource(R.drawable.edittext_bottom_line_gray);
		this.setTextColor(ContextCompat.getColor(context, R.color.greyishBrown));
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		// Loaded once here. The touch listener uses its intrinsic width to find the tap zone at
		// the right edge.
		clearIcon = ContextCompat.getDrawable(context, R.drawable.cancel);
		this.setOnTouchListener(new ClearIconTouchListener(this));
		this.addTextChangedListener(new ClearableTextWatcher(this));
		this.setOnFocusChangeListener(new ClearableFocusListener(this));

	}

	/**
	 * The icon is shown only when the text is non-empty and showClearIcon is true; otherwise
	 * passing null removes it. The left, top and bottom drawables are kept. setCompoundDrawables
	 * uses the drawable's existing bounds, so the bounds are set to the intrinsic size first.
	 */
	void updateClearIcon(boolean showClearIcon) {
		Drawable clear = null;
		if (TextUtils.isEmpty(this.getText().toString()) == false && showClearIcon) {
			clear = clearIcon;
		}
		if (clear != null) {
			clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		}

		this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], clear,
								  this.getCompoundDrawables()[3]);
	}

	/**
	 * Empty input is always valid. Example: a password type with "abc" has length 3, below 6, so
	 * it fails, while "abcdef" passes. Email types must match Patterns.EMAIL_ADDRESS. The switch
	 * compares the whole inputType value, so a value with extra flag bits matches no case and
	 * stays valid.
	 */
	boolean isValidInput(CharSequence input) {
		boolean valid = true;
		if(inputType > 0 && input.length() != 0) {
			switch(inputType) {
				case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
				case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
				case InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD:
				case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
					valid = (TextUtils.isEmpty(input) == false && input.length() >= 6 && input.length() <= 20);
					break;
				case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
				case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
					valid = (TextUtils.isEmpty(input) == false && Patterns.EMAIL_ADDRESS.matcher(input).matches());
					break;
			}
		}
		return valid;
	}

}
