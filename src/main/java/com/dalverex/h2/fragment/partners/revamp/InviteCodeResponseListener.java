/*
 * Handles the server reply to a scanned QR code. For a user it shows a confirm-invite dialog, and
 * for a clinic a confirm-join dialog. Each dialog's buttons get this listener, so they can reach
 * the fragment and the scanned result. Any non-zero status or malformed JSON shows the no-QR-code
 * message. A success reply with another type shows nothing.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.android.volley.Response;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class InviteCodeResponseListener implements Response.Listener<JSONObject> {

    final QrCodeScannerFragment fragment;
    final SyncProgressDialog progress;
    final com.google.zxing.Result result;

    InviteCodeResponseListener(QrCodeScannerFragment fragment, SyncProgressDialog progress, com.google.zxing.Result result ) {
        this.fragment = fragment;
        this.progress = progress;
        this.result = result;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The progress dialog closes before parsing, so it never stays open on any path.
        progress.dismissDialog();
        try {
            int status = response.getInt("status");
            JSONObject data = response.getJSONObject("data");
            String type = data.optString("type");
            System.out.print("respones type : " + type);
            if (status == 0) {
                if (type != null) {
                    if (type.equals("user")) {
                        String firstName = data.optString("first_name");
                        String lastName = data.optString("last_name");

                        // This holds the full locale string, such as "zh_TW" or "en_US". contains
                        // also matches longer forms that carry extra suffixes.
                        String dialogteName = Locale.getDefault().toString();

                        // The dialog is shown only while the activity exists and is not finishing,
                        // because it needs a live activity.
                        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                            String inviteMsg = "";
                            // Chinese locales put the family name first
                            if (dialogteName.contains("zh_TW") || dialogteName.contains("zh_CN")) {
                                // For example, with given name G and family name F, zh_TW formats
                                // the text as (F, G), while en_US gives (G, F).
                                inviteMsg = fragment.getString(R.string.confirm_invite_partner, lastName, firstName);
                            } else {
                                inviteMsg = fragment.getString(R.string.confirm_invite_partner, firstName, lastName);
                            }
                            // The new dialog is kept on the fragment so configureDialog can adjust
                            // it afterwards.
                            fragment.messageDialog = DialogHelper.showCustomDialog(fragment.getActivity(), R.string.invite_partner_title, inviteMsg,
                                    R.string.cancel, new CancelScanClickListener( InviteCodeResponseListener.this ), R.string.yes, new ScanFriendConfirmClickListener( InviteCodeResponseListener.this ));
                            fragment.configureDialog();
                        }

                    } else if (type.equals("clinic")) {
                        String clinicName = data.optString("clinic_name");
                        // The invite code from the reply is passed to the confirm listener. The
                        // cancel button uses ScanCancelClickListener here, not
                        // CancelScanClickListener.
                        String inviteCode = data.optString("invite_code");
                        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                            String inviteMsg = fragment.getString(R.string.confirm_join_clinic, clinicName);
                            fragment.messageDialog = DialogHelper.showCustomDialog(fragment.getActivity(), R.string.join_clinic_title, inviteMsg,
                                    R.string.cancel, new ScanCancelClickListener( InviteCodeResponseListener.this ), R.string.yes, new ScanClinicConfirmClickListener( InviteCodeResponseListener.this, inviteCode ));
                            fragment.configureDialog();
                        }
                    }
                }
            } else {
                // Any non-zero status is treated as an unreadable code.
                fragment.showStatusDialog(H2Application.getInstance().getString(R.string.no_qr_code_message));
            }
        } catch (JSONException e) {
            fragment.showStatusDialog(H2Application.getInstance().getString(R.string.no_qr_code_message));


        }

    }


}
