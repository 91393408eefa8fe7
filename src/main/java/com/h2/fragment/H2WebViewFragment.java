/*
 * Shows one URL in a WebView hosted by the fragment, under a green toolbar whose back button
 * closes the screen. The URL and an authorized flag come from the arguments set by newInstance.
 * onCreate reads them, onViewCreated builds the WebView and loads the URL with headers from
 * buildHeaders, and onDestroyView detaches and destroys it. Closing is done by sending a synthetic
 * back key pair to the activity, which is also the fallback when the URL is empty or the headers
 * cannot be built. The loading views are shown when loading starts, and hideLoading clears them
 * again.
 */
package com.h2.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.DeviceIdProvider;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class H2WebViewFragment extends H2BaseFragment {

    private static final String TAG = "H2WebViewFragment";

    private static final String WEBVIEW_URL_KEY = "bundle.key.webview.url";
    private static final String IS_AUTHORIZED_KEY = "bundle.key.is.authorized";

    private String url;
    /**
     * Defaults to false, so a missing flag loads the page without the access, device and version
     * headers.
     */
    private boolean authorized = false;
    private WebView webView;
    /**
     * Created with the fragment and set on each WebView built in setupWebView.
     */
    private WebViewClient webViewClient = new HideLoadingWebViewClient(this);

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.button_back)
    ImageButton mBackImageButton;
    @BindView(R.id.textview_title)
    TextView mTitleTextView;
    @BindView(R.id.textview_right)
    TextView mCloseTextView;
    @BindView(R.id.web_view_container_layout)
    FrameLayout mWebViewContainerFrameLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_loading)
    TextView mLoadingTextView;

    public static H2WebViewFragment newInstance(String webviewUrl, boolean isAuthorized) {
        Bundle bundle = new Bundle();
        bundle.putString(WEBVIEW_URL_KEY, webviewUrl);
        bundle.putBoolean(IS_AUTHORIZED_KEY, isAuthorized);

        H2WebViewFragment fragment = new H2WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_h2_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here; a fragment built without newInstance throws
        // NullPointerException on the containsKey call.
        Bundle bundle = getArguments();
        if (bundle.containsKey(WEBVIEW_URL_KEY)) {
            url = bundle.getString(WEBVIEW_URL_KEY);
            LogUtils.logVerbose(TAG, "URL : " + url);
        }
        if (bundle.containsKey(IS_AUTHORIZED_KEY)) {
            authorized = bundle.getBoolean(IS_AUTHORIZED_KEY);
        }

        // Send Back Event to close activity if no url information
        if (TextUtils.isEmpty(url) && isActivityAlive()) {
            // A DOWN event followed by an UP event makes up one complete back press for the
            // activity.
            getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The container is emptied before destroy so the destroyed WebView is no longer in the
        // hierarchy. Nulling the field lets setupWebView create a fresh instance when the view is
        // rebuilt.
        if (mWebViewContainerFrameLayout != null) mWebViewContainerFrameLayout.removeAllViews();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @OnClick({
            R.id.button_back,
            R.id.textview_right
    })
    public void onClick(View view) {
        // The X and the back button behave the same: they close the screen, then pick an analytics
        // event from the URL.
        switch (view.getId()) {
            case R.id.textview_right:   // X
            case R.id.button_back:
                dispatchBackKey();
                if (!TextUtils.isEmpty(url)) {
                    // Send Analytics Event
                    if (url.contains("/premium/report")) {
                        Analytics.sendBackEvent("Premium_Monthly_Report");
                    } else if (url.contains("/premium")) {
                        Analytics.sendTapEventWithParams("Analysis_Details", "back",
                                Analytics.toIndexedMap(mTitleTextView.getText().toString()));
                    } else if (url.contains("/collaboration/eye_tracker")) {
                        Analytics.sendBackEvent("Acme_Progress_Update");
                    }
                }
                break;
        }
    }

    private void dispatchBackKey() {
        // Send back event to close activity
        if (isActivityAlive()) {
            getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private void setupWebView() {
        // Setup Toolbar
        mToolbar.setBackgroundColor(ContextCompat.getColor(H2Application.getInstance(), R.color.h2_green));
        mCloseTextView.setVisibility(View.GONE);
        mCloseTextView.setText(getString(R.string.close));
        mBackImageButton.setVisibility(View.VISIBLE);

        // The WebView is built on the application context and added to the container in code, and
        // onDestroyView removes and destroys this same instance.
        webView = new WebView(getContext().getApplicationContext());
        // The WebView's own user agent becomes just the language code, for example "en". This is
        // separate from the User-agent entry that buildHeaders passes to loadUrl.
        webView.getSettings().setUserAgentString(Locale.getDefault().getLanguage());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);

        // If buildHeaders throws, loadUrl never runs and the screen is closed, but the WebView is
        // still added and the loading views are still shown below.
        try {
            webView.loadUrl(url, buildHeaders(authorized));
        } catch (NullPointerException e) {
            LogUtils.logRemote(Log.ERROR, TAG, "access token is null");
            LogUtils.logException(e);
            dispatchBackKey();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
            dispatchBackKey();
        }
        mWebViewContainerFrameLayout.addView(webView);

        mProgressBar.setVisibility(View.VISIBLE);
        mLoadingTextView.setVisibility(View.VISIBLE);
    }

    /**
     * mProgressBar is checked because unbind nulls the bound views. The loading text is hidden in
     * the same step without its own check.
     */
    final void hideLoading() {
        if (isActivityAlive() && mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            mLoadingTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Authorized requests need a stored access token, and an empty one throws
     * NullPointerException, which setupWebView logs as a missing token. The User-agent entry is
     * always added as "Vitalink/<app versionName>/<http.agent property>", and getPackageInfo may
     * throw NameNotFoundException. Unauthorized calls return only that one entry.
     */
    public Map<String, String> buildHeaders(boolean isAuthorized) throws PackageManager.NameNotFoundException, NullPointerException {
        Map<String, String> headerMap = new HashMap<>();

        if (isAuthorized) {
            // The emptiness check uses getAccessToken() with no argument, while the header value
            // comes from getAccessToken(getContext()).
            if (TextUtils.isEmpty(AppPreferences.getAccessToken()))
                throw new NullPointerException();

            headerMap.put("X-Access-Token", AppPreferences.getAccessToken(getContext()));
            headerMap.put("X-Device-Id", DeviceIdProvider.getDeviceId());
            headerMap.put("X-App-Version", H2Utils.getVersionName(H2Application.getInstance().getApplicationContext()));

        }

        // User agent header is always set
        headerMap.put("User-agent",
                String.format("Vitalink/%s/%s",
                        getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName,
                        System.getProperty("http.agent")));

        return headerMap;
    }
}
