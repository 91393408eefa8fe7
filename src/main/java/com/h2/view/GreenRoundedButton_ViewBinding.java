/*
 * Assigns the button's three bound fields from the inflated view and clears them on unbind.
 */
package com.h2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class GreenRoundedButton_ViewBinding
		implements Unbinder {

	private GreenRoundedButton target;


	public GreenRoundedButton_ViewBinding(GreenRoundedButton target, View view) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// description string names the field in that error.
		target.mButtonLayout = Utils.findRequiredViewAsType(view, R.id.green_rounded_button_layout, "field 'mButtonLayout'",
				LinearLayout.class);
		target.mTextView = Utils.findRequiredViewAsType(view, R.id.green_rounded_button_textview, "field 'mTextView'",
				TextView.class);
		target.mImageView = Utils.findRequiredViewAsType(view, R.id.green_rounded_button_image_view, "field 'mImageView'",
				ImageView.class);
	}


	/**
	 * The target is nulled on the first call, so a second unbind throws IllegalStateException.
	 */
	public void unbind() {
		GreenRoundedButton target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mButtonLayout = null;
		target.mTextView = null;
		target.mImageView = null;
	}
}
