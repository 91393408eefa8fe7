/*
 * On-screen numeric keypad laid out as a grid, with key labels taken from one of three string
 * arrays. The array is chosen by the input format and, for decimal input, by the separator H2Utils
 * reports, so a comma separator gets the comma layout. Key clicks are handled by a listener passed
 * in from outside.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalverex.h2.revamp.adapter.KeyboardAdapter;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class CustomH2Keyboard extends GridView {
	private Context context;
	protected KeyboardAdapter adapter;
	protected char decimalSeparator = '.';

	List<String> keys = new ArrayList<>();

	/**
	 * Starts as INTEGER, so the first build uses the plain keypad.
	 */
	private NumericInputType keyboardFormat = NumericInputType.INTEGER;
	
	public CustomH2Keyboard(Context context , AttributeSet attrs) {
		super(context , attrs);
		this.context = context;
		
		initKeyboard();
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		if (itemClickListener != null)
			this.setOnItemClickListener(itemClickListener);
	}

	public void setKeyboardFormat(NumericInputType format) {
		// Keys are rebuilt only when the format changes; a change of decimal separator on its own
		// does not refresh them.
		if (!keyboardFormat.equals(format)) {
			keyboardFormat = format;

			// Update grid view and adapter
			adapter.clear();
			keys = buildKeys(format);
			adapter.addAll(keys);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void initKeyboard() {
		int padding = H2Utils.calcPhotoWidth(context , 3 , 1);
		int spacing = H2Utils.dpToPx(context , 1);
		// Four keys share 250dp minus four 1dp gaps; at density 2.0 this is (500 - 8) / 4 = 123
		// pixels.
		int keyWidth = (H2Utils.dpToPx(context , 250) - spacing * 4) / 4;

		setColumnWidth(padding);

		keys = buildKeys(keyboardFormat);

		adapter = new KeyboardAdapter(context, R.layout.h2_keyboard_item, keys, padding, keyWidth);
		setAdapter(adapter);
	}

	private List<String> buildKeys(NumericInputType format) {
		// Read again on every build, so the separator matches the setting at the moment of the
		// build.
		decimalSeparator = H2Utils.getDecimalSeparator();

		List<String> result = new ArrayList<>();

		if (format == NumericInputType.DECIMAL) {
			// Decimal input

			if (decimalSeparator == ',') {
				// Comma
				for (String s : context.getResources().getStringArray(R.array.keyboard_with_comma)) {
					result.add(s);
				}
			} else {
				// Decimal point
				for (String s : context.getResources().getStringArray(R.array.keyboard_with_point)) {
					result.add(s);
				}
			}
		} else {
			// Integer only
			for (String s : context.getResources().getStringArray(R.array.keyboard_normal)) {
				result.add(s);
			}
		}

		return result;
	}

	/**
	 * Returns the list held by the field itself, not a copy.
	 */
	public List<String> getKeys() {
		return this.keys;
	}
}
