/*
 * Handles the server reply to an invitation-code confirmation. It chooses among a payment
 * hand-off, a success message, a follow-up input dialog and error dialogs. The status field picks
 * the path: 0 is success, 4 is an error whose text is read from the body, and any other value
 * gives a generic error. The success path then branches on payment_required and on whether an
 * identify rule came back. Some of these paths store partnerId, inviteCode, clinicName,
 * inviteMessage and inviteTarget on the fragment for later dialogs.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.payment.PaymentClinic;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.activities.PaymentActivity;
import com.dalverex.h2.util.H2Utils;
import com.h2.GsonHelper;
import com.h2.event.SessionTagHolder;
import com.h2.model.api.H2Response;
import com.h2.model.api.Invitation;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class InvitationResponseListener implements Response.Listener<JSONObject> {

    final AddPartnerBaseFragment fragment;

    InvitationResponseListener(AddPartnerBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The loading dialog is closed before parsing, so every outcome below starts without it.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismissDialog();
        }

        try {
            // getInt and getJSONObject throw when a key is missing. The catch at the end then
            // shows the generic confirm error.
            int status = response.getInt("status");
            JSONObject data = response.getJSONObject("data");
            String responseType = data.optString("type");
            LogUtils.logVerbose(AddPartnerBaseFragment.TAG, "v3/invitation) onResponse) " + response.toString());

            if (status == 0) { // success

                // This value is stored before branching. The non-payment check below reads it
                // back.
                fragment.inviteTarget = data.optString("identify_rule");
                if (data.optBoolean("payment_required")) {
                    List<ServicePlan> planList = ApiResponseParser.parseServicePlans(data.optJSONArray("plans"));
                    // An empty plan list shows a service-not-enabled message built from the app
                    // name and service mail strings. No payment screen opens.
                    if (planList.size() == 0) {
                        String error = H2Application.getInstance().getString(R.string.payment_service_not_enable, H2Application.getInstance().getString(R.string.app_display_name)
                                , H2Application.getInstance().getString(R.string.service_mail));
                        fragment.showStatusDialog(error);
                    } else {
                        PaymentClinic paymentClinic = new PaymentClinic();
                        paymentClinic.setName(data.optString("name"));
                        paymentClinic.setIdentifyRule(data.optString("identify_rule"));
                        paymentClinic.setMessage(data.optString("message"));
                        paymentClinic.setIdentifyLabel(data.optString("identify_label"));
                        paymentClinic.setPlanList(planList);

                        Bundle bundle = new Bundle();
                        // The clinic data travels to PaymentActivity as a Serializable extra under
                        // "payment_clinic".
                        bundle.putSerializable("payment_clinic", paymentClinic);
                        Intent intent = new Intent(fragment.getActivity(), PaymentActivity.class);
                        intent.putExtras(bundle);
                        fragment.startActivity(intent);
                        fragment.getActivity().overridePendingTransition(R.anim.slide_left, R.anim.disappear);
                        // goBack takes the fragment off its tab at once, so it goes last.
                        fragment.goBack();
                    }
                } else {
                    // isNull is true for a missing or JSON-null identify_rule. isEmpty catches an
                    // empty string stored in inviteTarget. Either case means no identify step, so
                    // a success message is shown at once.
                    if (data.isNull("identify_rule") || fragment.inviteTarget.isEmpty()) {


                        String partnerName = data.optString("name");
                        String info = "";
                        if (responseType != null) {
                            // The message depends on the type. A clinic join uses the clinic
                            // string. An affiliate join also posts a SessionTagHolder event. Any
                            // other type has its name order reversed before the
                            // invitation-confirmed text is built.
                            if ("clinic".equals(responseType)) {
                                info = String.format(fragment.getString(R.string.join_clinic_succesful), partnerName);
                            } else if ("affiliate".equals(responseType)) {
                                info = String.format(fragment.getString(R.string.join_affiliate_successfully), partnerName);
                                EventBus.getDefault().post(new SessionTagHolder());
                            } else {
                                partnerName = H2Utils.reverseNameOrder(partnerName);
                                info = String.format(fragment.getString(R.string.invitation_key_confirmed), partnerName);
                            }
                        }
                        // show the confirmation message here
                        fragment.showInfoDialog(info);
                        fragment.goBack();


                    } else {
                        String inviteMessage = "";
                        // The dialog text comes from "message" only when that key is present and
                        // not null. Otherwise it stays empty.
                        if (!data.isNull("message"))
                            inviteMessage = data.getString("message");

                        // partnerId and inviteCode change only for clinic or affiliate types, so
                        // any other type keeps the earlier values. A missing id key throws and
                        // leads to the generic error.
                        if (responseType != null) {
                            if (responseType.equals("clinic")) {
                                fragment.partnerId = data.getInt("clinic_id");
                                fragment.inviteCode = "clinic";

                            } else if (responseType.equals("affiliate")) {
                                fragment.partnerId = data.getInt("affiliate_id");
                                fragment.inviteCode = "affiliate";
                            }
                        }
                        fragment.clinicName = data.optString("name");
                        // The field inviteMessage receives the "endpoint" value. The dialog below
                        // is given the local message text instead.
                        fragment.inviteMessage = data.optString("endpoint");
                        fragment.showInputDialog(fragment.clinicName, fragment.partnerId, inviteMessage);
                    }

                }

            } else if (status == 4) {
                String error = "";
                // HashMapResponseType supplies the generic Type that Gson needs to read the body
                // as H2Response of Map.
                Type type = new HashMapResponseType(this).getType();
                try {
                    H2Response<Map> h2Response = GsonHelper.getInstance().fromJson(response.toString(), type);
                    // The error text is chosen in order: the top-level error, then an error found
                    // in the data map, then the top-level message.
                    if (!TextUtils.isEmpty(h2Response.getError()))
                        error = h2Response.getError();
                    else if (!TextUtils.isEmpty(Invitation.MessageHelper.getError(h2Response.getData()))) {
                        error = Invitation.MessageHelper.getError(h2Response.getData());
                    } else {
                        error = h2Response.getMessage();
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    // On a Gson parse failure the text stays empty, and the status dialog is still
                    // shown with it.
                    LogUtils.logError(AddPartnerBaseFragment.TAG, "confirmInvitationCode) onResponse) Response) " + response.toString()
                            + " ErrorMsg) " + e.getMessage());
                    LogUtils.logException(e);
                }
                fragment.showStatusDialog(error);

            } else { // error
                // Any status other than 0 or 4 shows the same generic message as a JSON parse
                // failure.
                fragment.showStatusDialog(H2Application.getInstance().getString(R.string.invitation_confirm_error));
            }
        } catch (JSONException e) {
            LogUtils.logException(e);
            fragment.showStatusDialog(H2Application.getInstance().getString(R.string.invitation_confirm_error));
        }
    }

}
