/*
 * Handles the plan response for SubscriptionFlow and decides how a plan gets chosen. After closing
 * the loading dialog, it rejects a non-zero status, then keeps the first parsed subscription and
 * its plans on the flow and saves the payment info in PaymentManager. Several plans open a price
 * dialog whose row taps go to PriceItemClickListener. Exactly one plan goes straight into the
 * bundle and to the SelectionCallback, and no plans shows the failure dialog.
 */
package com.dalverex.h2.launch;

import com.android.volley.Response;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.payment.PaymentInfo;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SubscriptionResponseListener implements Response.Listener<JSONObject> {
    final SubscriptionFlow owner;

    SubscriptionResponseListener(SubscriptionFlow flow) {
        owner = flow;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is dismissed before any parsing, so it closes on every outcome, including the
        // JSONException path.
        owner.loadingDialog.dismissDialog();

        try {
            // A missing status key counts as success; for example, status 0 proceeds while status
            // 3 shows the failure dialog.
            if (response.has("status") && response.getInt("status") != 0) {
                owner.showUpgradeFailure();

            } else {
                if (owner.activity != null) {
                    // The response must hold at least one subscription, or get(0) throws
                    // IndexOutOfBoundsException, which the JSONException catch does not cover.
                    owner.subscription = ApiResponseParser.parseAvailableSubscriptions(response).get(0);
                    owner.servicePlans = owner.subscription.getServicePlanList();

                    PaymentInfo paymentInfo = ApiResponseParser.parsePaymentInfo(response);
                    PaymentManager.getInstance().setPaymentInfo(paymentInfo);

                    if (owner.servicePlans.size() > 1) {
                        List<String> prices = new ArrayList<String>();

                        // Labels follow servicePlans order, which PriceItemClickListener depends
                        // on when it calls get(position).
                        for (ServicePlan servicePlan: owner.servicePlans) {
                            prices.add(String.format(
                                    H2Application.getInstance().getString(R.string.coaching_list_page_pick_price_dialog_item),
                                    String.valueOf(servicePlan.getSubscriptionType()),
                                    String.valueOf(servicePlan.getPrice())));
                        }

                        List<String> discounts = PaymentManager.getInstance().buildDiscountLabels(owner.servicePlans);

                        owner.priceDialog = DialogHelper.showOptionsDialog(
                                owner.activity,
                                H2Application.getInstance().getResources().
                                        getString(R.string.coaching_list_page_pick_price_dialog_title),
                                prices,
                                discounts,
                                owner.priceClickListener,
                                owner.cancelClickListener);

                        // When no dialog is built, the callback still fires, but this path adds no
                        // selection keys, so the bundle carries only what earlier selections put
                        // in it.
                        if (owner.priceDialog != null) {
                            owner.priceDialog.setCancelable(true);
                            owner.priceDialog.show();

                        } else {
                            owner.selectionCallback.onSelected(owner.bundle);
                        }

                    } else if (!owner.servicePlans.isEmpty()) {
                        // With one plan, the last element is that plan.
                        owner.bundle.putSerializable("bundle.selected.subscription.key", owner.subscription);
                        owner.bundle.putSerializable("bundle.selected.subscription.price.key",
                                (Serializable) owner.servicePlans.get(owner.servicePlans.size() - 1));
                        owner.selectionCallback.onSelected(owner.bundle);
                    } else {
                        owner.showUpgradeFailure();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
