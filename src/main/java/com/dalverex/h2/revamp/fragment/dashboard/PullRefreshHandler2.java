/*
 * Lets the pull-to-refresh layout reload the glucose diaries. A pull starts only when the fragment
 * is not already refreshing and the content is scrolled to its top. A refresh that starts calls
 * fetchDiaries.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pullrefresh handler
 */

class PullRefreshHandler2 implements PtrHandler {

    final GlucoseFragment fragment;

    PullRefreshHandler2(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                View header) {
        // isRefreshing blocks a second pull while a fetch is still running.
        return !fragment.isRefreshing && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.fetchDiaries();
    }
}
