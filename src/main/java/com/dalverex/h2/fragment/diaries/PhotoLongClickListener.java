/*
 * Long-pressing a photo on the diary detail screen shows a delete confirmation with cancel and yes
 * buttons; the yes handler gets the photo and its position for removal.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

class PhotoLongClickListener
	implements AdapterView.OnItemLongClickListener
{

	final DiaryDetailFragment fragment;

	PhotoLongClickListener(DiaryDetailFragment diarydetailfragment)
	{
		fragment = diarydetailfragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		DiaryPhoto photo = fragment.photoAdapter.getPhoto(i);
		DialogHelper.showCustomDialog(fragment.getActivity(), 0, fragment.getString(R.string.confirm_delete_diary), R.string.cancel, new CancelDeleteClickListener(this), R.string.yes, new ConfirmDeleteClickListener(this, photo, i));
		// Returning true consumes the long click, so no regular item click is delivered for the
		// same press.
		return true;
	}
}
