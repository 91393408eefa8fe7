/*
 * Subclasses get keyboard callbacks just by being constructed, because the constructor registers
 * the listener on the content view. onGlobalLayout then compares heights on every layout pass and
 * calls a subclass hook only when the shown state flips.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content view and reports when the soft keyboard appears or goes away
 * (the content shrinks by more than a quarter of the window).
 */
abstract class KeyboardFormat implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final View rootView;
	private boolean keyboardShown = false;

	KeyboardFormat(Activity activity)
	{
		rootView = activity.findViewById(android.R.id.content);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout()
	{
		int windowHeight = rootView.getRootView().getHeight();
		// Integer math: with a 1920-pixel window and 1000 pixels of content, 920 exceeds 480, so
		// the keyboard counts as shown.
		boolean shown = windowHeight - rootView.getHeight() > windowHeight / 4;
		if (shown != keyboardShown)
		{
			keyboardShown = shown;
			if (shown)
			{
				onKeyboardShown();
			} else
			{
				onKeyboardHidden();
			}
		}
	}

	public abstract void onKeyboardShown();

	public abstract void onKeyboardHidden();
}
