/*
 * Background task that replaces the locally cached diaries and photos with the given list. It
 * clears both repositories, inserts each diary, points that diary's photos at the new row id and
 * inserts them. Back on the main thread it calls onDiariesLoaded(true) on the hosting MainActivity
 * and posts a DiaryChangedEvent2.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.h2.data.cache.DiaryPhotoRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;

import de.greenrobot.event.EventBus;

import java.util.List;

class SaveDiaryPhotosTask extends AsyncTask<Void, Void, Void>
{
	final DiaryWrapperFragment fragment;
	final List diaryList;
	
	SaveDiaryPhotosTask(DiaryWrapperFragment fragment, List diaryList)
	{
		this.fragment = fragment;
		this.diaryList = diaryList;
	}

	@Override
	protected Void doInBackground(Void ... params)
	{
		final DiaryRepository diaryRepo = DiaryRepository.getInstance();
		final DiaryPhotoRepository photoRepo = DiaryPhotoRepository.getInstance();
		
		// delete all existing data
		diaryRepo.deleteAll();
		// Photos are cleared together with diaries, so no stored photo keeps a diary id from
		// before the replace.
		photoRepo.deleteAll();
		
		// insert or replace the entire thing
		for(Object obj : diaryList)
		{
			Diary diary = (Diary) obj;
			long insertedId = diaryRepo.insertOrReplace(diary);
			
			for(DiaryPhoto photo : diary.getDiaryPhotoList())
			{
				// The id returned by the diary insert is written into each photo before the photos
				// are saved, so they point at the row just written.
				photo.setDiaryId(insertedId);
			}
			photoRepo.insertOrReplaceList(diary.getDiaryPhotoList());
		}
		return null;
	}
	
	protected void finishSave(Void result)
	{
		// Calls AsyncTask's own onPostExecute, not this class's override, which would call
		// finishSave again and recurse.
		super.onPostExecute(result);
		
		final FragmentActivity activity = fragment.getActivity();
		if(null != activity)
		{
			((MainActivity) activity).onDiariesLoaded(true);
		}

		// notify that diary has refreshed
		EventBus.getDefault().post(new DiaryChangedEvent2());
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		this.finishSave(result);
	}
}
