/*
 * Click handler holding the new diary fragment whose onClick is empty, so a click through it
 * changes nothing.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

class NoOpClickListener
	implements View.OnClickListener
{

	final NewDiaryFragment fragment;

	NoOpClickListener(NewDiaryFragment newdiaryfragment)
	{
		fragment = newdiaryfragment;
	}

	@Override
	public void onClick(View view)
	{
	}
}
