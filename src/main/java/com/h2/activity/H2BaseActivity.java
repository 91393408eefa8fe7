/*
 * Provides the shared base for the app's activities. It binds annotated views on create, gives
 * subclasses hooks for start and for enter and exit transitions, and routes the back key first to
 * the fragment that last reported itself ready. It also has helpers for the status bar colour, for
 * a no-internet check that shows a dialog, and for a cached no-internet dialog with custom
 * buttons. Subclasses must set their content view before calling super.onCreate so that the
 * binding finds their views.
 */
package com.h2.activity;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dalverex.h2.util.DialogHelper;
import com.h2.fragment.FragmentReadyCallback;
import com.h2.fragment.H2BaseFragment;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

public abstract class H2BaseActivity extends AppCompatActivity implements FragmentReadyCallback {

    protected AlertDialog noInternetDialog;
    /**
     * Set by onFragmentReady; this fragment gets the first chance to handle the back key.
     */
    private H2BaseFragment currentFragment;

    @Override
    protected void onStart() {
        super.onStart();
        onStarted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so subclass overrides act at creation; a subclass whose
        // override reads its own state, as H2ContainerActivity does with its animation type, must
        // set that state before calling super.
        applyEnterTransition();
        super.onCreate(savedInstanceState);
        bindViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish because a pending-transition override applies to the finish
        // that just preceded it.
        applyExitTransition();
    }

    /**
     * Empty hook that is called at the end of every onStart.
     */
    protected void onStarted() {
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    protected void applyEnterTransition() {
    }

    protected void applyExitTransition() {
    }

    /**
     * 動態修改 Status bar 顏色
     * @param colorResourceId    color resource id
     */
    public void setStatusBarColor(int colorResourceId) {
        // Below Lollipop the call does nothing, since Window.setStatusBarColor exists only from
        // that API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), colorResourceId));
        }
    }

    /**
     * Returns true when there is no connection, and in that case also shows a close-only dialog
     * unless the activity is finishing; returns false when connected.
     */
    protected boolean checkInternetConnection() {
        boolean noInternetConnection;

        if (!NetworkUtils.isConnected()) {
            // 無網路連線
            noInternetConnection = true;

            // 顯示網路連線 dialog
            if (this != null && !isFinishing()) {
                DialogHelper.showDialog(
                        this,
                        0,
                        getString(R.string.no_internet_connection),
                        R.string.close,
                        null);
            }
        } else {
            // 有網路連線
            noInternetConnection = false;
        }

        return noInternetConnection;
    }

    protected void showNoInternetDialog(View.OnClickListener negativeBtnClickListener,
                                        View.OnClickListener positiveBtnClickListener) {
        final AlertDialog alertDialog = createNoInternetDialog(negativeBtnClickListener, positiveBtnClickListener);
        alertDialog.show();
    }

    private AlertDialog createNoInternetDialog(View.OnClickListener negativeBtnClickListener,
                                               View.OnClickListener positiveBtnClickListener) {
        // The dialog is built once and then reused, so listeners passed on later calls are not
        // applied.
        if(noInternetDialog == null) {
            this.noInternetDialog = DialogHelper.createCustomDialog(
                    this,
                    0,
                    getString(R.string.no_internet_alert_dialog_content),
                    R.string.no_internet_alert_dialog_btn_negative,
                    negativeBtnClickListener,
                    R.string.no_internet_alert_dialog_btn_positive,
                    positiveBtnClickListener,
                    false,
                    false,
                    false);
        }

        return noInternetDialog;
    }

    /**
     * let the current fragment consume the back press first
     */
    @Override
    public void onBackPressed() {
        LogUtils.logVerbose(
                "H2BaseActivity",
                "onBackPressed) " + (currentFragment == null ? "null" : currentFragment.getTag()));

        // Falls through to the default back handling when no fragment has reported ready or when
        // the fragment returns false; a return of true means the fragment handled it.
        if (currentFragment == null || !currentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentReady(H2BaseFragment fragment) {
        currentFragment = fragment;
    }

    /**
     * Must run right after an activity is started or finished to replace that transition's default
     * animation.
     */
    protected void enterSlideAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void exitSlideAnimation() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void enterModalAnimation() {
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    protected void exitModalAnimation() {
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
