/*
 * On each click, creates a fresh GraphFilterDialog and bundle, puts the fragment's current
 * dayFilter into the bundle under FILTER_OBJ, and has the fragment show the dialog tagged
 * graphFilterDialog.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.revamp.fragment.GraphFilterDialog;

class OpenGraphFilterListener
    implements android.view.View.OnClickListener
{
    final DashBoardFragment fragment;

    OpenGraphFilterListener(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FILTER_OBJ", fragment.dayFilter);
        fragment.showFilterDialog(new GraphFilterDialog(), "graphFilterDialog", bundle);
    }
}
