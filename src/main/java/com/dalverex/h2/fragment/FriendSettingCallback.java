/*
 * Stores a fetched friend's UserSetting in the graphs data, redraws every graph, then tells the
 * fragment its data is ready.
 */
package com.dalverex.h2.fragment;

import android.util.Log;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.UserSetting;

class FriendSettingCallback implements ResultCallback<UserSetting> {
    final GraphsFragment fragment;
    final int friendId;

    FriendSettingCallback(GraphsFragment _graphsFragment, int _friendId) {
        fragment = _graphsFragment;
        friendId = _friendId;
    }

    @Override
    public void onResult(UserSetting setting) {
        // The Gson JSON form of the setting is built only for the log line below.
        String friendSetting = (new com.google.gson.Gson()).toJson(setting).toString();
        Log.i("fetch friend setting", (new StringBuilder()).append("friend's ").append(friendId).append(" setting: ").append(friendSetting).toString());
        fragment.graphData.setUserSetting(setting);

        // This refresh follows setUserSetting so the graphs are drawn with the friend's setting;
        // onDataReady is called only afterwards.
        fragment.refreshGraphs();

        fragment.onDataReady();
    }
}
