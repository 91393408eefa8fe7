/*
 * Subscriptions screen that requests the user's subscriptions each time it resumes. When offline,
 * it shows a dialog whose close button finishes the activity. Otherwise it shows a cancellable
 * loading dialog and hands two listener objects, each built with this fragment, to PaymentManager.
 * The row click listener reads subscriptions by position, and the cancel and close handlers call
 * finishIfAttached.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SubscriptionsFragment extends CommonFragment {

    /**
     * Starts as an empty list rather than null, so position lookups need no null check.
     */
    List<SubscribedSubscription> subscriptions = new ArrayList<SubscribedSubscription>();

    @BindView(R.id.listview_subscriptions) StickyListHeadersListView subscriptionsListView;

    @BindView(R.id.goto_coaching_list_button) Button gotoCoachingListButton;

    @BindView(R.id.no_subscription_text) TextView noSubscriptionText;

    /**
     * Passed as the first argument to requestSubscription and built once per fragment instance.
     */
    ApiErrorListener subscriptionsCallback = new SubscriptionsErrorListener(this);
    SyncProgressDialog dialog;
    private View.OnClickListener gotoCoachingClickListener = new SubscriptionsCoachingClickListener(this);
    /**
     * A Volley Response.Listener, passed as the second argument to requestSubscription.
     */
    private com.android.volley.Response.Listener errorListener = new SubscriptionsResponseListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscriptions, container, false);
        ButterKnife.bind(this, view);
        // Set by hand because the binding class attaches no click handlers for this fragment.
        gotoCoachingListButton.setOnClickListener(gotoCoachingClickListener);
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to this screen sends the request again and shows a
        // new loading dialog.
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                // The close button here is SubscriptionsRetryClickListener, which finishes the
                // activity and does not resend the request.
                DialogHelper.showDialog(activity, 0, getString(R.string.no_internet_connection), R.string.close, new SubscriptionsRetryClickListener(this));
            } else {
                dialog = new SyncProgressDialog(activity);
                dialog.setMessage(getString(R.string.loading));
                // Cancelling the loading dialog closes the screen through finishIfAttached.
                dialog.setCancelListener(new SubscriptionsCancelListener(this));
                dialog.showWithTimeout(false);
                PaymentManager.getInstance().requestSubscription(subscriptionsCallback, errorListener);
            }
        }
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Subscriptions");
        super.onStart();
    }

    @Override
    public void refreshActionBar() {
        Activity activity = getActivity();
        // Does nothing if the fragment is detached or the activity has no action bar.
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                CustomActionBar ab = new CustomActionBar(activity);
                ab.setMode(TitleStyle.TITLE);
                ab.setTitle(getString(R.string.subscriptions));
                ab.showBackButton(true);
                ab.hideFakeSpace();
                ab.setBackButtonClickListener(new SubscriptionsBackClickListener(this));
                actionBar.setCustomView(ab);
            }
        }
    }

    @Override
    public boolean goBack() {
        Analytics.logEventLegacy(getActivity(), "Subscriptions", Analytics.userAction, Analytics.tap, "back", null);
        finishIfAttached();
        // The zero animations mean the activity closes with no transition in either direction.
        getActivity().overridePendingTransition(0, 0);
        return true;
    }

    /**
     * Skips a detached fragment and an activity already finishing, since back, dialog cancel and
     * the close button all call this.
     */
    final void finishIfAttached() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
