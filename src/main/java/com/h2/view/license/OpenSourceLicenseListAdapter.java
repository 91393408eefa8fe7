package com.h2.view.license;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h2.model.license.OpenSourceLicense;
import com.h2.model.license.OpenSourceLicenseManager;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

/**
 * View Adapter for Open Source Library Project licenses list
 */

public class OpenSourceLicenseListAdapter extends RecyclerView.Adapter<OpenSourceLicenseListAdapter.ViewHolder> {

    /**
     * getItemCount and bindLicenseViewHolder read this directly, so it must be non-null.
     */
    private List<OpenSourceLicense> licenses;

    public OpenSourceLicenseListAdapter() {
        super();
        licenses = OpenSourceLicenseManager.getInstance().getLicenseList();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createLicenseViewHolder(parent, viewType);
    }

    public ViewHolder createLicenseViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .row_library_project_license, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        bindLicenseViewHolder(holder, position);
    }

    public void bindLicenseViewHolder(final ViewHolder holder, final int position) {
        final OpenSourceLicense license = licenses.get(position);
        holder.licenseProjectNameTextView.setText(license.getProjectName());
        holder.licenseTitleTextView.setText(license.getLicenseTitle());
        holder.licenseOwnerTextView.setText(license.getCopyrightOwner());
        // Empty or null license text hides the content view. The other branch sets VISIBLE again
        // because a recycled holder may have been hidden for an earlier row.
        if (TextUtils.isEmpty(license.getLicenseContent())) {
            holder.licenseContentTextView.setVisibility(View.GONE);
        }
        else {
            holder.licenseContentTextView.setVisibility(View.VISIBLE);
            holder.licenseContentTextView.setText(license.getLicenseContent());
        }
    }

    @Override
    public int getItemCount() {
        return licenses.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.license_project_name_text_view) TextView licenseProjectNameTextView;
        @BindView(R.id.license_title_text_view) TextView licenseTitleTextView;
        @BindView(R.id.license_owner_text_view) TextView licenseOwnerTextView;
        @BindView(R.id.license_content_text_view) TextView licenseContentTextView;

        public ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Binding must come first, since the fields are null until ButterKnife sets them.
            licenseProjectNameTextView.setTypeface(null, Typeface.BOLD);
        }
    }
}
