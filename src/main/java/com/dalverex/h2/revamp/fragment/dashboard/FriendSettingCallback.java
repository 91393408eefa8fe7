/*
 * Receives a friend's user setting, stores it as the fragment's userSetting and only then requests
 * that friend's diaries with the same index, so the setting is in place before diary loading
 * starts. The setting is logged as JSON through Gson.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.util.Log;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.UserSetting;
import com.google.gson.Gson;

class FriendSettingCallback implements ResultCallback<UserSetting> {

	final DashBoardFragment fragment;
	final int friendIndex;

	FriendSettingCallback(DashBoardFragment fragment, int i) {
		this.fragment = fragment;
		this.friendIndex = i;
	}

	@Override
	public void onResult(UserSetting setting) {
		Log.i("fetch friend setting", "friend's " + friendIndex + " setting: "
				+ new Gson().toJson(setting));
		fragment.userSetting = setting;
		fragment.loadUserDiaries(friendIndex);

	}

}
