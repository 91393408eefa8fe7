/*
 * Second refund screen. It takes the reason text passed from the list fragment, lets the user type
 * free feedback, and submits both to the server. Tapping next logs the request and opens a
 * confirmation dialog whose wording depends on whether the subscription starts in the future. The
 * dialog's confirm button calls submitRefund, which sends the reason and feedback through
 * H2Api.updateSubscription. The response listener moves to the complete screen on status 0, and
 * failures from either listener reach showNetworkError.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.revamp.activities.payment.RefundActivity;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundReasonDetailFragment extends CommonFragment {

    @BindView(R.id.detail_reason_edittext)
    CustomEditText detailReasonEditText;

    @BindView(R.id.btn_next)
    CustomH2Button nextButton;

    /**
     * Set only from the arguments in onActivityCreated. When the key is absent it stays null, and
     * JSONObject.put with a null value leaves "reason" out of the request body.
     */
    private String reason;

    /**
     * Both listeners are built once per fragment and hold a reference to it, so server callbacks
     * call back into this instance.
     */
    private ApiErrorListener errorListener = new RefundErrorListener(this);

    private Response.Listener responseListener = new RefundResponseListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refund_reason_detail, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();

        if (activity != null) {
            Bundle args = getArguments();

            if (args != null && args.containsKey("bundle.key.refund.reason")) {
                reason = args.getString("bundle.key.refund.reason");
            }

            nextButton.setText(activity.getString(R.string.refund_confirm));
        }
    }


    @Override
    public void refreshActionBar() {
        super.refreshActionBar();

        Activity activity = getActivity();
        ActionBar actionBar =  activity.getActionBar();
        if (actionBar == null) {
            Log.w("RefundReasonDetail", "actionbar == null");
            return;
        }

        CustomActionBar customActionBar = new CustomActionBar(activity);
        customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
        customActionBar.showBackButton(true);
        customActionBar.setCenterTitle("退款原因");
        // The action-bar back button goes through goBack, so that back path is logged the same way
        // as the others.
        customActionBar.setBackButtonClickListener(new DetailBackClickListener(this));

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBar);
        actionBar.show();
    }

    @Override
    public boolean goBack() {
        Activity activity = getActivity();

        if (activity != null) {
            Analytics.logEventLegacy(activity, "Refund_Explanation",
                    Analytics.userAction, Analytics.tap,
                    Analytics.back, null);
        }

        return super.goBack();
    }

    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        // Only btn_next is bound to this handler, so any other id falls through to the empty
        // default.
        switch (v.getId()) {
            case R.id.btn_next:
                Activity activity = getActivity();
                if (activity != null) {
                    Analytics.logEventLegacy(activity, "Refund_Explanation",
                            Analytics.userAction, Analytics.tap,
                            "request_refund", null);

                    String content = activity.getString(R.string.refund_confirm_dialog_content);
                    // The future-start wording replaces the default only when
                    // isSubscriptionStartInFuture returns true. A missing subscription keeps the
                    // default wording.
                    if (isSubscriptionStartInFuture()) {
                        content = activity.getString(R.string.refund_future_subscription_confirm_dialog_content);
                    }
                    // Cancel only logs, while confirm logs and then calls submitRefund, so no
                    // request is sent until the user confirms.
                    Dialog dialog = DialogHelper.showCustomDialog(activity,
                            R.string.refund_confirm_dialog_title,
                            content,
                            R.string.cancel, new CancelRequestListener(this, activity), R.string.ok, new ConfirmRequestListener(this, activity));

                    dialog.show();

                }
                break;

            default:
                break;
        }
    }

    final void submitRefund(){
        Activity activity = getActivity();

        // Submission needs RefundActivity to supply the subscription. With another host, no
        // activity, or no subscription, the method returns without sending a request.
        if (activity != null && activity instanceof RefundActivity) {
            SubscribedSubscription subscription = ((RefundActivity) activity).getSubscription();
            if (subscription != null) {
                try {
                    String comment = detailReasonEditText.getText().toString();
                    // The explanation tap is logged only when feedback was typed, but an empty
                    // comment is still sent as the feedback value.
                    if (!TextUtils.isEmpty(comment)) {
                        Analytics.logEventLegacy(activity, "Refund_Explanation",
                                Analytics.userAction, Analytics.tap,
                                "refund_explanation", null);

                    }
                    JSONObject data = new JSONObject();
                    data.put("reason", reason);
                    data.put("feedback", comment);
                    // The result arrives asynchronously in RefundResponseListener or
                    // RefundErrorListener, not in this method.
                    H2Api.updateSubscription(subscription, data, errorListener, responseListener);
                } catch (JSONException e) {
                    // If the body cannot be built, the exception is printed and nothing is sent.
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isSubscriptionStartInFuture() {
        // Precondition: the host activity is a RefundActivity, because the result of getActivity
        // is cast directly.
        SubscribedSubscription subscription = ((RefundActivity) getActivity()).getSubscription();

        if (subscription == null) {
            return false;
        } else {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(subscription.getStartDate());
            Calendar now = Calendar.getInstance();

            // The comparison is against the current time to the millisecond, so a start later
            // today still counts as future.
            if (startCalendar.after(now)) { // start in future
                return true;
            } else {
                return false;
            }
        }
    }

    final void showNetworkError(){
        // The dialog is skipped when the fragment is detached or the activity is closing, because
        // a network callback can arrive after the user has left.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogHelper.showDialog(getActivity(), 0, getString(R.string.no_internet_connection), R.string.close, null);
        }
    }
}
