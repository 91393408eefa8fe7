/*
 * Runs the phone-and-password login screen. onCreate builds the action bar, binds the fields,
 * prefills the phone field from an "email" extra and registers the WeChat API. onLogin checks the
 * input and calls H2Api.signIn, and the outcome arrives later as a LoginEvent in
 * onEventMainThread. onForgotPassword requests a verification code with scope "forget_password".
 * onSignup opens SignUpActivity with request code 77, and onActivityResult matches that code to
 * copy the returned number back.
 */
package com.dalverex.h2;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverex.h2.api.DeviceIdProvider;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.LoginEvent;
import com.dalverex.h2.model.LoginResponse;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LoginActivity extends BaseLoginActivity {
    EditText emailEdit;
    private EditText passwordEdit;
    private TextView loginTipText;
    private RelativeLayout googleLoginButton;
    private LinearLayout signUpLink;
    private View borderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the layout so that loginWithPassword can show it, with a timeout, while
        // signIn is pending.
        progressDialog = new SyncProgressDialog(this);
        progressDialog.setMessage(getString(R.string.log_in));

        setContentView(R.layout.wechat_login);

        bindLoginButtons();

        emailEdit = (EditText) findViewById(R.id.edt_email);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        borderView = findViewById(R.id.border);
        loginTipText = (TextView) findViewById(R.id.txt_login_tip);

        Button loginButton = (Button) findViewById(R.id.btn_login);
        TextView forgotPasswordView = (TextView) findViewById(R.id.txt_forgot_password);

        signUpLink = (LinearLayout) findViewById(R.id.sign_up_link);

        H2Utils.setRegularFontAndColor(emailEdit, R.color.login_edit_text_color);
        H2Utils.setRegularFontAndColor(passwordEdit, R.color.login_edit_text_color);
        H2Utils.setRegularFontAndColor(loginButton, R.color.login_button_text_color);
        H2Utils.setRegularFontAndColor(forgotPasswordView, R.color.login_forgot_password_text_color);

        // Set phone number from the signup activity if any are passed as extra
        Intent intent = getIntent();
        if(intent.getStringExtra("email") != null){
            emailEdit.setText(intent.getStringExtra("email"));
            passwordEdit.requestFocus();
        }

        signUpLink.setOnClickListener(new RegistrationLinkClickListener(this));

        googleLoginButton = (RelativeLayout) findViewById(R.id.btn_google_login);
        googleLoginButton.setOnClickListener(new WechatLoginClickListener(this));

        // hideWeChatLogin uses googleLoginButton, borderView and loginTipText, so this check must
        // stay after all three are bound.
        if (loginEnabled) {
            hideWeChatLogin();
        }

        Context context = H2Application.getInstance().getApplicationContext();
        String wechatId = context.getString(R.string.wechat_app_id);
        // The app id comes from resources through the H2Application context and is registered on
        // the inherited wechatApi field.
        wechatApi = WXAPIFactory.createWXAPI(this, wechatId, true);
        wechatApi.registerApp(wechatId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every onStart, so coming back from SignUpActivity counts as another view of
        // "Login".
        Analytics.logScreenLegacy(this, "Login");
    }

    private void bindLoginButtons() {
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setMode(TitleStyle.TITLE);
        customActionBar.showBackButton(false);
        customActionBar.setFakeSpace();
        customActionBar.setTitle(getString(R.string.log_in));
        getActionBar().setCustomView(customActionBar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 77 matches the request code used in onSignup. Only an OK result with that code copies
        // the "email" extra into the phone field and moves focus to the password.
        if(resultCode == RESULT_OK && requestCode == 77){
            emailEdit.setText(data.getStringExtra("email"));
            passwordEdit.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both inputs are trimmed, so spaces around a password are dropped. For example, phone "
     * 12345678901 " with an empty password passes checkPhone, shows the provide-password toast and
     * sends nothing. A failing phone gets only checkPhone's own toast.
     */
    public void onLogin(View view) {
        String phone = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (checkPhone(phone)) {
            if ("".equals(password)) {
                Toast.makeText(this, R.string.provide_password, Toast.LENGTH_SHORT).show();
            } else {
                loginWithPassword(phone, password);
            }
        }
    }

    public void onSignup(View view) {
        startActivityForResult(new Intent(getApplicationContext(), SignUpActivity.class), 77);
        // Logged as soon as the screen is opened, whether or not sign-up later completes.
        trackLoginEvent("registration_link");
    }

    public void onForgotPassword(View view) {
        String phone = emailEdit.getText().toString().trim();
        if(checkPhone(phone)) {
            // "forget_password" is one of the two scope values that VerifyCodeActivity acts on.
            sendVerificationCode(phone, "forget_password");
        }
    }

    private void sendVerificationCode(String phone, String scope) {
        Context context = H2Application.getInstance().getApplicationContext();
        // When offline, only a toast is shown and no request or listener is created. When online,
        // the phone and scope go to both the request and the response listener.
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            H2Api.requestVerificationCode(context, phone, scope,
                    new PhoneVerifyResponseListener(this, phone,scope), new LoginErrorListener(this));
        }
    }

    /**
     * Returns true when the number is valid and shows a toast otherwise.
     * For example, "12345678901" passes, while "1234567890" (ten digits) and "+12345678901" fail.
     */
    private boolean checkPhone(String phone){
        if ("".equals(phone)) {
            Toast.makeText(this, R.string.provide_phone_number, Toast.LENGTH_SHORT).show();
        } else if( !phone.matches ("^[0-9]{11,}$")) {
            Toast.makeText(this, R.string.invalid_china_phone_number_text, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private void loginWithPassword(String phone, String password) {
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
            DialogHelper.showDialog(this, 0, getResources().getString(R.string.notice_network_offline), android.R.string.ok, null);
        } else {
            // hide virtual keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is requested for both fields' windows because either field may hold the
            // keyboard when login is tapped.
            imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

            progressDialog.showWithTimeout(false);

            H2Api.signIn(getApplicationContext(), phone, password, DeviceIdProvider.getDeviceId(),
                    new LoginResponseListener(this), new LoginFailureListener(this));

            // Logged when the request is sent, not on success, so failed attempts also count as
            // "normal_login".
            trackLoginEvent("normal_login");
        }
    }

    /**
     * A null response in the LoginEvent counts as failure and shows a dialog. On success, the
     * access token is saved to AppPreferences before the inherited fetchUserInfo is called.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        LoginResponse response = loginEvent.getResponse();
        if (response != null) {
            AppPreferences.saveAccessToken(getApplicationContext(), response.accessToken);
            fetchUserInfo();
        } else {
            DialogHelper.showDialog(this, 0, getResources().getString(R.string.phone_number_login_failed_text), android.R.string.ok, null);
        }
    }

    /**
     * Hides the WeChat button and border and shows the phone-only tip.
     */
    private void hideWeChatLogin() {
        googleLoginButton.setVisibility(View.GONE);
        borderView.setVisibility(View.GONE);
        loginTipText.setText(R.string.phone_login_text_without_wechat);
    }

    /**
     * Logs a "Login" tap. The actions used in this class are "registration_link" and
     * "normal_login".
     */
    final void trackLoginEvent(final String action) {
        Analytics.logEventLegacy(this, "Login", Analytics.userAction,
                Analytics.tap, action, null);
    }
}
