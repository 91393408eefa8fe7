package com.dalverex.h2.fragment;

import android.util.Log;

import com.dalverex.h2.api.ResultCallback;
import com.h2.model.db.Diary;

import java.util.List;

/**
 * Takes the diaries fetched for one friend and feeds them into the graphs fragment. The status and
 * period index are fixed when the request is made and are used to redraw the chart once the list
 * arrives.
 */
class FriendDiariesCallback implements ResultCallback<List<Diary>> {
    final GraphsFragment fragment;
    final int friendId;
    final int status;
    final int periodIndex;

    FriendDiariesCallback(GraphsFragment _graphsFragment, int _friendId, int _status, int _periodIndex) {
        fragment = _graphsFragment;
        friendId = _friendId;
        status = _status;
        periodIndex = _periodIndex;
    }

    @Override
    public void onResult(List<Diary> diaries) {
        // The list must not be null, because its size is read for this log line before anything
        // else runs.
        Log.i("fetch friend", (new StringBuilder()).append("friend's ").append(friendId).append(" diaries: ").append(diaries.size()).toString());
        // The data is stored before the redraw so that refreshGraph draws the new diaries;
        // periodIndex must be a valid index into dayRanges.
        fragment.graphData.setDiaries(diaries);
        fragment.refreshGraph(status, fragment.dayRanges[periodIndex]);
        fragment.syncRadioButtons();
        fragment.onDataReady();
    }
}
