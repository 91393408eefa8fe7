/*
 * Pull-to-refresh handler for the dashboard: a pull is allowed only while no sync is running and
 * the library's default check says the content can be pulled down, and starting the refresh calls
 * the fragment's syncDiaries.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler
{
    final DashBoardFragment fragment;

    PullRefreshHandler(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1)
    {
        return !fragment.syncing && PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout)
    {
        fragment.syncDiaries();
    }
}
