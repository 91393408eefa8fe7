/*
 * Binds the four TextViews of an OpenSourceLicenseListAdapter.ViewHolder by finding each one by ID
 * in the row view, and clears them again on unbind. Utils.findRequiredViewAsType throws, naming
 * the field, if a view is missing or has the wrong type.
 */
package com.h2.view.license;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class OpenSourceLicenseListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OpenSourceLicenseListAdapter.ViewHolder target;

    public OpenSourceLicenseListAdapter$ViewHolder_ViewBinding(OpenSourceLicenseListAdapter.ViewHolder target, View source) {
        // ButterKnife.bind in the ViewHolder constructor creates this binding, so the fields are
        // set before that constructor calls setTypeface.
        this.target = target;

        target.licenseProjectNameTextView = Utils.findRequiredViewAsType(source, R.id.license_project_name_text_view, "field 'licenseProjectNameTextView'", TextView.class);
        target.licenseTitleTextView = Utils.findRequiredViewAsType(source, R.id.license_title_text_view, "field 'licenseTitleTextView'", TextView.class);
        target.licenseOwnerTextView = Utils.findRequiredViewAsType(source, R.id.license_owner_text_view, "field 'licenseOwnerTextView'", TextView.class);
        target.licenseContentTextView = Utils.findRequiredViewAsType(source, R.id.license_content_text_view, "field 'licenseContentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        OpenSourceLicenseListAdapter.ViewHolder target = this.target;
        // unbind works once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.licenseProjectNameTextView = null;
        target.licenseTitleTextView = null;
        target.licenseOwnerTextView = null;
        target.licenseContentTextView = null;
    }
}
