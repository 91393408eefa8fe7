/*
 * A compound button that inflates its layout into itself and binds the layout, text and image
 * children with ButterKnife. Clicks on the inner layout go through ButtonClickForwarder to the
 * listener stored by setOnClickListener. The overridden setOnClickListener only stores that
 * listener and never registers it on this view. Touch interception dims the whole view on press
 * and restores it on any other action.
 */
package com.h2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class GreenRoundedButton
		extends LinearLayout {

	@BindView(R.id.green_rounded_button_layout)
	LinearLayout mButtonLayout;

	@BindView(R.id.green_rounded_button_textview)
	TextView mTextView;

	@BindView(R.id.green_rounded_button_image_view)
	ImageView mImageView;

	/**
	 * ButtonClickForwarder reads this at click time, so a listener replaced later takes effect
	 * without registering again.
	 */
	View.OnClickListener clickListener;

	private OnClickListener internalClickListener;

	public GreenRoundedButton(Context context) {
		super(context);
		// The forwarder must exist before init runs, because init attaches it to mButtonLayout.
		internalClickListener = new ButtonClickForwarder(this);
		init(context, null);
	}

	public GreenRoundedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		internalClickListener = new ButtonClickForwarder(this);
		init(context, attrs);
	}

	public GreenRoundedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		internalClickListener = new ButtonClickForwarder(this);
		init(context, attrs);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	/**
	 * Makes the image visible and sets the drawable as its background, not its source.
	 */
	public void setImageView(int drawableResourceId) {
		mImageView.setVisibility(VISIBLE);
		mImageView.setBackgroundResource(drawableResourceId);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's views to this view before they are
		// bound.
		View view = inflater.inflate(R.layout.button_greed_rounded, this);
		ButterKnife.bind(this, view);

		mButtonLayout.setOnClickListener(internalClickListener);

		if(attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GreenRoundedButton);
			// The button text is index 0 of the styleable array, or null when the attribute is
			// absent.
			String buttonText = array.getString(0);
			mTextView.setText(buttonText);
			array.recycle();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.setAlpha(0.15f);
				break;
			default:
				this.setAlpha(1f);
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
