/*
 * Shows the saved-content collection screen. After the view is created, it reads the stored
 * premium state, shows either the collection layout or the empty layout, and sets the title of
 * each of the three item rows. Tapping a row logs a tap and opens PremiumSavedContentActivity with
 * a category string. The upgrade area opens the premium benefits screen, and both back paths log a
 * back event. PremiumFavoriteContentFragment_ViewBinding fills in the view fields and wires the
 * click methods.
 */
package com.h2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.h2.activity.H2ContainerActivity;
import com.h2.activity.PremiumSavedContentActivity;
import com.h2.model.api.Premium;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

public class PremiumFavoriteContentFragment extends H2BaseFragment {

    @BindView(R.id.tv_title)
    TextView mToolbarTitle;

    @BindView(R.id.layout_collection)
    View mCollectionView;

    @BindView(R.id.layout_empty)
    View mEmptyView;

    @BindView(R.id.item_educational)
    View mEducationalItemView;

    @BindView(R.id.item_monthly_report)
    View mMonthlyReportItemView;

    @BindView(R.id.item_analysis)
    View mAnalysisItemView;

    private boolean isPremium = false;

    public static PremiumFavoriteContentFragment newInstance() {
        return new PremiumFavoriteContentFragment();
    }

    @Override
    protected void onFragmentShown() {
        Analytics.logScreen("Content_Collection");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_premium_favorite_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbarTitle.setText(R.string.more_content_collection);

        Premium premium = UserPreferences.getPremium();
        // The user counts as premium when a stored Premium exists and is either active or has
        // joined; a null from preferences means not premium, so the empty layout shows.
        isPremium = (premium != null) && (premium.isActive() || premium.hasJoined());

        updateVisibility();
    }

    /**
     * Exactly one of the two layouts is visible, and GONE rather than INVISIBLE means the hidden
     * one takes no space.
     */
    private void updateVisibility() {
        if (isPremium) {
            mCollectionView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mCollectionView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }

        bindItemTitles();
    }

    private void bindItemTitles() {
        isPremium = false;

        // Each item is an included layout with its own tv_title; a short-lived holder binds that
        // inner TextView, scoped to the item, and sets its text once.
        new ItemViewHolder(mEducationalItemView)
                .setTitle(R.string.premium_saved_educational_content);
        new ItemViewHolder(mMonthlyReportItemView)
                .setTitle(R.string.premium_saved_monthly_report);
        new ItemViewHolder(mAnalysisItemView)
                .setTitle(R.string.premium_saved_analysis);
    }

    @OnClick(R.id.ib_back)
    void onBackClick(View view) {
        Analytics.sendBackEvent("Content_Collection");
        navigateBack();
    }

    @Override
    public boolean onBackPressed() {
        Analytics.sendBackEvent("Content_Collection");
        return super.onBackPressed();
    }

    @OnClick({R.id.item_educational, R.id.item_monthly_report, R.id.item_analysis})
    void onItemClick(View view) {
        // Each case sets both the analytics label and the category passed to
        // PremiumSavedContentActivity; an id matching no case leaves intent null, and the click
        // does nothing.
        Intent intent = null;
        String fileName = "";
        switch(view.getId()) {
            case R.id.item_educational:
                fileName = "articles_collection";
                intent = PremiumSavedContentActivity.createIntent(getActivity(),
                        "educational");
                break;
            case R.id.item_monthly_report:
                fileName = "report_collection";
                intent = PremiumSavedContentActivity.createIntent(getActivity(),
                        "monthly_report");
                break;
            case R.id.item_analysis:
                fileName = "analysis_collection";
                intent = PremiumSavedContentActivity.createIntent(getActivity(),
                        "analysis");
                break;
        }
        // Both the tap event and the navigation are skipped when the host activity is not alive.
        if (intent != null && isActivityAlive()) {
            if (!TextUtils.isEmpty(fileName)) {
                Analytics.sendTapEvent("Content_Collection", fileName);
            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.layout_upgrade_premium)
    void onUpgradePremiumClick(View view) {
        Analytics.sendTapEvent("Content_Collection",
                "view_premium_info");
        if (isActivityAlive()) {
            startActivity(H2ContainerActivity.createPremiumBenefitsIntent(getActivity(),
                    "slide"));
            // This second tap event is sent under the H2_Chat screen name, and only after the
            // benefits screen was started.
            Analytics.sendTapEvent(
                    "H2_Chat", "upgrade_renew_premium");
        }
    }

    public static class ItemViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitleTextView;

        public ItemViewHolder(View viewItem) {
            ButterKnife.bind(this, viewItem);
        }

        public void setTitle(int titleResId) {
            if (mTitleTextView != null) {
                mTitleTextView.setText(titleResId);
            }
        }
    }
}
