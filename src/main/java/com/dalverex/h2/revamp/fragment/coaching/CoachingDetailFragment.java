/*
 * Shows one coaching course's web page in a WebView and lets the user ask about the course or buy
 * it. onActivityCreated reads the AvailableSubscription from the arguments, sets the purchase
 * button's text and opacity from its status and join rule, copies it into fragmentArgs, and loads
 * its URL with an app_device=android query. A purchase tap opens a plan picker when there are
 * several service plans, a waitlist dialog when the course is closed, or CoachingPaymentFragment
 * with the single plan. restoreState shows a why-not-purchase list once, with this fragment as
 * target, and onItemClick submits the chosen row; otherwise restoreState reloads the page, as
 * onDismiss does.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CoachingDetailWebView;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.IndexCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.common.ListViewDialogFragment;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.model.payment.AvailableSubscription;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.model.payment.Subscription;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the dismiss, item-click and feedback-submitted callbacks, so the dialogs this page
 * shows can report back to it through one object.
 */
public class CoachingDetailFragment extends CommonFragment implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener, FeedbackSubmitListener {

    @BindView(R.id.btn_complete)
    LinearLayout completeButtonLayout;

    @BindView(R.id.textview_purchase_course)
    TextView purchaseButton;

    @BindView(R.id.coaching_detail_webview)
    CoachingDetailWebView webView;

    @BindView(R.id.youtube_fullscreen_layout)
    FrameLayout youtubeFullScreenLayout;

    @BindView(R.id.floating_back_button)
    ImageView floatingBackButton;

    @BindView(R.id.floating_share_button)
    TextView floatingShareButton;

    @BindView(R.id.full_page_white_cover)
    View whiteCover;

    /**
     * Arguments handed to CoachingPaymentFragment: onActivityCreated adds the subscription and a
     * margin flag, and the purchase path adds the chosen plan before navigating.
     */
    Bundle fragmentArgs = new Bundle();
    AvailableSubscription subscription;

    /**
     * Zero means not yet computed; updateActionBarTopMargin fills it once and skips the work on
     * later calls.
     */
    int actionBarTopMargin = 0;
    ListViewDialogFragment whyNotPurchaseDialog;
    SyncProgressDialog loadingDialog;
    Dialog priceDialog;
    /**
     * Feedback labels keyed by option number; onItemClick looks up position + 1, so the logged
     * label matches the tapped row only when keys start at 1 in the map's iteration order.
     */
    private Map<Integer, String> whyNotPurchaseOptions;

    private String pageUrl;
    private FullScreenChromeClient videoChromeClient;

    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * isCustomViewShowing treats any non-null value here as a full-screen video view being on
     * screen.
     */
    View customView;

    /**
     * Set from the mere presence of the launch key; it decides whether back finishes the activity
     * and whether the action bar shows a back arrow or a Close title.
     */
    private boolean launchedFromList = false;
    Subscription.Status subscriptionStatus;

    /**
     * Each listener is built once with a reference to this fragment and reused every time its
     * dialog or view is set up.
     */
    private DialogInterface.OnCancelListener cancelListener = new DetailCancelListener(this);
    private IndexCallback webViewCallback = new ActionBarScrollListener(this);
    private View.OnClickListener priceDialogCancelListener = new CancelDialogClickListener(this);
    private View.OnClickListener noticeDeclineListener = new NoOpClickListener(this);
    private AdapterView.OnItemClickListener priceItemClickListener = new PlanItemClickListener(this);
    private View.OnClickListener shareListener = new ShareClickListener(this);

    /**
     * Sets up the web view before returning the root view: JavaScript on, a scroll callback, a
     * page client and a full-screen video client, plus the floating back and share buttons.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_coaching_detail, container, false);
        // Must run before any bound view is touched, since webView and the buttons stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, rootView);

        // set up webview
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // listen to url loading and page scrolling
        webView.setCallback(webViewCallback);
        webView.setWebViewClient(new CoachingWebViewClient(this));

        // Kept in a field so hideCustomView can ask this same client to leave full screen.
        videoChromeClient = new FullScreenChromeClient(this);
        webView.setWebChromeClient(videoChromeClient);

        floatingBackButton.setOnClickListener(new FirstActionClickListener(this));
        floatingShareButton.setOnClickListener(shareListener);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // If a full-screen video view is still up when the fragment stops, the chrome client is
        // asked to hide it.
        if (isCustomViewShowing()) {
            hideCustomView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // 看看是不是有收到subscription參數
            if (arguments.containsKey("bundle.selected.subscription.key")) {
                subscription = (AvailableSubscription) arguments.getSerializable("bundle.selected.subscription.key");
                // The subscription and a true value under the action-bar margin key are copied so
                // the payment page receives them along with the later plan.
                fragmentArgs.putSerializable("bundle.selected.subscription.key", subscription);
                fragmentArgs.putBoolean("bundle.is.set.margin.for.action.bar.key", true);
            }
            // Only the key's presence is checked; its value is never read.
            launchedFromList = arguments.containsKey("lauch.coaching.detail.key");
        }

        Context context = H2Application.getInstance();

        // 根據課程狀態改變按鈕文字
        purchaseButton.setAlpha(1.0f);
        // Requires the arguments to carry the subscription key; without it subscription is still
        // null at this point.
        subscriptionStatus = subscription.getStatus();
        // Text and alpha are set in order: CLOSE gives the waiting text, then a course the user
        // may not join again is dimmed to 0.2 and its text replaced, while joinable courses stay
        // at 1.0.
        if (subscriptionStatus == Subscription.Status.CLOSE) {
            purchaseButton.setText(context.getString(R.string.coaching_button_purchase_waiting));
        }
        if (!subscription.isDisallowJoin()) {
            purchaseButton.setAlpha(1.0f);
        } else {
            purchaseButton.setAlpha(0.2f);
        }

        // 已參加過課程的按鈕處理
        if (subscription.isDisallowJoin()) {
            purchaseButton.setText(context.getString(R.string.coaching_button_purchase_has_joined_before));
            purchaseButton.setAlpha(0.2f);
        }

        loadingDialog = new SyncProgressDialog(getActivity());
        loadingDialog.setCancelListener(cancelListener);

        updateActionBarTopMargin();

        // The same string is reused by restoreState and onDismiss to reload the page.
        pageUrl = subscription.getUrl() + "?app_device=android";
        webView.loadUrl(pageUrl);
    }

    /**
     * Builds a centred-title custom bar with the course title and a share text wired to
     * shareListener, installs it, then hides the whole action bar.
     */
    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                CustomActionBar customActionBar = new CustomActionBar(activity);
                customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
                if (launchedFromList) {
                    customActionBar.showBackButton(false);
                    customActionBar.setTitle(getContext().getString(R.string.close));
                } else {
                    customActionBar.showBackButton(true);
                }
                customActionBar.setBackButtonClickListener(new SecondActionClickListener(this));

                customActionBar.hideLogo();
                customActionBar.setCenterTitle(subscription.getTitle());
                customActionBar.setRightText(activity.getString(R.string.coaching_detail_page_share_button_text));
                customActionBar.setRightTextVisible(true, shareListener);
                actionBar.setCustomView(customActionBar);
                customActionBar.setBackButtonClickListener(new ThirdActionClickListener(this));

                // 先把actionbar全藏起來
                actionBar.hide();
            }
        }
    }

    /**
     * Runs when this page is restored: on the first time ever it shows the why-not-purchase list,
     * every later time it only reloads pageUrl.
     */
    @Override
    public void restoreState(Bundle bundle) {
        // 只詢問一次為什麼不購買
        if (!AppPreferences.hasShowCoachingFeedbackDialog()) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                // The stored flag is set before the dialog is shown, so closing the dialog without
                // answering still counts as asked.
                AppPreferences.setHasShowCoachingFeedbackDialog(true);
                ArrayList<String> options = new ArrayList<>();
                whyNotPurchaseOptions = PaymentManager.getInstance().getFeedbackOptions();
                // Labels follow the map's iteration order; a tapped row's position is turned back
                // into a key by adding 1.
                for (Map.Entry<Integer, String> entry : whyNotPurchaseOptions.entrySet()) {
                    options.add(entry.getValue());
                }
                whyNotPurchaseDialog = ListViewDialogFragment.newInstance(activity.getString(R.string.coaching_why_do_not_purchase), options,
                        activity.getString(R.string.coaching_thanks_for_reply));

                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                // Slides the dialog up on enter and pop-enter and down on exit and pop-exit.
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);

                // Remove any previous dialog of the same type
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                // With the transaction on the back stack, pressing back pops the dialog.
                ft.addToBackStack(null);

                // The target link lets the dialog reach this fragment's callbacks.
                whyNotPurchaseDialog.setTargetFragment(this, 0);
                whyNotPurchaseDialog.show(ft, "dialog");
            }
        } else {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Returns false with no activity. Otherwise logs the back tap, then finishes the activity when
     * opened from the list, or loads an empty URL and defers to CommonFragment's back handling.
     */
    @Override
    public boolean goBack() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        Analytics.logEventLegacy(activity, "H2_Course_Details", Analytics.userAction, Analytics.tap, Analytics.back, null);
        if (launchedFromList) {
            activity.finish();
            return true;
        } else {
            webView.loadUrl("");
            return super.goBack();
        }
    }

    private boolean isCustomViewShowing() {
        return customView != null;
    }

    private void hideCustomView() {
        videoChromeClient.onHideCustomView();
    }

    private void updateActionBarTopMargin() {
        FragmentActivity activity = getActivity();
        if (activity != null && actionBarTopMargin == 0) {
            // 160dp is converted to pixels for the current screen density.
            actionBarTopMargin = H2Utils.dpToPx(activity, 160);
        }
    }

    /**
     * 按下諮詢、下方報名按鈕之後觸發
     */
    @OnClick({R.id.textview_ask_question, R.id.textview_purchase_course})
    public void OnClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        switch (view.getId()) {
            // Replaces any fragment tagged "dialog" with the question dialog for this
            // subscription, then logs the tap with the course title as parameter 1.
            case R.id.textview_ask_question:
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);

                // Remove any previous dialog of the same type
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                ft.addToBackStack(null);

                CoachingQuestionDialogFragment coachingDetailDialog = CoachingQuestionDialogFragment.newInstance(subscription);
                coachingDetailDialog.setTargetFragment(this, 0);
                coachingDetailDialog.show(ft, "dialog");

                Map<Integer, String> params = new HashMap<>();
                params.put(1, subscription.getTitle());
                Analytics.logEventWithParamsLegacy(activity, "H2_Course_Details", Analytics.userAction, Analytics.tap, "ask_question", null, params);
                break;
            case R.id.textview_purchase_course:
                // The tap is logged even when the user may not join; in that case nothing else
                // happens.
                Analytics.logEventLegacy(activity, "H2_Course_Details", Analytics.userAction, Analytics.tap, "purchase_course", null);
                // 如果沒參加過，進入繳費頁面
                if (!subscription.isDisallowJoin()) {
                    // 如果有多個方案，彈出問是哪個
                    List<ServicePlan> plans = subscription.getServicePlanList();
                    // With two or more plans each row shows the plan's subscription type and price
                    // through a format string, with discount labels from PaymentManager; a null
                    // dialog from DialogHelper is shown as a network error instead.
                    if (plans.size() > 1) {
                        List<String> priceLabels = new ArrayList<>();
                        for (ServicePlan plan : plans) {
                            priceLabels.add(String.format(getResources().getString(R.string.coaching_list_page_pick_price_dialog_item), String.valueOf(plan.getSubscriptionType()), String.valueOf(plan.getPrice())));
                        }
                        List<String> discountLabels = PaymentManager.getInstance().buildDiscountLabels(plans);
                        priceDialog = DialogHelper.showOptionsDialog(
                            activity,
                            H2Application.getInstance().getResources().getString(R.string.coaching_list_page_pick_price_dialog_title),
                            priceLabels,
                            discountLabels,
                            priceItemClickListener,
                            priceDialogCancelListener
                        );
                        if (priceDialog != null) {
                            priceDialog.setCancelable(true);
                            priceDialog.show();
                        } else {
                            showNetworkErrorDialog(false);
                        }
                    } else {
                        // Reached with one plan, so size 1 gives index 0.
                        final ServicePlan plan = plans.get(plans.size() - 1);
                        // A closed course offers the waitlist instead of payment; otherwise the
                        // plan joins the subscription and margin flag in fragmentArgs and the
                        // payment page opens.
                        if (subscriptionStatus == Subscription.Status.CLOSE) {
                            showWaitlistDialog(activity, plan);
                        } else {
                            fragmentArgs.putSerializable("bundle.selected.subscription.price.key", plan);
                            webView.loadUrl("");
                            navigateTo(CoachingPaymentFragment.class.getName(), fragmentArgs);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Decline goes to noticeDeclineListener; accept hands this fragment, the plan and the activity
     * to PurchasePlanClick.
     */
    void showWaitlistDialog(Activity activity, final ServicePlan plan) {
        DialogHelper.showCustomDialog(
            activity,
            0,
            activity.getString(R.string.coaching_add_to_waitlist_dialog_content),
            R.string.dialog_do_not_notice_me,
            noticeDeclineListener,
            R.string.dialog_notice_me,
            new PurchasePlanClick(this, plan, activity)
        ).show();
    }

    @Override
    public void onFeedbackSubmitted() {
        Activity activity = getActivity();
        // The confirmation is shown only while the activity exists and is not finishing, since a
        // dialog needs a live window.
        if (activity != null && !activity.isFinishing()) {
            DialogHelper.showDialog(
                activity,
                0,
                activity.getString(R.string.coaching_success_submit_comment),
                R.string.ok_no_problem,
                new DismissAcknowledgementClick(this, activity)
            );
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored unless restoreState created the feedback dialog in this fragment
        // instance.
        if (whyNotPurchaseDialog == null) {
            return;
        }

        TextView textViewOption = (TextView) view.findViewById(R.id.textview_option);
        TextView textViewFeedback = (TextView) view.findViewById(R.id.textview_feeback);

        // Hides the tapped row's option text and fades in its feedback text over 250 ms.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(250);
        textViewOption.setVisibility(View.GONE);
        textViewFeedback.setAnimation(animation);
        textViewFeedback.setVisibility(View.VISIBLE);

        // The Handler uses the calling thread's looper, the UI thread for item clicks, and runs
        // DismissProgressRunnable 600 ms later, after the fade has finished.
        new Handler().postDelayed(new DismissProgressRunnable(this), 600);

        // 送出選項
        FeedbackErrorLogger errorResponseListener = new FeedbackErrorLogger(this);
        FeedbackResponseHandler responseHandler = new FeedbackResponseHandler(this, errorResponseListener);
        // Feedback is sent against the first service plan's id; the option number is position + 1,
        // so the third row (position 2) is sent as 3.
        int planID = subscription.getServicePlanList().get(0).getId();
        int selectedOption = position + 1;
        H2Api.submitFeedback(planID, selectedOption, responseHandler, errorResponseListener);

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Map<Integer, String> params = new HashMap<>();
            // The same 1-based number picks the label logged to analytics.
            params.put(1, whyNotPurchaseOptions.get(selectedOption));
            Analytics.logEventWithParamsLegacy(activity, "H2_Course_Details", Analytics.userAction, Analytics.tap, "why_no_purchase", null, params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // 關掉dialog之後重新載入webview
        webView.loadUrl(pageUrl);
    }

    /**
     * Dialogs must be shown on the UI thread, so a call from another thread is re-posted through
     * ProgressRunnable with the same flo value; on the main thread the no-connection dialog's
     * close button gets HideOnClickListener.
     */
    void showNetworkErrorDialog(boolean flo) {
        Activity activity = getActivity();
        if (activity != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new ProgressRunnable(this, flo));
            } else {
                DialogHelper.showDialog(
                    activity,
                    0,
                    getString(R.string.no_internet_connection),
                    R.string.close,
                    new HideOnClickListener(this, flo)
                );
            }
        }
    }

    /**
     * A single-button message whose close button uses noticeDeclineListener.
     */
    void showWaitlistSuccessDialog(Activity activity) {
        DialogHelper.showDialog(
            activity,
            0,
            activity.getString(R.string.coaching_add_to_waitlist_success_dialog_content),
            R.string.close,
            noticeDeclineListener
        ).show();
    }
}
