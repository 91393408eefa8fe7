/*
 * Runs the shared steps for inviting a partner: subclasses supply the four dialog presenters and
 * the join-success hook, and this class sends the requests. An e-mail or phone invite goes through
 * sendInvitation, which makes its own progress dialog and hands it to both callbacks; a code
 * invite goes through inviteByCode, which clears the clinic fields and uses the shared
 * loadingDialog. The clinic fields partnerId, clinicName, inviteCode and inviteMessage are state
 * that the package-level listener classes can reach through the fragment. submitInvitation builds
 * its Invitation from them, so they must be filled before it runs. loadingDialog exists only after
 * onActivityCreated, so inviteByCode must not run before that.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.InvitationType;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.Invitation;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Abstract base fragment for adding a partner by e-mail, SMS or invitation code.
 */
public abstract class AddPartnerBaseFragment extends BaseFragment {
    static final String TAG = AddPartnerBaseFragment.class.getSimpleName();

    /**
     * Type of the invitation
     */
    protected InvitationType inviteType;
    /**
     * Request code for picking a contact.
     */
    protected final int contactRequestCode = 123;
    /**
     * Request code to make an SMS invitation.
     */
    protected final int smsRequestCode = 124;

    protected final int maxInvites = 5;

    protected int selectedId = -1;

    protected String currentText = "";

    /**
     * Loading indicator
     */
    protected SyncProgressDialog loadingDialog;

    /**
     * Invitation details of the clinic, kept for the confirmation request
     */
    protected String inviteCode = "";
    /**
     * Becomes the message of the Invitation built in submitInvitation; it starts null and no
     * method in this class assigns it.
     */
    protected String inviteMessage;
    /**
     * -1 means no clinic is chosen; inviteByCode resets it to -1 and showInputDialog sets it to
     * the clinic id.
     */
    protected int partnerId = -1;
    /**
     * Reset to empty by inviteByCode and set to the dialog title by showInputDialog; a subclass
     * shows it in its join-success message.
     */
    protected String clinicName = "";
    protected String inviteTarget;

    /**
     * Built once and then reused by showInputDialog; dismissInputDialog sets it to null, so the
     * next call inflates a fresh view.
     */
    protected AlertDialog inputDialog;
    protected AlertDialog messageDialog;

    /**
     * The edit text inside inputDialog; it is null until showInputDialog has built the dialog
     * once.
     */
    protected EditText inputField;

    /**
     * One listener serves both the cancel and done buttons of the input dialog; it gets this
     * fragment, so it can read inputField and the clinic fields.
     */
    private View.OnClickListener dialogClickListener = new CodeInputClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here so that inviteByCode, which only shows it, has a dialog to use.
        loadingDialog = new SyncProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.loading));
    }

    protected void sendInvitation(final InvitationType type, final String email) {
        final SyncProgressDialog dialog = new SyncProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading));
        dialog.showWithTimeout(false);

        InvitationResultListener error = new InvitationResultListener(this, dialog, type, email);

        PartnerInviteFailureHandler partnerError = new PartnerInviteFailureHandler(this, dialog, email);

        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put(type.getValue(), email);

        H2Api.submitFields(getActivity().getApplicationContext(),
                fields,
                error,
                partnerError);
    }


    /**
     * Shows the message that the partner was already invited
     */
    final void showAlreadyInvited(String name, String email) {
        String details = H2Application.getInstance().getString(R.string.already_invited,
                email,
                email);

        showConfirmDialog(details);
    }

    /**
     * Leaves the screen with invitation_sent set to true in the result bundle, so the previous
     * screen can tell that an invite went out.
     */
    protected void onInvitationSent(){
        Bundle result = new Bundle();
        result.putBoolean("invitation_sent", true);
        goBackWithResult(result);
    }


    /**
     * Opens the messaging app with ACTION_VIEW, the recipient in the address extra and the SMS
     * type. The result comes back under smsRequestCode, where a subclass can treat RESULT_OK as
     * sent.
     */
    protected void sendSmsInvitation(final String target, SimpleResponse response){
        // Sending SMS using built-in application
        try {
            Intent send = new Intent(Intent.ACTION_VIEW);
            send.putExtra("address", target);
            // The body is added only when the response carries invite_code; if it doesn't, or if
            // reading it throws JSONException, the composer still opens, just with no body.
            if (response.data != null && response.data.has("invite_code")) {
                try {
                    send.putExtra("sms_body",
                        getString(R.string.sms_invitation_message,
                                getString(R.string.ios_share_link),
                                getString(R.string.android_share_link),
                                response.data.getString("invite_code")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            send.setType("vnd.android-dir/mms-sms");
            // Any other exception from building or starting the intent is printed and the user is
            // shown nothing.
            startActivityForResult(send, smsRequestCode);
        } catch (ActivityNotFoundException noApp) {
            // Messaging application is either unavailable or disabled
            DialogHelper.showMessageWithButton(
                    getActivity(),
                    H2Application.getInstance().getString(R.string.send_sms_fail), R.string.close);
            noApp.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Send invitation via Invitation Code
     */
    protected void inviteByCode(String code){
        // Cleared before the offline check, so a failed or offline attempt leaves no clinic from
        // an earlier code behind.
        partnerId = -1;
        clinicName = "";
        inviteCode = "";

        // When offline, no request is made and the loading dialog is never shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showStatusDialog(H2Application.getInstance().getString(R.string.notice_network_offline));
            return;
        }

        // Show loading notice
        loadingDialog.showWithTimeout(false);

        InvitationResponseListener responseListener = new InvitationResponseListener(this);
        InvitationErrorListener errorListener = new InvitationErrorListener(this);

        // Both listeners get this fragment, not a dialog; they can reach the protected
        // loadingDialog through it because they share the package.
        H2Api.respondInviteWithListener(
                getActivity(),
                code.toString(),
                true,
                responseListener,
                errorListener);
    }

    final void showInputDialog(String title, int clinicId, String message) {
        // Stored before the dialog is built or reused, so submitInvitation sees this clinic even
        // when an old dialog is shown again.
        this.clinicName = title;
        this.partnerId = clinicId;

        // Only the first call, or the first call after dismissInputDialog, inflates the view;
        // later calls show the same dialog and inputField again.
        if (inputDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.custom_dialog, null);
            // Title
            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.txt_title);
            TextView dialogMessage = (TextView) dialogView.findViewById(R.id.txt_message);
            dialogTitle.setText(title);

            // Setting dialog button click event listener
            dialogView.findViewById(R.id.btn_cancel).setOnClickListener(
                    dialogClickListener);
            dialogView.findViewById(R.id.btn_done).setOnClickListener(
                    dialogClickListener);

            // Input
            inputField = (EditText) dialogView.findViewById(R.id.edt_input);
            inputField.setSingleLine(true);
            // A single-line field whose keyboard shows capitals.
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            dialogTitle.setVisibility(View.VISIBLE);

            // The message view is made visible only for a non-empty message; otherwise it keeps
            // the visibility set in its layout.
            if (message != null && !message.isEmpty()) {
                dialogMessage.setText(message);
                dialogMessage.setGravity(Gravity.LEFT);
                dialogMessage.setVisibility(View.VISIBLE);
            }
            inputField.setVisibility(View.VISIBLE);

            // Dialog
            builder.setView(dialogView);
            H2Utils.applyRegularFont(getActivity(), dialogView);
            inputDialog = builder.create();
        }
        inputDialog.show();
    }

    final void submitInvitation(String message) {
        // Offline input is reported through the subclass's status dialog and nothing is posted.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showStatusDialog(H2Application.getInstance().getString(R.string.notice_network_offline));
            return;
        }
        final SyncProgressDialog dialog = new SyncProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading));
        dialog.showWithTimeout(false);

        // Built from the current field values, so showInputDialog must have run first; if it
        // hasn't, the id passed is -1.
        Invitation invitation = new Invitation(
                inviteCode,
                partnerId,
                partnerId,
                inviteMessage
        );
        // The message argument is sent beside the invitation and is separate from inviteMessage;
        // the new progress dialog goes to the listener.
        PeerApiClient.getInstance().postConfirmInvitation(message,
                invitation,
                new ConfirmInvitationListener(this, dialog));
    }

    /**
     * Dismiss current message dialog
     */
    protected void dismissMessageDialog() {
        // A dialog that exists but is not showing is left in place and is not set to null.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    /**
     * Dismiss current input dialog
     */
    protected void dismissInputDialog() {
        // An input dialog that is hidden but not null is kept, so showInputDialog will show it
        // again rather than build a new one.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

    /**
     * Dialog presenters supplied by subclasses; this class uses showConfirmDialog for the
     * already-invited case and showStatusDialog for offline notices.
     */
    protected abstract void showOkDialog(String message);
    protected abstract void showConfirmDialog(String message);
    protected abstract void showInfoDialog(String message);
    protected abstract void showStatusDialog(String message);
    /**
     * Hook for a successful clinic join, left to subclasses.
     */
    protected abstract void onJoinSuccess();
}
