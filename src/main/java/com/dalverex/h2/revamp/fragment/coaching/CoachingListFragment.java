/*
 * Lists coaching courses that can be joined. After the activity is created it moves the content
 * below the action bar, warns when there is no network, shows a loading dialog, and asks
 * PaymentManager for upgrade data with an ApiErrorListener and a Volley Response.Listener bound to
 * this fragment. It then gives the recycler view a vertical linear layout manager. Back logs the
 * tap and finishes the activity, and error dialogs are moved onto the UI thread when raised from
 * another thread.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * 瀏覽可加入的教練課列表，再決定參加哪堂課
 */
public class CoachingListFragment extends CommonFragment {

    @BindView(R.id.coaching_list_recyclerview)
    RecyclerView coachingListRecyclerView;

    SubscriptionSelectListener itemCallback = new CoachingListSubscriptionListener(this);
    private View rootView;
    SyncProgressDialog loadingDialog;
    /**
     * Passed second to subscribeUpgrade, after listDataListener.
     */
    private com.android.volley.Response.Listener volleyErrorListener = new CoachingListResponseListener(this);
    private ApiErrorListener listDataListener = new CoachingListErrorListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coaching_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // 把content移到actionbar下方，才不會被內容擋到
            int actionBarHeight = H2Utils.getActionBarHeight((Context) activity);
            // Requires the root's layout params to be FrameLayout params; the top margin is set to
            // the action bar height so content starts below it.
            FrameLayout.LayoutParams contentContainerParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            contentContainerParams.setMargins(0, actionBarHeight, 0, 0);
            rootView.setLayoutParams(contentContainerParams);

            // check network connectivity
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                // Shows the error with the fatal flag set; the loading dialog and the request
                // below still run.
                showErrorDialog(true, R.string.no_internet_connection);
            }

            loadingDialog = SyncProgressDialog.showDialog(activity, "", getString(R.string.loading));
            PaymentManager.getInstance().subscribeUpgrade(listDataListener, volleyErrorListener);

            coachingListRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    /**
     * Installs a custom bar with the tab_partners title, a back button wired to
     * CoachingListRetryClickListener and a centred page title; when the activity has no action bar
     * it only logs a warning.
     */
    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        Activity activity = getActivity();
        ActionBar rawActionBar = activity.getActionBar();
        if (rawActionBar == null) {
            Log.w("CoachingListFragment", "actionbar == null");
        } else {
            CustomActionBar customActionBar = new CustomActionBar(activity);
            customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
            customActionBar.hideFakeSpace();

            customActionBar.setTitle(getString(R.string.tab_partners));
            customActionBar.showBackButton(true);

            customActionBar.setCenterTitle(activity.getResources().getString(R.string.coaching_list_page_center_title));
            customActionBar.setBackButtonClickListener(new CoachingListRetryClickListener(this));

            rawActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            rawActionBar.setCustomView(customActionBar);
        }
    }

    /**
     * 回到上一頁
     */
    @Override
    public boolean goBack() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        Analytics.logEventLegacy(activity, "H2_Course_List", Analytics.userAction, Analytics.tap, Analytics.back, null);
        activity.finish();
        return true;
    }

    /**
     * Off the main thread it re-posts itself through CoachingListMessageRunnable with both
     * arguments. On the main thread the message is always upgrade_fail_message;
     * retryStringResourceId is only passed to the runnable, and isErrorFatal goes to the
     * close-button listener.
     */
    void showErrorDialog(boolean isErrorFatal, int retryStringResourceId) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new CoachingListMessageRunnable(this, isErrorFatal, retryStringResourceId));
            } else {
                DialogHelper.showDialog(
                    getActivity(),
                    0,
                    getString(R.string.upgrade_fail_message),
                    R.string.close,
                    new CoachingListFinishClickListener(this, isErrorFatal, activity)
                );
            }
        }
    }

}
