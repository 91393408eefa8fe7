/*
 * Drives the choice of a paid plan. fetchPlan shows a loading dialog and requests the plan by id;
 * the response and error listeners built in the constructor report back through this object's
 * package-private fields. Those fields (bundle, plans, dialogs, callback) are state shared with
 * the listener classes, which read and write them. The chosen subscription and plan reach the
 * caller only through SelectionCallback.onSelected with the bundle, and failures end in
 * showUpgradeFailure.
 */
package com.dalverex.h2.launch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.model.payment.Subscription;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class SubscriptionFlow {
    Bundle bundle;
    Activity activity;
    SyncProgressDialog loadingDialog;
    Subscription subscription;
    List<ServicePlan> servicePlans;
    Dialog priceDialog;

    private ApiErrorListener errorListener;
    private Response.Listener responseListener;
    AdapterView.OnItemClickListener priceClickListener;
    View.OnClickListener cancelClickListener;

    SelectionCallback selectionCallback;

    /**
     * The bundle is created once and reused on every fetch, so keys from an earlier selection stay
     * until they are overwritten.
     */
    public SubscriptionFlow(Activity activity, SelectionCallback selectionCallback) {
        bundle = new Bundle();
        errorListener = new SubscriptionErrorListener(this);
        priceClickListener = new PriceItemClickListener(this);
        cancelClickListener = new CancelClickListener(this);
        responseListener = new SubscriptionResponseListener(this);

        this.activity = activity;
        loadingDialog = new SyncProgressDialog(activity);
        loadingDialog.setMessage(H2Application.getInstance().getString(R.string.loading));

        this.selectionCallback = selectionCallback;
    }

    public void fetchPlan(int planId) {
        try {
            // If starting the request throws, the exception is only printed and neither listener
            // runs.
            loadingDialog.showWithTimeout(false);
            H2Api.fetchExerciseById(planId, errorListener, responseListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Off the main thread, this method reposts itself through UpgradeFailureTask, which calls it
     * again on the UI thread, where the dialog branch runs. With no activity, nothing happens.
     */
    final void showUpgradeFailure() {
        if (activity != null) {
            /*
             * Make sure to run in UI thread.
             */
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new UpgradeFailureTask(this));

            } else {
                DialogHelper.showDialog(
                        activity, 0,
                        H2Application.getInstance().getString(R.string.upgrade_fail_message),
                        R.string.close,
                        new DismissClickListener(this)
                );
            }
        }
    }
}
