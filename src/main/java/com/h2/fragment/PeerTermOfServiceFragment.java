/*
 * Shows the peer terms of service in a WebView that is created in code and loaded from the
 * server's "/peer-tos" page. setupViews opens a progress dialog, styles the toolbar and wires the
 * back and accept buttons to throttled listeners. It then adds the WebView to a container, which
 * onDestroyView empties again. loadTermsOfService either reports that the device is offline or
 * posts the user's confirmation through PeerApiClient. showNoticeDialog builds a notice dialog
 * once and shows the same instance again on later calls.
 */
package com.h2.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.util.DialogHelper;
import com.h2.peer.PeerApiClient;
import com.h2.util.NetworkUtils;
import com.h2.view.GreenRoundedButton;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Locale;

public class PeerTermOfServiceFragment extends H2BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.textview_title)
    TextView mToolBarTitleTextView;
    @BindView(R.id.button_back)
    ImageButton mToolBarBackButton;
    @BindView(R.id.accept_button)
    GreenRoundedButton mAcceptButton;
    @BindView(R.id.web_view_container_layout)
    FrameLayout mWebViewContainerFrameLayout;

    /**
     * Built when the fragment is created, by adding "/peer-tos" to whatever site URL ServerConfig
     * returns at that moment.
     */
    String termsUrl = ServerConfig.getSiteUrl() + "/peer-tos";

    WebView webView;

    SyncProgressDialog progressDialog;
    AlertDialog alertDialog;

    /**
     * Each listener is created together with the fragment and keeps a reference to it.
     */
    private ThrottledClickListener backClickListener = new TermsBackListener(this);
    private ThrottledClickListener acceptClickListener = new TermsConfirmListener(this);
    private WebViewClient webViewClient = new PeerTosWebViewClient(this);

    public static PeerTermOfServiceFragment newInstance() {
        return new PeerTermOfServiceFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_peer_term_of_service;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing the WebView detaches it from the container when the view is destroyed; the
        // check guards a container field that is null.
        if (mWebViewContainerFrameLayout != null) {
            mWebViewContainerFrameLayout.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The slide-out animation is applied only when the activity is really finishing, not when
        // it is just paused.
        if (getActivity() != null && getActivity().isFinishing()) {
            getActivity().overridePendingTransition(R.anim.slide_right, 0);
        }
    }

    @Override
    public boolean onBackPressed() {
        Analytics.sendTapEvent(Analytics.profileTos, "back");
        return super.onBackPressed();
    }

    private void setupViews() {
        // Without an activity, progressDialog stays null.
        if (getActivity() != null) {
            progressDialog = new SyncProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.peer_loading_progress_dialog_title));
            progressDialog.show();
        }

        mAcceptButton.setOnClickListener(acceptClickListener);

        setStatusBarColor(R.color.h2_green);
        mToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.h2_green));
        mToolBarTitleTextView.setVisibility(View.VISIBLE);
        mToolBarTitleTextView.setText(getString(R.string.term_of_service_toolbar_title));
        mToolBarTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mToolBarBackButton.setVisibility(View.VISIBLE);
        mToolBarBackButton.setOnClickListener(backClickListener);

        // Using the application context means the WebView holds no reference to the hosting
        // activity.
        webView = new WebView(getContext().getApplicationContext());
        // Replaces the whole user-agent string with the device's language code, for example "en"
        // on an English locale.
        webView.getSettings().setUserAgentString(Locale.getDefault().getLanguage());
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(termsUrl);
        mWebViewContainerFrameLayout.addView(webView);
    }

    final void loadTermsOfService() {
        // When offline, nothing is posted and only a dialog with a close button is shown.
        if (NetworkUtils.isOffline()) {
            DialogHelper.showDialog(
                    getActivity(),
                    0,
                    getActivity().getString(R.string.no_internet_connection),
                    R.string.close,
                    new TosIgnoreClickListener(this));
        } else {
            PeerApiClient.getInstance().postPeerTOSConfirmation(new PeerTosConfirmCallback(this));
        }
    }

    /**
     * The url reaches TosRetryClickListener only when the dialog is first built, so later calls
     * show a dialog that still holds the first url.
     */
    void showNoticeDialog(final String url) {
        if (isActivityAlive()) {
            if (alertDialog == null) {
                alertDialog = DialogHelper.createCustomDialog(getActivity(),
                        0,
                        getActivity().getString(R.string.term_of_service_alert_dialog_content),
                        R.string.term_of_service_alert_dialog_btn_negative,
                        new TosPlaceholderClickListener(this),
                        R.string.term_of_service_alert_dialog_btn_positive,
                        new TosRetryClickListener(this, url),
                        false,
                        false,
                        false);
            } else
                alertDialog.show();
        }
    }

}
