package com.h2.view;

import android.view.MotionEvent;
import android.view.View;

class ClearIconTouchListener
		implements View.OnTouchListener {

	final ClearableEditText owner;


	ClearIconTouchListener(ClearableEditText editText) {
		owner = editText;
	}

	// Clears the text when the touch is released over the clear icon on the right.
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit area starts at width minus right padding minus icon width. For example,
				// 400 - 16 - 48 = 336.
				if (event.getX() > owner.getWidth() - owner.getPaddingRight() - owner.clearIcon.getIntrinsicWidth()) {
					owner.setText("");
					owner.updateClearIcon(true);
				}
			}
		}
		// Returning false lets the EditText still handle the touch itself.
		return false;
	}

}
