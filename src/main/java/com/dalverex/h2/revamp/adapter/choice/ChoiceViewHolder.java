package com.dalverex.h2.revamp.adapter.choice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one option row so that a recycled row can reuse them.
 */
class ChoiceViewHolder
{
	TextView optionText;
	ImageView selectedImage;
	View itemView;
	/**
	 * The owning adapter, set once when the holder is created.
	 */
	final MultipleChoiceAdapter adapter;

	ChoiceViewHolder(MultipleChoiceAdapter adapter)
	{
		this.adapter = adapter;
	}
}
