/*
 * Lets the user enter an SMS code for the phone number and scope passed in as extras. ButterKnife
 * binds the views in onCreate, and onClick handles both the verify button and the resend link.
 * With scope "register" the code goes to H2Api.checkIdentifyCode, and with "forget_password" it
 * goes to H2Api.loginWithPhone. startCountdown hides the resend link, resets secondsLeft to 60 and
 * schedules a Timer task every second.
 */
package com.dalverex.h2;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Timer;

public class VerifyCodeActivity extends Activity {
    private String phoneNumber;
    @BindView(R.id.resend_verification_counter_layout)LinearLayout resendCodeLayout;
    @BindView(R.id.resend_verification_code) TextView countDownSecsText;
    @BindView(R.id.resend_verification_code_text) TextView resendCodeText;
    @BindView(R.id.verification_code) EditText verificationCode;
    Timer countDownTimer;
    /**
     * Reset to 60 by startCountdown. These fields are package-visible, and the Timer task is
     * handed this activity.
     */
    int secondsLeft = 60;
    boolean isCounting = false;
    private String code = "";
    private String scope;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        ButterKnife.bind(this);
        setupActionBar();

        Bundle extras = getIntent().getExtras();
        // The countdown starts only when a phone number is passed. The scope is read separately
        // and stays null if it is absent.
        if (extras != null) {
            if(extras.containsKey("phone_number")) {
                phoneNumber = extras.getString("phone_number");
                startCountdown();
            }
            if(extras.containsKey("scope")) {
                scope = extras.getString("scope");
            }
        }
    }

    private void setupActionBar() {
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setMode(TitleStyle.TITLE);
        customActionBar.showBackButton(false);
        customActionBar.setFakeSpace();
        customActionBar.setTitle(H2Application.getInstance().getString(R.string.verify_phone_number_title));
        getActionBar().setCustomView(customActionBar);
    }

    @OnClick({R.id.verify_code_button, R.id.resend_verification_code_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verify_code_button:
                // The code is not trimmed. An empty entry does nothing, and a scope other than the
                // two known values sends nothing and logs nothing.
                code = verificationCode.getText().toString();
                if(!code.isEmpty()) {
                    if(scope.equals("register")) {
                        // Validate the phone number and the verification code
                    verifyRegistrationCode(code);
                    trackVerifyEvent("Registration", "done");
                    }
                    else if(scope.equals("forget_password")){
                    verifyPasswordResetCode(code);
                    trackVerifyEvent("Forget_Password", "done");
                    }
                }
                break;
            case R.id.resend_verification_code_text:
                // clear input field
                verificationCode.setText("");
                // The resend uses the same phone and scope as the original request, and this path
                // does not call startCountdown itself.
                sendCode(phoneNumber, scope);
                if(scope.equals("register")) {
                    trackVerifyEvent("Registration", "resend_code");
                    }
                else if (scope.equals("forget_password")){
                    trackVerifyEvent("Forget_Password", "resend_code");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back tap is logged under the scope's category before the screen finishes.
        if(scope.equals("register")) {
            trackVerifyEvent("Registration", "back");
        }
        else if(scope.equals("forget_password")){
            trackVerifyEvent("Forget_Password", "back");
        }
        finish();
    }

    private void verifyPasswordResetCode(String code){
        // A new dialog is made for each attempt, shown with a timeout, and passed to both the
        // success listener and the error listener.
        SyncProgressDialog mProgressDialog = new SyncProgressDialog(this);

        mProgressDialog.showWithTimeout(false);
        mProgressDialog.setMessage(getString(R.string.loading));
        Context context = H2Application.getInstance().getApplicationContext();
        H2Api.loginWithPhone(context, phoneNumber, code, new VerifySuccessListener(this, mProgressDialog),  new VerifyErrorListener(this, mProgressDialog));
    }

    private void verifyRegistrationCode(String code){
        SyncProgressDialog mProgressDialog = new SyncProgressDialog(this);

        mProgressDialog.showWithTimeout(false);
        mProgressDialog.setMessage(getString(R.string.loading));
        Context context = H2Application.getInstance().getApplicationContext();
        H2Api.checkIdentifyCode(context, phoneNumber, code, new VerifyResponseListener(this, mProgressDialog),  new RegistrationErrorListener(this, mProgressDialog));
    }

    /**
     * No network check is made here before requesting the code.
     */
    private void sendCode(String phoneNumber, String scope) {
        Context context = H2Application.getInstance().getApplicationContext();
        H2Api.requestVerificationCode(context, phoneNumber, scope, new SmsResponseListener(this), new SmsErrorListener(this));
    }

    final void startCountdown() {
        isCounting = false;
        secondsLeft = 60;
        resendCodeText.setVisibility(View.GONE);
        resendCodeLayout.setVisibility(View.VISIBLE);
        countDownTimer = new Timer();
        // Each call creates a new Timer. The task runs immediately and then every 1000 ms on the
        // Timer's own thread, not on the UI thread.
        countDownTimer.scheduleAtFixedRate( new ResendCodeTimerTask(this) , 0 , 1000);
    }

    final void trackVerifyEvent(String type, String action) {
        // type is the category, "Registration" or "Forget_Password" in this class. action is one
        // of "done", "resend_code" or "back".
        Analytics.logEventLegacy(this, type, Analytics.userAction,
                Analytics.tap, action, null);
    }

}
