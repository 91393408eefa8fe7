package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Connects pull-to-refresh on the dashboard to a diary sync.
 */
class PullRefreshHandler implements in.srain.cube.views.ptr.g
{
    final DashBoardFragment fragment;

    PullRefreshHandler(DashBoardFragment dashboardfragment)
    {
        fragment = dashboardfragment;
    }

    @Override
    public boolean a(PtrFrameLayout ptrframelayout, View view, View view1)
    {
        // Returns false whenever a sync is running, without calling c_2.b.
        return !fragment.syncing && in.srain.cube.views.ptr.c_2.b(ptrframelayout, view, view1);
    }

    @Override
    public void a(PtrFrameLayout ptrframelayout)
    {
        fragment.syncDiaries();
    }
}
