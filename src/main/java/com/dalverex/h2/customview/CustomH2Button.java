/*
 * Compound button made of a background image, a label and a cover image, inflated from one layout
 * into this RelativeLayout. Its height is fixed at 60dp whatever the parent asks for, while its
 * width is measured normally. Enabled and disabled states are shown visually: the label fades and
 * the cover appears over the button. The cover setter also switches clicks on or off.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

public class CustomH2Button extends RelativeLayout {
	private Context context;
	
	private ImageView imageView;
	private TextView textView;
	private ImageView coverImageView;

	/**
	 * Static, so every instance shares the same height.
	 */
	private static float heightDp = 60;
	
	public CustomH2Button(Context context) {
		super(context);
		this.context = context;

		inflateViews(LayoutInflater.from(context));
	}
	
	public CustomH2Button(Context context , AttributeSet attrs) {
		super(context , attrs);
		this.context = context;

		inflateViews(LayoutInflater.from(context));
	}

	public CustomH2Button(Context context , AttributeSet attrs , int defStyle) {
		super(context , attrs , defStyle);
		this.context = context;

		inflateViews(LayoutInflater.from(context));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec) {
		// The height is always measured as exactly the 60dp pixel count.
		super.onMeasure(widthMeasureSpec , MeasureSpec.makeMeasureSpec(getHeightPx() , MeasureSpec.EXACTLY));
	}

	private void inflateViews(LayoutInflater inflater) {
		inflater.inflate(R.layout.layout_end_question_button , this);

		imageView = (ImageView) findViewById(R.id.img_end_question);
		textView = (TextView) findViewById(R.id.text_end_question);
		coverImageView = (ImageView) findViewById(R.id.cover_img_end_question);
	}

	/**
	 * Converts using the current display density and truncates the result; at density 2.0 this
	 * gives 120 pixels.
	 */
	private int getHeightPx() {

		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , heightDp ,getResources().getDisplayMetrics());
	}
	
	public void setBackground(int resId) {
		imageView.setBackgroundResource(resId);
	}
	
	public void setText(String text) {
		textView.setText(text);
	}

    /**
     * Takes a color resource ID, not a color value, and resolves it through the application's
     * resources.
     */
    public void setTextColor(int colorId) {
        textView.setTextColor(H2Application.getInstance().getResources().getColor(colorId));
    }

	public void setTextAlpha(float alpha) {
		textView.setAlpha(alpha);
	}
	
	public void setTextEnabledState(boolean enabled) {
		if (enabled) {
			textView.setAlpha(1f);
			
		} else {
			textView.setAlpha(0.2f);
		}
	}
	
	/**
	 * Disabling shows the cover and stops clicks in one step; the label's alpha is set separately
	 * by setTextEnabledState.
	 */
	public void setCoverEnabledState(boolean enabled) {
		if (enabled) {
			coverImageView.setVisibility(View.GONE);
		} else {
			coverImageView.setVisibility(View.VISIBLE);
		}
		
		this.setClickable(enabled);
	}
}
