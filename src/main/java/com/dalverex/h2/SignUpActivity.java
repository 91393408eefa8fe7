/*
 * Runs the phone sign-up screen in two stages. onSignup copies and checks the four inputs in
 * validateInputs, then requests a verification code with scope "register". The later RegisterEvent
 * in onEventMainThread sends H2Api.signUp using the values kept in the fields. completeSignUp
 * marks the user as new and calls the inherited fetchUserInfo. When the screen is opened from
 * LoginActivity, the action bar gets a back button and the login link is hidden; otherwise the
 * login link is shown. The WeChat option is hidden when the inherited loginEnabled flag is set.
 */
package com.dalverex.h2;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.DeviceIdProvider;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.RegisterEvent;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SignUpActivity extends BaseLoginActivity {
    EditText emailEdit;
    private EditText passwordEdit;
    private EditText firstNameEdit;
    private EditText lastNameEdit;

    private TextView loginLink;
    private TextView signUpTipText;
    private View borderView;
    /**
     * Set by validateInputs and read later by onEventMainThread, so these hold the values
     * from the last valid tap.
     */
    private String phone;
    private String password;
    private String firstName;
    private String lastName;
    private RelativeLayout googleSignUpButton;

    /**
     * Set on the action bar back button in bindLoginButtons, whether or not that button is shown.
     */
    private View.OnClickListener backClickListener = new FinishClickListener2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before any request. onEventMainThread shows it with a timeout just before calling
        // signUp.
        progressDialog = new SyncProgressDialog(this);
        progressDialog.setMessage(getString(R.string.creating_account));

        setContentView(R.layout.wechat_sign_up);

        bindLoginButtons();

        emailEdit = (EditText) findViewById(R.id.edt_email);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        firstNameEdit = (EditText) findViewById(R.id.edt_first_name);
        lastNameEdit = (EditText) findViewById(R.id.edt_last_name);

        loginLink = (TextView) findViewById(R.id.login_link);
        signUpTipText = (TextView) findViewById(R.id.txt_signup_tip);
        borderView = findViewById(R.id.border);

        H2Utils.setRegularFontAndColor(passwordEdit, R.color.signup_edit_text_color);
        H2Utils.setRegularFontAndColor(emailEdit, R.color.signup_edit_text_color);
        H2Utils.setRegularFontAndColor(firstNameEdit, R.color.signup_edit_text_color);
        H2Utils.setRegularFontAndColor(lastNameEdit, R.color.signup_edit_text_color);

        TextView termOfUseText = (TextView)findViewById(R.id.txt_term_of_use);
        // Produces the intro text followed by an anchor to ApiUrls.termsOfUseUrl, and
        // Html.fromHtml turns that anchor into a link span.
        String htmlString=String.format("%s <a href=\"%s\">%s</a>", getString(R.string.sign_up_term_of_use),
                ApiUrls.termsOfUseUrl,
                getString(R.string.term_of_use));
        H2Utils.setRegularFontAndColor(termOfUseText, R.color.signup_term_text_color);
        termOfUseText.setText(Html.fromHtml(htmlString));
        // Without LinkMovementMethod, the link span would still render, but taps on it would not
        // open the URL.
        termOfUseText.setMovementMethod(LinkMovementMethod.getInstance());

        Button signupButton = (Button) (findViewById(R.id.btn_register));
        H2Utils.setRegularFontAndColor(signupButton, R.color.signup_button_text_color);

        loginLink.setOnClickListener(new LoginLinkClickListener(this));

        // If this screen was opened from the login screen, hide the "Have an account? Login" bar.
        ComponentName callingActivity = getCallingActivity();
        // getCallingActivity is non-null only when this screen was started for a result, as
        // LoginActivity.onSignup does with request code 77.
        if(callingActivity!=null && callingActivity.getClassName().equals(LoginActivity.class.getName())) {
            loginLink.setVisibility(View.GONE);
        } else {
            loginLink.setVisibility(View.VISIBLE);
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the fields can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        googleSignUpButton = (RelativeLayout) findViewById(R.id.btn_google_sign_up);
        googleSignUpButton.setOnClickListener(new WechatLoginClickListener(this));

        // Must follow the binding of googleSignUpButton, borderView and signUpTipText, because
        // hideWeChatSignUp changes all three.
        if (loginEnabled) {
            hideWeChatSignUp();
        }

        Context context = H2Application.getInstance().getApplicationContext();
        String wechatId = context.getString(R.string.wechat_app_id);
        wechatApi = WXAPIFactory.createWXAPI(this, wechatId, true);
        wechatApi.registerApp(wechatId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(this, "Registration");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onSignup(View view) {
        // The sign-up event is logged once validation passes, even when sendVerificationCode then
        // only shows the offline toast.
        if(validateInputs()) {
            sendVerificationCode(phone, "register");
            trackSignUpEvent("normal_signup");
        }
    }

    private void sendVerificationCode(String phone, String scope) {
        Context context = H2Application.getInstance().getApplicationContext();
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            // Phone and scope go both to the request and to SignUpResponseListener. When offline,
            // neither listener is created.
            H2Api.requestVerificationCode(context, phone, scope, new SignUpResponseListener(this, phone, scope), new RegisterErrorListener(this));
        }
    }

    /**
     * The event's contents are not read. signUp uses phone, password, firstName and lastName from
     * the last successful validateInputs. A single SignUpErrorListener is passed both inside
     * RegisterResponseListener and as the error listener, so both paths share it.
     */
    public void onEventMainThread(RegisterEvent registerEvent) {
        SignUpErrorListener signUpErrorListener = new SignUpErrorListener(this);

        progressDialog.showWithTimeout(false);

        Context context = this;
        H2Api.signUp(context, phone, password, firstName, lastName, DeviceIdProvider.getDeviceId(), new RegisterResponseListener(this, signUpErrorListener), signUpErrorListener);
    }

    /**
     * Ends sign-up for a new account: the profile and launch data are fetched, then Main opens as
     * for a new user.
     */
    final void completeSignUp() {
        isNewUser = true;
        fetchUserInfo();
    }

    private void bindLoginButtons() {
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setMode(TitleStyle.TITLE);

        ComponentName callingActivity = getCallingActivity();
        // When opened from LoginActivity, a back button is shown and the fake space is removed.
        // Otherwise, no back button is shown and setFakeSpace is applied instead.
        if (callingActivity != null && callingActivity.getClassName().equals(LoginActivity.class.getName())) {
            customActionBar.showBackButton(true);
            customActionBar.hideFakeSpace();
        } else {
            customActionBar.showBackButton(false);
            customActionBar.setFakeSpace();
        }

        customActionBar.setBackButtonClickListener(this.backClickListener);
        customActionBar.setTitle(getString(R.string.sign_up));
        getActionBar().setCustomView(customActionBar);
    }

    /**
     * Copies the four trimmed inputs into fields and validates them. All
     * four must be non-empty, and the phone must be 11 or more digits only. For example,
     * "12345678901" passes and "123-4567-8901" fails.
     */
    private boolean validateInputs() {
        phone = emailEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        firstName = firstNameEdit.getText().toString().trim();
        lastName = lastNameEdit.getText().toString().trim();
        boolean result = false;

        // Emptiness is checked first, so an empty phone shows the incomplete-info toast rather
        // than the length alert.
        if ("".equals(phone) || "".equals(password) || "".equals(firstName) || "".equals(lastName)) {
            Toast.makeText(this, R.string.sign_up_info_not_complete, Toast.LENGTH_SHORT).show();
        } else if( !phone.matches ("^[0-9]{11,}$")) {
            Toast.makeText(this, R.string.singup_phone_number_length_alert, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Hides the sign-up button at btn_google_sign_up and the border, and swaps in the phone-only
     * registration tip.
     */
    private void hideWeChatSignUp() {
        googleSignUpButton.setVisibility(View.GONE);
        borderView.setVisibility(View.GONE);
        signUpTipText.setText(R.string.phone_registration_text_whitout_wechat);
    }

    /**
     * Logs a "Registration" tap event with the given action.
     */
    final void trackSignUpEvent(final String action) {
        Analytics.logEventLegacy(this, "Registration", Analytics.userAction,
                Analytics.tap, action, null);
    }
}
