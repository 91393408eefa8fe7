package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c_2;
import in.srain.cube.views.ptr.g;

class BloodPressureRefreshHandler
    implements g {
    final BloodPressureFragment fragment;

    BloodPressureRefreshHandler(BloodPressureFragment bloodpressurefragment) {
        fragment = bloodpressurefragment;
    }

    /**
     * Rejects a new pull while isRefreshing is set, so a second sync cannot start during one in
     * progress.
     */
    @Override
    public boolean a(PtrFrameLayout ptrframelayout, View view, View view1) {
        return !fragment.isRefreshing && c_2.b(ptrframelayout, view, view1);
    }

    /**
     * Each accepted pull starts a diary sync.
     */
    @Override
    public void a(PtrFrameLayout ptrframelayout) {
        fragment.syncDiaries();
    }
}
