/*
 * Reacts to the camera button on the diary detail screen. It hides the keyboard, then picks the
 * first matching outcome: a storage-limit dialog when the available bytes fail the 5 MB check, a
 * photo-limit dialog, or the photo source dialog.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.StorageUnit;
import com.dalverex.h2.util.StorageUtils2;
import com.evvezo.cn.android.h2syncapp.R;

class CameraClickListener
	implements View.OnClickListener
{

	final DiaryDetailFragment fragment;

	CameraClickListener(DiaryDetailFragment diarydetailfragment)
	{
		fragment = diarydetailfragment;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			fragment.hideKeyboard(view);
			// Storage is checked before the photo count, so a nearly full device shows the storage
			// message even when the photo limit is also reached.
			if (!StorageUtils2.isAboveThreshold(StorageUtils2.getAvailableBytes(), 5L, StorageUnit.MB))
			{
				DialogHelper.showDialog(fragment.getActivity(), 0, fragment.getString(R.string.reach_storage_limit), R.string.close, new NoOpClickListener2(this));
			} else
			if (fragment.isPhotoLimitReached())
			{
				DialogHelper.showDialog(fragment.getActivity(), 0, fragment.getString(R.string.reach_photo_limit), R.string.close, new PlaceholderClickListener(this));
			} else
			{
				fragment.showPhotoSourceDialog();
			}
			com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Detail_Details", Analytics.userAction, Analytics.tap, "camera", null);
		}
		catch (Exception e)
		{
			// An exception anywhere in the block above still ends by opening the photo source
			// dialog.
			e.printStackTrace();
			fragment.showPhotoSourceDialog();
		}
	}
}
