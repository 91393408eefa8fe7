/*
 * Finishes photo selection by putting selectedPhotos into the fragment's page bundle under
 * diary_photo and returning that bundle as the result.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class PhotoSelectDoneClickListener
	implements View.OnClickListener
{

	final PhotoSelectFragment fragment;

	PhotoSelectDoneClickListener(PhotoSelectFragment photoselectfragment)
	{
		fragment = photoselectfragment;
	}

	@Override
	public void onClick(View view)
	{
		Bundle bundle = fragment.getPageBundle();
		bundle.putSerializable("diary_photo", (Serializable)fragment.selectedPhotos);
		fragment.goBackWithResult(bundle);
	}
}
