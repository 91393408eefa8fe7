/*
 * Sets the fragment's recyclerView from the inflated layout by ID, throwing if it is missing or
 * not a RecyclerView, and sets it back to null on unbind.
 */
package com.h2.view.license;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class OpenSourceLicenseListFragment_ViewBinding implements Unbinder {
    private OpenSourceLicenseListFragment target;

    public OpenSourceLicenseListFragment_ViewBinding(OpenSourceLicenseListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.license_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OpenSourceLicenseListFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
