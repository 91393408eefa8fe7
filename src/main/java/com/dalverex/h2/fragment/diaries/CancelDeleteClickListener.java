/*
 * Cancel handler of the photo delete confirmation; its onClick is empty, so the photo list stays
 * unchanged.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

class CancelDeleteClickListener
	implements View.OnClickListener
{

	final PhotoLongClickListener listener;

	CancelDeleteClickListener(PhotoLongClickListener photolongclicklistener)
	{
		listener = photolongclicklistener;
	}

	@Override
	public void onClick(View view)
	{
	}
}
