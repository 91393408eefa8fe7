/*
 * Calls loadPhotos with the fragment's allPhotos list off the main thread, then refreshes the
 * photo adapter and dismisses the loading dialog on the main thread.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.AsyncTask;

class PhotoLoadTask extends AsyncTask<Void, Void, Void>
{

	final PhotoSelectFragment fragment;

	PhotoLoadTask(PhotoSelectFragment photoselectfragment)
	{
		fragment = photoselectfragment;
	}

	@Override
	protected Void doInBackground(Void... avoid)
	{
		try
		{
			fragment.loadPhotos(fragment.allPhotos);
		}
		catch (Exception e)
		{
			// A load failure is only printed, so onPostExecute still refreshes the adapter and
			// dismisses the loading dialog.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		fragment.photoAdapter.notifyDataSetChanged();
		fragment.loadingDialog.dismissDialog();
	}
}
