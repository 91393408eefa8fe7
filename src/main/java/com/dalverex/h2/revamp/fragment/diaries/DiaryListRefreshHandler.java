/*
 * Pull-to-refresh handler for a diary list: a pull starts only when the fragment is not already
 * refreshing and its content is at the top, and starting it asks the fragment to refresh from the
 * server.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class DiaryListRefreshHandler implements PtrHandler {
    final BaseDiaryListFragment fragment;

    DiaryListRefreshHandler(BaseDiaryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return (!fragment.isRefreshing && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header));
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.refreshFromServer();
    }
}
