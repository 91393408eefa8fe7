/*
 * Handles the invitation lookup for InvitationInputFragment and picks the next step from the
 * returned Invitation. A paid invitation opens PaymentActivity with its plans. A free one without
 * an identify rule joins at once, and one with a rule shows view 1 with the name and welcome
 * message, keeping the rule in fragment.codeRegex. The invitation is stored on the fragment, where
 * ConfirmInvitationCallback later requires it to be set.
 */
package com.h2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalverex.h2.model.payment.PaymentClinic;
import com.dalverex.h2.revamp.activities.PaymentActivity;
import com.dalverex.h2.util.DialogHelper;
import com.google.gson.JsonSyntaxException;
import com.h2.GsonHelper;
import com.h2.model.api.Invitation;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.lang.reflect.Type;
import java.util.HashMap;

class InvitationCallback implements ApiCallback<Invitation> {
    final InvitationInputFragment fragment;

    InvitationCallback(InvitationInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Invitation invitation) {
        // The progress indicator is hidden before the alive check, so it stops even when the
        // result is otherwise ignored.
        this.fragment.toggleProgress(false);
        if (this.fragment.isActivityAlive() && invitation != null) {
            if (this.fragment.viewState == 2) {
                this.fragment.switchView(0);
            }
            this.fragment.invitation = invitation;
            // Payment takes priority: this branch returns before codeRegex is set or view 1 is
            // shown.
            if (this.fragment.invitation.isPaymentRequired()) {
                // With no plans there is nothing to pay for, so only a dialog naming the app and
                // the service mail appears, and the flow stops here.
                if (CollectionUtils.isEmpty(invitation.getPlanList())) {
                    String noPlanMessage = this.fragment.getString(R.string.payment_service_not_enable,
                            new Object[]{this.fragment.getString(R.string.app_display_name), this.fragment.getString(R.string.service_mail)});
                    DialogHelper.showDialog(this.fragment.getActivity(), 0, noPlanMessage, R.string.dialog_status_close, null);
                    return;
                }
                PaymentClinic clinic = new PaymentClinic();
                clinic.setName(invitation.getName());
                clinic.setIdentifyRule(invitation.getIdentifyRule());
                clinic.setMessage(invitation.getMessage());
                clinic.setIdentifyLabel(invitation.getIdentifyLabel());
                clinic.setPlanList(invitation.getPlanList());
                Bundle b = new Bundle();
                b.putSerializable("payment_clinic", clinic);
                Intent i = new Intent(this.fragment.getActivity(), PaymentActivity.class);
                i.putExtras(b);
                // The fragment receives PaymentActivity's result under request code 300.
                this.fragment.startActivityForResult(i, 300);
                this.fragment.getActivity().overridePendingTransition(R.anim.slide_left, R.anim.disappear);
                return;
            }
            String name = invitation.getName();
            String welcomeMessage = invitation.getMessage();
            this.fragment.codeRegex = invitation.getIdentifyRule();
            // An empty identify rule means no code is asked for, so the user goes straight to the
            // joined step.
            if (TextUtils.isEmpty(this.fragment.codeRegex)) {
                this.fragment.navigateToJoined();
                return;
            }
            this.fragment.switchView(1);
            this.fragment.mNameTextView.setText(name);
            this.fragment.mWelcomeMessageTextView.setText(welcomeMessage);
        }
    }

    @Override
    public void onFailure(ResponseError e) {
        if (this.fragment.isActivityAlive()) {
            Type mapType;
            this.fragment.toggleProgress(false);
            // Code 1 switches to view 2; other errors first leave view 2 and then show a message
            // parsed from the body.
            if (1 == e.getCode()) {
                this.fragment.switchView(2);
            } else {
                if (this.fragment.viewState == 2) {
                    this.fragment.switchView(0);
                }
                LogUtils.logVerbose(InvitationInputFragment.TAG, "v3/invitation) onFailure) " + e.getMessage());
                // The error message is a JSON body; show its error entry when present
                mapType = new InvitationMapTypeToken(this).getType();
                try {
                    String message;
                    HashMap<String, Object> gsonHashMap = (HashMap) GsonHelper.getInstance().fromJson(e.getMessage(), mapType);
                    // Falls back to the raw body when the map has no error text; for example, a
                    // JSON object without an error entry still shows the whole body.
                    if (TextUtils.isEmpty(Invitation.MessageHelper.getError(gsonHashMap))) {
                        message = e.getMessage();
                    } else {
                        message = Invitation.MessageHelper.getError(gsonHashMap);
                    }
                    this.fragment.showCodeError(message);
                } catch (JsonSyntaxException e2) {
                    LogUtils.logError(InvitationInputFragment.TAG, e2.getMessage());
                    LogUtils.logException(e2);
                }
            }
        }
    }
}
