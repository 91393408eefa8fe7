/*
 * Opens a popup for the tapped photo on the diary detail screen. It looks the photo up in the
 * adapter by position, passes that position along and logs a view_picture tap.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.model.db.DiaryPhoto;

class PhotoItemClickListener
	implements AdapterView.OnItemClickListener
{

	final DiaryDetailFragment fragment;

	PhotoItemClickListener(DiaryDetailFragment diarydetailfragment)
	{
		fragment = diarydetailfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		DiaryPhoto photo = fragment.photoAdapter.getPhoto(i);
		fragment.showPhotoPopup(photo, i);
		com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Detail_Details", Analytics.userAction, Analytics.tap, "view_picture", null);
	}
}
