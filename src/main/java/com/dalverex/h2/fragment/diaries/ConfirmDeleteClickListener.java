/*
 * Removes a photo from the detail fragment's photo list once deletion is confirmed, then refreshes
 * the photo adapter.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.h2.model.db.DiaryPhoto;

import java.util.Iterator;

class ConfirmDeleteClickListener
	implements View.OnClickListener
{

	final PhotoLongClickListener listener;
	final DiaryPhoto photo;
	final int position;

	ConfirmDeleteClickListener(PhotoLongClickListener photolongclicklistener, DiaryPhoto diaryphoto, int i)
	{
		listener = photolongclicklistener;
		photo = diaryphoto;
		position = i;
	}

	@Override
	public void onClick(View view)
	{
		// Photos with an id are found by comparing ids; photos without one fall back to the
		// position captured at long-click time.
		if (photo.getId() != null)
		{
			Iterator iterator = listener.fragment.photos.iterator();
			DiaryPhoto diaryphoto;
			do
			{
				// If no photo in the list has the same id, nothing is removed and only the adapter
				// is refreshed.
				if (!iterator.hasNext())
				{
					listener.fragment.photoAdapter.notifyDataSetChanged();
					return;
				}
				diaryphoto = (DiaryPhoto)iterator.next();
			} while (!photo.getId().equals(diaryphoto.getId()));
			listener.fragment.photos.remove(diaryphoto);
		} else
		{
			listener.fragment.photos.remove(position);
		}
		listener.fragment.photoAdapter.notifyDataSetChanged();
	}
}
