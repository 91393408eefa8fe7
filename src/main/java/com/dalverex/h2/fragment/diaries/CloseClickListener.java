/*
 * Click handler that only delegates to the new diary fragment's saveAndClose, with no checks or
 * logging of its own.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

class CloseClickListener
	implements View.OnClickListener
{

	final NewDiaryFragment fragment;

	CloseClickListener(NewDiaryFragment newdiaryfragment)
	{
		fragment = newdiaryfragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.saveAndClose();
	}
}
