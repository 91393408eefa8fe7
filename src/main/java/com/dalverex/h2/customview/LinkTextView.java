/*
 * TextView that renders an HTML string as styled text, takes every touch it receives, and reports
 * having no focusable content.
 */
package com.dalverex.h2.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextView extends TextView {

	boolean linkEnabled;
	
	public LinkTextView(Context context) {
		super(context);

	}

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Default handling still runs, but its result is ignored and true is returned, so every
		// event is consumed here.
		super.onTouchEvent(event);
		
		return true;
	}

	public void setTextViewHTML(String html) {
		Spanned  mySpannedMsg = Html.fromHtml(html);
		SpannableStringBuilder ssb = new SpannableStringBuilder(mySpannedMsg);
		this.setText(ssb);
	 
	}	
	
	/**
	 * Reporting no focusable content lets a containing list treat the row as having no focusable
	 * children.
	 */
	@Override
	public boolean hasFocusable() {
	    return false;
	}
}
