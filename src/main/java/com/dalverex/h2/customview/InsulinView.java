/*
 * Selectable row that shows a label beside a radio-style image, inflated from one layout into this
 * RelativeLayout; selection swaps the image between two drawables.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvezo.cn.android.h2syncapp.R;

public class InsulinView extends RelativeLayout {

	Context context;
	LayoutInflater inflater;
	TextView textView;
	ImageView radioButton;

	public InsulinView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}	
	
	public InsulinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}	
	
	public InsulinView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * Inflates with this view as the root, so the lookups find the children now attached here.
	 */
	private void initView() {
		 inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.insulin_view, this);
		textView = (TextView) view.findViewById(R.id.insulin_text_view);
		radioButton = (ImageView) view.findViewById(R.id.radio_btn);
	}
	
	/**
	 * Only the image changes. super.setSelected is not called, so the view's own selected state,
	 * and isSelected(), stay as they were.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			radioButton.setImageResource(R.drawable.diary_sport_time_o);
		} else {
			radioButton.setImageResource(R.drawable.diary_sport_time_n);
		}
	}
	
	public void setText(String text) {
		textView.setText(text);
	}

}
