/*
 * Binds the four annotated fields of VerifyCodeActivity to views found in source by id. Clicks on
 * the resend text and the verify button are routed to target.onClick. unbind reverses this: it
 * clears the fields and both listeners, and it refuses a second call.
 */
package com.dalverex.h2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    private VerifyCodeActivity target;

    private View viewVerifyCodeButton;
    private View viewResendCodeText;

    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw if the id is missing or has the wrong type, and the quoted
        // string names the field or method in that error.
        target.resendCodeLayout = Utils.findRequiredViewAsType(source, R.id.resend_verification_counter_layout, "field 'resendCodeLayout'", LinearLayout.class);
        target.countDownSecsText = Utils.findRequiredViewAsType(source, R.id.resend_verification_code, "field 'countDownSecsText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.resend_verification_code_text, "field 'resendCodeText' and method 'onClick'");
        target.resendCodeText = Utils.castView(view, R.id.resend_verification_code_text, "field 'resendCodeText'", TextView.class);
        // The two clickable views are kept so that unbind can remove their listeners.
        viewResendCodeText = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.verify_code_button, "method 'onClick'");
        viewVerifyCodeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyCodeActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resendCodeLayout = null;
        target.countDownSecsText = null;
        target.resendCodeText = null;
        target.verificationCode = null;

        viewResendCodeText.setOnClickListener(null);
        viewResendCodeText = null;
        viewVerifyCodeButton.setOnClickListener(null);
        viewVerifyCodeButton = null;
    }
}
