/*
 * Pull-to-refresh handler. A pull starts only while fragment.refreshing is false and
 * PtrDefaultHandler reports the content can be pulled down. Starting it calls
 * fragment.refreshData(), and the refresh listeners clear the flag when they finish.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class WeightRefreshHandler implements PtrHandler {
    final WeightFragment fragment;

    WeightRefreshHandler(WeightFragment param) {
        this.fragment = param;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !fragment.refreshing && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame1) {
        fragment.refreshData();
    }
}
