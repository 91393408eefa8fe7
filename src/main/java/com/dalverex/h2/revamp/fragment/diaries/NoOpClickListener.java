/*
 * Click handler whose onClick does nothing. The fragment passed to it is only stored.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
	final DiaryEntryWrapperFragment fragment;
	
	NoOpClickListener(DiaryEntryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		// NO OP!
	}
}
