/*
 * Connects a PremiumBenefitsFragment to its toolbar, banner, upgrade button, list, progress bar
 * and five benefit item layouts. It attaches click listeners to the upgrade button and to the back
 * button. Only those two views are kept in this object, because unbind must remove their listeners
 * after the fragment's fields are cleared. The back button has no field on the fragment at all.
 * unbind may be called once, and a second call throws.
 */
package com.h2.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PremiumBenefitsFragment_ViewBinding implements Unbinder {
    private PremiumBenefitsFragment target;

    private View upgradeButtonView;
    private View backButtonView;

    public PremiumBenefitsFragment_ViewBinding(final PremiumBenefitsFragment target, View source) {
        this.target = target;

        View view;
        target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitleTextView'", TextView.class);
        target.mInfoTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'mInfoTitleTextView'", TextView.class);
        target.mSponsorTextView = Utils.findRequiredViewAsType(source, R.id.tv_sponsor, "field 'mSponsorTextView'", TextView.class);
        // Looked up untyped, then cast to TextView, so the same reference can carry the listener.
        // Utils throws if the id is absent or the type differs.
        view = Utils.findRequiredView(source, R.id.tv_btn_upgrade, "field 'mUpgradeButtonTextView' and method 'onClick'");
        target.mUpgradeButtonTextView = Utils.castView(view, R.id.tv_btn_upgrade, "field 'mUpgradeButtonTextView'", TextView.class);
        upgradeButtonView = view;
        view.setOnClickListener(new PremiumBenefitsButtonClickListener(this, target));
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mLoadingProgressBar'", ProgressBar.class);
        // The item layouts stay plain Views, and each one is later wrapped by a
        // BenefitItemViewHolder that binds its inner text views.
        target.mPdfItemLayout = Utils.findRequiredView(source, R.id.item_layout_pdf, "field 'mPdfItemLayout'");
        target.mMonthlyReportItemLayout = Utils.findRequiredView(source, R.id.item_layout_monthly_report, "field 'mMonthlyReportItemLayout'");
        target.mOnDemandItemLayout = Utils.findRequiredView(source, R.id.item_layout_on_demand, "field 'mOnDemandItemLayout'");
        target.mEducationalItemLayout = Utils.findRequiredView(source, R.id.item_layout_educational, "field 'mEducationalItemLayout'");
        target.mCollectionItemLayout = Utils.findRequiredView(source, R.id.item_layout_collection, "field 'mCollectionItemLayout'");
        // Back is bound only for its click, so it is stored only in backButtonView.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        backButtonView = view;
        view.setOnClickListener(new PremiumBenefitsLinkClickListener(this, target));
    }

    @Override
    public void unbind() {
        PremiumBenefitsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarTitleTextView = null;
        target.mInfoTitleTextView = null;
        target.mSponsorTextView = null;
        target.mUpgradeButtonTextView = null;
        target.mRecyclerView = null;
        target.mLoadingProgressBar = null;
        target.mPdfItemLayout = null;
        target.mMonthlyReportItemLayout = null;
        target.mOnDemandItemLayout = null;
        target.mEducationalItemLayout = null;
        target.mCollectionItemLayout = null;

        // Listeners are removed last, through this object's own references, since the fragment's
        // fields are already null.
        upgradeButtonView.setOnClickListener(null);
        upgradeButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
