/*
 * Shows the list of third-party licenses. onCreateView inflates the layout, binds the RecyclerView
 * and touches the OpenSourceLicenseManager singleton. onActivityCreated then attaches a vertical
 * LinearLayoutManager, the license adapter and the divider decoration. refreshActionBar styles the
 * shared action bar with a centered software-license title, the logo and a back button.
 */
package com.h2.view.license;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.h2.model.license.OpenSourceLicenseManager;
import com.evvezo.cn.android.h2syncapp.R;

public class OpenSourceLicenseListFragment extends BaseFragment {

    @BindView(R.id.license_list_recycler_view) RecyclerView recyclerView;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_open_source_license_list, container, false);
        ButterKnife.bind(this, view);
        // The result is discarded; the adapter created in onActivityCreated fetches the same
        // singleton again.
        OpenSourceLicenseManager.getInstance();
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = getActivity();
        // When the fragment is detached, setup is skipped and the RecyclerView gets no adapter or
        // layout manager.
        if (activity != null) {
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            final OpenSourceLicenseListAdapter adapter = new OpenSourceLicenseListAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new LicenseDividerDecoration(activity));
        }
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        // The action bar setup and the string lookup need an attached fragment; when detached,
        // only a warning is logged.
        if (getActivity() != null) {
            final CustomActionBar actionBar = getActionBar();
            actionBar.setMode(TitleStyle.CENTER_WITH_LR);
            actionBar.showLogo();
            actionBar.hideFakeSpace();
            actionBar.setTitle(getString(R.string.software_license));
            actionBar.showBackButton(true);
        }
        else {
            Log.w("OpenSourceLicenseList", "activity == null");
        }

    }
}
