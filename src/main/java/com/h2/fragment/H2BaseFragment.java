/*
 * Base for fragments hosted by an activity that implements FragmentReadyCallback. It inflates the
 * subclass layout, binds it with ButterKnife once the view exists, and on every start tells the
 * host it is ready. Subclasses also get helpers that act on the host only while it is alive and
 * not finishing: popping back through H2ContainerActivity, tinting the status bar, and showing a
 * no-network dialog when the network check fails.
 */
package com.h2.fragment;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dalverex.h2.util.DialogHelper;
import com.h2.activity.H2ContainerActivity;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

public abstract class H2BaseFragment extends Fragment {

    protected FragmentReadyCallback backHandler = null;

    protected AlertDialog noInternetDialog;

    protected abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Once onCreate returns, backHandler is non-null, because any other host makes this throw.
        if (getActivity() instanceof FragmentReadyCallback) {
            this.backHandler = (FragmentReadyCallback) getActivity();
        } else {
            throw new ClassCastException("Hosting activity must implement BackHandler");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onFragmentShown runs before the host is notified and is skipped while the fragment is
        // hidden.
        if (!isHidden()) {
            onFragmentShown();
        }

        if (backHandler != null) {
            LogUtils.logVerbose("H2BaseFragment", "onStart() setSelectedFragment) " + this.getTag());
            backHandler.onFragmentReady(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here, after inflation, so a subclass overriding onViewCreated must call
        // super before using its bound fields.
        bindViews(view);
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    protected void onFragmentShown() {

    }

    public boolean onBackPressed() {
        return false;
    }

    protected boolean navigateBack() {
        // Returns true only when the host is alive and is an H2ContainerActivity, after calling
        // its popFragment. Otherwise nothing happens and the result is false.
        if (isActivityAlive()) {
            FragmentActivity activity = getActivity();
            boolean ret = activity instanceof H2ContainerActivity;
            if (ret) {
                ((H2ContainerActivity) activity).popFragment();
                return true;
            }
        }
        return false;
    }

    public void setStatusBarColor(int colorResId) {
        if (isActivityAlive()) {
            // Below API 21 this does nothing. Translucent status must be cleared and system bar
            // backgrounds enabled for setStatusBarColor to show. colorResId is a color resource
            // resolved through ContextCompat.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getActivity().getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(getContext(), colorResId));
            }
        }
    }

    protected boolean showNoInternetToast() {
        boolean hasNetworkError = false;
        if (!NetworkUtils.isNetworkAvailable()) {
            // The result is true whenever the network is unavailable, even if the activity is gone
            // and no dialog appears.
            hasNetworkError = true;
            if (isActivityAlive()) {
                DialogHelper.showDialog(getActivity(), 0, getString(R.string.no_internet_connection), R.string.close, null);
            }
        }
        return hasNetworkError;
    }

    protected boolean showNoInternetDialog(View.OnClickListener positiveBtnOnClickListener, View.OnClickListener negativeBtnOnClickListener) {
        boolean hasNetworkError = false;
        if (!NetworkUtils.isNetworkAvailable()) {
            hasNetworkError = true;
            if (isActivityAlive()) {
                // The dialog is built once and cached, and later calls re-show it. Listeners
                // passed to those later calls are therefore ignored.
                if (noInternetDialog == null) {
                    noInternetDialog = DialogHelper.createCustomDialog(getActivity(), 0, getString(R.string.no_internet_alert_dialog_content), R.string.no_internet_alert_dialog_btn_negative, positiveBtnOnClickListener, R.string.no_internet_alert_dialog_btn_positive, negativeBtnOnClickListener, false, false, false);
                } else {
                    noInternetDialog.show();
                }
            }
        }
        return hasNetworkError;
    }

    public boolean isActivityAlive() {
        // A fragment detached from its activity, or one whose activity is finishing, counts as not
        // alive.
        return null != getActivity() && !getActivity().isFinishing();
    }
}
