/*
 * Drives pull-to-refresh on the blood-pressure dashboard. It allows a pull only when no refresh is
 * already running, and it starts a diary sync when the pull begins.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

class BloodPressureRefreshHandler
    implements PtrHandler {
    final BloodPressureFragment fragment;

    BloodPressureRefreshHandler(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // Both conditions must hold: the fragment is not refreshing, and the library's default
        // check says the content can be pulled down.
        return !fragment.isRefreshing && PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The error listener clears isRefreshing when the sync request fails.
        fragment.syncDiaries();
    }
}
