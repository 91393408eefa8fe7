/*
 * Error callback that still calls onDiariesLoaded(true) on the hosting activity, so the activity
 * moves on even when the request fails. A detached fragment returns a null activity and the call
 * is skipped. The cast requires the host to be a MainActivity.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.v4.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.ApiErrorListener;

class MainActivityRefreshCallback implements ApiErrorListener
{
	final DiaryWrapperFragment fragment;
	
	MainActivityRefreshCallback(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onError(VolleyError error)
	{
		// ok there's some error, but we can call the main activity anyway
		final FragmentActivity activity = fragment.getActivity();
		if(null != activity)
		{
			((MainActivity) activity).onDiariesLoaded(true);
		}
	}
}
