/*
 * Presents premium benefits and lets the user pick a paid plan. onViewCreated fills the toolbar,
 * the expiry banner, the upgrade button and the five benefit rows from the stored premium state.
 * It also creates the billing client with this fragment as its listener. Each onResume shows the
 * progress bar and requests the in-app product list. When the billing client reports purchase
 * updates, SKU details are queried for the SKUs in skuMonthsMap. Tapping upgrade turns
 * skuDetailsList into plan labels and shows a single-choice dialog, and one AlertDialog is reused
 * across taps.
 */
package com.h2.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.util.MicroValueFormat;
import com.h2.activity.H2ContainerActivity;
import com.h2.model.api.InAppProduct;
import com.h2.model.api.Premium;
import com.h2.peer.PeerApiClient;
import com.h2.purchase.store.billing.BillingClientWrapper;
import com.h2.purchase.store.billing.BillingListener;
import com.h2.util.CollectionUtils;
import com.h2.util.DateUtils;
import com.h2.util.LogUtils;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PremiumBenefitsFragment extends H2BaseFragment implements BillingListener {
    static final String TAG = PremiumBenefitsFragment.class.getSimpleName();
    /**
     * Built once, when the class loads, from the web base URL.
     */
    public static final String previewReportUrl = ApiUrls.webBaseUrl + "/premium/report/preview";

    @BindView(R.id.tv_title)
    TextView mToolbarTitleTextView;
    @BindView(R.id.tv_info_title)
    TextView mInfoTitleTextView;
    @BindView(R.id.tv_sponsor)
    TextView mSponsorTextView;
    @BindView(R.id.tv_btn_upgrade)
    TextView mUpgradeButtonTextView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mLoadingProgressBar;

    // benefits item layouts
    @BindView(R.id.item_layout_pdf)
    View mPdfItemLayout;
    @BindView(R.id.item_layout_monthly_report)
    View mMonthlyReportItemLayout;
    @BindView(R.id.item_layout_on_demand)
    View mOnDemandItemLayout;
    @BindView(R.id.item_layout_educational)
    View mEducationalItemLayout;
    @BindView(R.id.item_layout_collection)
    View mCollectionItemLayout;

    List<InAppProduct> products;
    List<SkuDetails> skuDetailsList;
    /**
     * Maps each SKU id to its plan length in months. Its keys are the SKUs queried on purchase
     * updates, and its values supply the month count in each plan label.
     */
    HashMap<String, Integer> skuMonthsMap;
    BillingClientWrapper billingClient;

    private AlertDialog planDialog;

    /**
     * Groups thousands and keeps at most one fraction digit, so 1234.56 formats as "1,234.6".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,###.#");

    public static PremiumBenefitsFragment newInstance() {
        PremiumBenefitsFragment frag = new PremiumBenefitsFragment();
        return frag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_premium_benefits;
    }

    @Override
    protected void onFragmentShown() {
        Analytics.logScreen("Premium_Info");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init ui
        Premium premium = UserPreferences.getPremium();
        mToolbarTitleTextView.setText(getString(premium != null && premium.isActive() ?
                R.string.more_after_premium_upgrade : R.string.more_before_premium_upgrade));
        // -1 when there is no active premium, otherwise the day count to the end date. For
        // example, an active plan ending in 12 days gives 12, which shows the expiration message
        // with that date and count.
        long premiumExpiredDays = premium != null && premium.isActive() ? DateUtils.daysFromToday(premium.getEndDate()) : -1;
        if(premiumExpiredDays > -1) {
            String infoString = String.format(getString(R.string.premium_expiration_message),
                    DateFormat.getDateInstance().format(premium.getEndDate()), premiumExpiredDays);
            mInfoTitleTextView.setText(infoString);
        } else {
            mInfoTitleTextView.setText(R.string.premium_banner_info);
        }
        // Active premium shows renew, and inactive or missing premium shows upgrade.
        mUpgradeButtonTextView.setText(getString(premium != null ?
                premium.isActive() ? R.string.premium_renew_now : R.string.upgrade_now : R.string.upgrade_now));
        initBenefitItems();

        // init billing client
        billingClient = new BillingClientWrapper(getActivity(), this);

        // init recycler view
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turns off nested scrolling for the list, so it does not scroll on its own inside a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoading(true);
        // The request goes out on every resume, so returning to the screen fetches the products
        // again. The reply goes to a PremiumProductsCallback that holds this fragment.
        PeerApiClient.getInstance().getInAppProduct(new PremiumProductsCallback(this));
    }

    @Override
    public boolean onBackPressed() {
        Analytics.sendBackEvent("Premium_Info");
        return super.onBackPressed();
    }

    @OnClick({R.id.ib_back, R.id.tv_btn_upgrade})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                navigateBack();
                break;
            case R.id.tv_btn_upgrade:
                // send analytics event here
                HashMap<Integer, String> cvars = new HashMap<>();
                // Custom variable 1 records whether the tap was a renew (active premium) or an
                // upgrade, matching the button text chosen in onViewCreated.
                cvars.put(1,
                        UserPreferences.getPremium() != null && UserPreferences.getPremium().isActive() ? "renew" : "upgrade");
                Analytics.sendTapEventWithParams("Premium_Info", "upgrade_renew", cvars);
                // Until SKU details are loaded, a tap only logs analytics and opens nothing.
                if(isActivityAlive() && !CollectionUtils.isEmpty(skuDetailsList)) {
                    String[] plans = new String[skuDetailsList.size()];
                    for(int i = 0; i < skuDetailsList.size(); i++) {
                        SkuDetails skuDetails = skuDetailsList.get(i);
                        // Each label is the formatted month count for that SKU, a dollar sign, and
                        // the price converted from micro-units, where 1,000,000 micros equal one
                        // currency unit.
                        plans[i] = String.format(getString(R.string.premium_months),
                                skuMonthsMap.get(skuDetails.getSku())) + " " + "$" + MicroValueFormat.formatMicroValue(skuDetails.getPriceAmountMicros());
                    }
                    // launch dialog here
                    showPlanSelectionDialog(plans);
                }
            default:
                break;
        }
    }

    /**
     * True when this fragment is the one on screen. Inside H2ContainerActivity it asks the
     * activity by class name, and in any other activity it falls back to isVisible.
     */
    private boolean isActiveScreen() {
        if(!(getActivity() instanceof H2ContainerActivity)) {
            return isVisible();
        } else {
            H2ContainerActivity act = (H2ContainerActivity) getActivity();
            return act.isCurrentFragment(this.getClass().getName());
        }
    }

    /**
     * Init benefits item layout with corresponding content.
     */
    private void initBenefitItems() {
        String[] titleArr = getResources().getStringArray(R.array.premium_benefits_title);
        String[] consArr = getResources().getStringArray(R.array.premium_benefits_cons);
        String[] prosArr = getResources().getStringArray(R.array.premium_benefits_pros);
        View[] itemViews = new View[] {mPdfItemLayout, mMonthlyReportItemLayout,
                mOnDemandItemLayout, mEducationalItemLayout, mCollectionItemLayout};
        // The titles drive the loop, so the title array may hold at most five entries, one per
        // item layout. The cons and pros arrays need at least as many entries as titles. Only
        // index 1, the monthly report row, gets the example link.
        for(int i = 0; i < titleArr.length; i++) {
            PremiumBenefitsFragment$BenefitItemViewHolder holder = new PremiumBenefitsFragment$BenefitItemViewHolder(itemViews[i]);
            holder.bind(titleArr[i], i == 1, i == 1 ? new PremiumReportSampleClickListener(this) : null, consArr[i], prosArr[i]);
        }
    }

    /**
     * Set loading state to show progress bar and hide recycler view as well.
     *
     * @param state true to show the progress bar, false to show the recycler view
     */
    void setLoading(boolean state) {
        if(isActivityAlive()) {
            // The views are checked because unbind sets these fields to null, so a call after the
            // view is gone does nothing.
            if(mLoadingProgressBar != null && mRecyclerView != null) {
                mRecyclerView.setVisibility(state ? View.GONE : View.VISIBLE);
                mLoadingProgressBar.setVisibility(state ? View.VISIBLE : View.GONE);
            }
        }
    }

    // show alert dialog for user to choose the plan to subscribe
    public void showPlanSelectionDialog(String[] plans) {
        if(CollectionUtils.isEmpty(plans)) {
            return;
        }
        // The dialog is built once and reused, so the plan labels from the first call stay on
        // screen for later taps even if plans changes. Item 0 is preselected, and tapping an item
        // only moves the selection.
        if(planDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.premium_plan_selection_dialog_title);
            builder.setSingleChoiceItems(plans, 0, null);
            builder.setPositiveButton(getString(android.R.string.ok), new PremiumMonthPlanDialogListener(this));
            builder.setNegativeButton(getString(android.R.string.cancel), new PremiumMonthCancelDialogListener(this));
            planDialog = builder.create();
        }
        planDialog.show();
    }

    @Override
    public void onBillingClientSetupFinished() {
        LogUtils.logInfo(TAG, "onBillingClientSetupFinished)");
    }

    @Override
    public void onConsumeFinished(String sku, int responseCode) {
        LogUtils.logInfo(TAG, "onConsumeFinished) "+sku+", "+responseCode);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        LogUtils.logInfo(TAG, "onPurchasesUpdated) "+(purchases == null ? "null" : purchases.size()));
        // query the sku product details of the known products
        if(!CollectionUtils.isEmpty(skuMonthsMap) && isActivityAlive() && isActiveScreen()) {
            LogUtils.logVerbose(TAG, "query inapp product list...");
            billingClient.querySkuDetails("inapp",
                    new ArrayList(Arrays.asList(skuMonthsMap.keySet().toArray())), new PremiumBillingQueryListener(this));
        }
    }

}
