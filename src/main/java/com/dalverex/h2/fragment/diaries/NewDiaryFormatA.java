package com.dalverex.h2.fragment.diaries;

import android.app.Activity;

/**
 * Both keyboard callbacks do nothing, so the form layout stays as it is.
 */
class NewDiaryFormatA extends KeyboardFormat
{

	final NewDiaryFragment fragment;

	NewDiaryFormatA(NewDiaryFragment newdiaryfragment, Activity activity)
	{
		super(activity);
		fragment = newdiaryfragment;
	}

	@Override
	public void onKeyboardShown()
	{
	}

	@Override
	public void onKeyboardHidden()
	{
	}
}
