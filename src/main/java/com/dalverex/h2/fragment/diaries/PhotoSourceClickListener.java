/*
 * Handles the album and camera choices of the photo source dialog on the diary detail screen.
 * Album opens photo selection with the current photos; camera starts an image capture into a new
 * file. Both log their tap. Under the limit the dialog is dismissed afterwards; at the limit it
 * stays open.
 */
package com.dalverex.h2.fragment.diaries;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

class PhotoSourceClickListener
	implements View.OnClickListener
{

	final DiaryDetailFragment fragment;

	PhotoSourceClickListener(DiaryDetailFragment diarydetailfragment)
	{
		fragment = diarydetailfragment;
	}

	@Override
	public void onClick(View view)
	{
		File file = null;
		switch (view.getId())
		{
		case R.id.photo_source_album:
			com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Detail_Details", Analytics.userAction, Analytics.tap, "from_album", null);
			if (!fragment.isPhotoLimitReached())
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("diary_photo", (Serializable)fragment.photos);
				fragment.navigateTo(PhotoSelectFragment.class.getName(), bundle);
				break;
			}
			return;

		case R.id.photo_source_camera:
			com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Detail_Details", Analytics.userAction, Analytics.tap, "take_picture", null);
			// The camera path counts photos directly instead of calling isPhotoLimitReached: three
			// attached photos still proceed, four return early.
			if (fragment.photos.size() < 4)
			{
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// If no app handles image capture or the file cannot be created, nothing starts
				// but the dialog is still dismissed.
				if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
				{
					try
					{
						file = fragment.createImageFile();
					}
					catch (IOException ioexception)
					{
						ioexception.printStackTrace();
					}
					if (file != null)
					{
						// The output extra asks the camera app to write the image to this file;
						// request code 2 identifies the result when it comes back to the fragment.
						intent.putExtra("output", Uri.fromFile(file));
						fragment.startActivityForResult(intent, 2);
					}
				}
				break;
			}
			return;

		default:
			break;
		}
		fragment.photoSourceDialog.dismiss();
	}
}
