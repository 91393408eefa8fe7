/*
 * API error callback for friend data requests. It only writes the Volley error's message to the
 * info log and changes no UI or fragment state.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class FriendDataErrorListener implements ApiErrorListener
{
	final DiaryWrapperFragment fragment;
	
	FriendDataErrorListener(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onError(VolleyError error) {
		Log.i("ApiHelper ", "fetch friend data error: " + error.getMessage());
	}
}
