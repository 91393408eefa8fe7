/*
 * Runs the purchase page for one in-app product. newInstance packs the product's details into
 * arguments, and onViewCreated turns them into the description, price and end-date text and an
 * InAppPurchaseInfo, then creates the billing client with this fragment as its listener. The
 * purchase button either consumes an already owned purchase of the same product or starts a new
 * purchase. On a purchases update, the matching purchase's receipt and signature are added to the
 * purchase info and sent through PeerApiClient behind a progress dialog, while a finished consume
 * restarts MainActivity. skuId, purchases and purchaseInfo are shared across these callbacks.
 */
package com.h2.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.util.MicroValueFormat;
import com.dalverex.h2.util.DialogHelper;
import com.h2.purchase.store.billing.BillingClientWrapper;
import com.h2.purchase.store.billing.BillingListener;
import com.h2.model.api.InAppPurchaseInfo;
import com.h2.model.api.Premium;
import com.h2.peer.PeerApiClient;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PremiumPaymentFragment extends H2BaseFragment implements BillingListener {

    protected static final String TAG = PremiumPaymentFragment.class.getSimpleName();

    BillingClientWrapper billingManager;

    @BindView(R.id.tv_title)
    TextView mToolbarTitleTextView;

    @BindView(R.id.tv_premium_description)
    TextView mDescriptionTextView;

    @BindView(R.id.tv_price)
    TextView mPriceTextView;

    @BindView(R.id.tv_premium_end_date_hint)
    TextView mPremiumEndDateTextView;

    /**
     * skuId is set only when all arguments are present; it selects which owned purchase to consume
     * and which updated purchase to verify.
     */
    private String skuId = null;

    private int expireMonth = 0;

    private Dialog progressDialog;

    /**
     * Latest purchases list from onPurchasesUpdated, reused and refilled on each call; it stays
     * null until the first non-empty update.
     */
    private List<Purchase> purchases;

    private InAppPurchaseInfo purchaseInfo = null;

    public static PremiumPaymentFragment newInstance(SkuDetails skuDetail, int expireMonth) {
        Bundle bundle = new Bundle();
        // These keys must match the ones checked in onViewCreated; missing any one of them makes
        // the page skip all setup.
        bundle.putString("sku_id", skuDetail.getSku());
        bundle.putString("sku_title", skuDetail.getTitle());
        bundle.putString("sku_desc", skuDetail.getDescription());
        bundle.putString("sku_price", skuDetail.getPrice());
        bundle.putLong("sku_price_amount_micros", skuDetail.getPriceAmountMicros());
        bundle.putString("sku_concurrency_code", skuDetail.getPriceCurrencyCode());
        bundle.putInt("expire_month", expireMonth);
        PremiumPaymentFragment premiumPaymentFragment = new PremiumPaymentFragment();
        premiumPaymentFragment.setArguments(bundle);
        return premiumPaymentFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_premium_payment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returning early leaves skuId, purchaseInfo and billingManager null and the views without
        // text.
        if (getArguments() == null ||
                !getArguments().containsKey("sku_id") ||
                !getArguments().containsKey("sku_title") ||
                !getArguments().containsKey("sku_desc") ||
                !getArguments().containsKey("sku_price_amount_micros") ||
                !getArguments().containsKey("sku_price") ||
                !getArguments().containsKey("sku_concurrency_code") ||
                !getArguments().containsKey("expire_month")) {
            return;
        }
        skuId = getArguments().getString("sku_id", null);

        String description = getArguments().getString("sku_title", null);
        // Cuts the title at its last parenthesis and drops one more character: "Premium (App)" has
        // "(" at index 8, so substring(0, 7) gives "Premium". A "(" at index 0 is not cut.
        if (!TextUtils.isEmpty(description) && description.lastIndexOf("(") > 0) {
            description = description.substring(0, description.lastIndexOf("(") - 1);
        }
        mDescriptionTextView.setText(description);

        String concurrencyCode = getArguments().getString("sku_concurrency_code");
        // The price text is the currency code, a literal " $" and the micros amount formatted by
        // MicroValueFormat, so the dollar sign appears whatever the currency code is.
        mPriceTextView.setText(concurrencyCode + " $" +
                MicroValueFormat.formatMicroValue(getArguments().getLong("sku_price_amount_micros")));

        expireMonth = getArguments().getInt("expire_month", 0);

        mToolbarTitleTextView.setText(R.string.premium_payment_page_title);

        // The same micros value is turned into a double for the purchase record sent in
        // verifyPurchase, with the trimmed title as its description.
        final double amount = MicroValueFormat.microToDouble(getArguments().getLong("sku_price_amount_micros"));
        purchaseInfo = new InAppPurchaseInfo(description, amount, concurrencyCode);

        updatePremiumDateText(UserPreferences.getPremium());

        billingManager = new BillingClientWrapper(getActivity(), this);
    }

    @OnClick({R.id.ib_back, R.id.tv_btn_purchase})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                navigateBack();
                break;
            case R.id.tv_btn_purchase:
                if (isActivityAlive()) {
                    boolean hasPurchase = false;
                    // A known purchase of this skuId is consumed instead of bought again, and the
                    // loop stops at the first match; with no match, a new in-app purchase flow
                    // starts.
                    if (CollectionUtils.isNotEmpty(purchases)) {
                        LogUtils.logVerbose(TAG, "" + CollectionUtils.size(purchases));
                        for (Purchase purchase : purchases) {
                            LogUtils.logVerbose(TAG, "" + purchase);
                            LogUtils.logVerbose(TAG, "mSkuId: " + skuId);
                            if (purchase.getSku().equals(skuId)) {
                                hasPurchase = true;
                                billingManager.consume(purchase.getPurchaseToken());
                                break;
                            }
                        }
                    }
                    if (!hasPurchase) {
                        billingManager.purchase(skuId, "inapp");
                    }
                }
                break;
        }
    }

    @Override
    public void onBillingSetupFinished() {
        LogUtils.logVerbose(TAG, "onBillingClientSetupFinished)");
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        LogUtils.logVerbose(TAG, "onConsumeFinished) token: " + token +
                ", result: " + result);
        // Finds the position of the purchase whose token was consumed; the search stops at the
        // first match.
        int index = -1;
        if (CollectionUtils.isNotEmpty(purchases)) {
            for (int i = 0; i < purchases.size(); i++) {
                if (purchases.get(i).getPurchaseToken().equals(token)) {
                    index = i;
                    break;
                }
            }
        }
        purchases.remove(index);
        if (isActivityAlive()) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            // NEW_TASK with CLEAR_TASK ends every activity in the task, so MainActivity starts as
            // the only one, carrying the goto-more-page extra set to true.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("bundle.key.goto.h2_more_page", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        LogUtils.logVerbose(TAG, "onPurchasesUpdated) " + CollectionUtils.size(purchases));
        // A null or empty update changes nothing and leaves the previous purchases list as it was.
        if (purchases == null || CollectionUtils.isEmpty(purchases)) {
            return;
        }
        if (this.purchases != null) {
            this.purchases.clear();
        } else {
            this.purchases = new ArrayList<>();
        }
        Purchase currPurchase = null;
        // Copies purchases into the field up to and including the first one for skuId; entries
        // after that match are not copied.
        for (Purchase purchase : purchases) {
            this.purchases.add(purchase);
            LogUtils.logVerbose(TAG, "purchased successfully: " + purchase);
            if (skuId.equals(purchase.getSku())) {
                currPurchase = purchase;
                break;
            }
        }
        if (currPurchase == null) {
            LogUtils.logError(TAG, "onPurchasesUpdated) currPurchase == null");
            return;
        }
        if (purchaseInfo == null) {
            LogUtils.logError(TAG, "onPurchasesUpdated) mPurchaseInfo == null");
            return;
        }
        final String token = currPurchase.getPurchaseToken();
        // The original JSON and the signature become the receipt and signature in purchaseInfo, so
        // the request carries the purchase data together with the store's signature over it.
        purchaseInfo.setReceipt(currPurchase.getOriginalJson());
        purchaseInfo.setSignature(currPurchase.getSignature());
        // Passes the incoming list, not the field, so the callback gets every updated purchase.
        verifyPurchase(token, purchases);
    }

    void verifyPurchase(String token, List<Purchase> purchases) {
        if (isActivityAlive()) {
            showProgress(true);
            PremiumPurchaseCallback callback =
                    new PremiumPurchaseCallback(this, token, purchases);
            PeerApiClient.getInstance().purchaseInAppProduct(purchaseInfo,callback);
        }
    }

    /**
     * The retry listener carries the same token and purchases, so a retry has the same inputs as
     * the failed verification.
     */
    final void showServerErrorDialog(String token, List<Purchase> purchases) {
        DialogHelper.createDialog(getContext(),
                R.string.premium_payment_server_connection_error,
                null,
                R.string.retry_button,
                new PremiumPaymentRetryClickListener(this, token, purchases));
    }

    void showProgress(boolean isShow) {
        if (isShow) {
            // The dialog is created once and reused; hiding dismisses it only when it exists and
            // is showing, so a call with false before any show does nothing.
            if (progressDialog == null) {
                progressDialog = DialogHelper.createProgressDialog(getContext());
            }
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void updatePremiumDateText(Premium currentPremium) {
        Calendar calendar = Calendar.getInstance();
        // An active premium renews from its end date plus 24 hours: with expireMonth 3, the text
        // shows that next day as the start and the day three months after it as the renewal date.
        // Otherwise the expiration is today plus expireMonth months.
        if (currentPremium != null && currentPremium.isActive()) {
            calendar.setTime(currentPremium.getEndDate());
            calendar.add(Calendar.HOUR_OF_DAY, 24);
            Calendar renewalDate = Calendar.getInstance();
            renewalDate.setTimeInMillis(calendar.getTimeInMillis());
            renewalDate.add(Calendar.MONTH, expireMonth);
            mPremiumEndDateTextView.setText(String.format(getString(
                    R.string.premium_payment_renewal_date),
                    DateFormat.getDateInstance().format(calendar.getTime()),
                    DateFormat.getDateInstance().format(renewalDate.getTime())));
        } else {
            calendar.add(Calendar.MONTH, expireMonth);
            mPremiumEndDateTextView.setText(String.format(getString(R.string.premium_payment_expiration_date),
                    DateFormat.getDateInstance().format(calendar.getTime())));
        }
    }
}
