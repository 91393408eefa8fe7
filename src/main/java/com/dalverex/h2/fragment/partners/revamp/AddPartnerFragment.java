/*
 * Shows a screen for entering one invitation target, set up from the ADD_TYPE argument as phone,
 * code or, by default, e-mail. setupForType picks the label, hint and icon, and for e-mail or
 * phone it attaches a text watcher built with this fragment. updateSendButton turns the emailValid
 * or phoneValid flag into the state of the send button. confirmSend asks for confirmation for
 * e-mail and phone but submits codes at once, and submitInput then calls the base class's
 * sendInvitation or inviteByCode. onActivityResult fills the input from a picked contact and
 * treats a successful SMS activity as a sent invitation. Each dialog hook checks first that the
 * activity is present and not finishing.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.InvitationType;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.EmailValidator;
import com.dalverex.h2.util.PhoneValidator;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class AddPartnerFragment extends AddPartnerBaseFragment {

    private ImageView sendIcon;
    private TextView invitationLabel;
    private TextView buttonText;
    private Button sendButton;
    EditText invitationInput;

    /**
     * Read by updateSendButton; both start false.
     */
    boolean emailValid;
    boolean phoneValid;

    EmailValidator emailValidator = new EmailValidator();
    PhoneValidator phoneValidator = new PhoneValidator();


    AlertDialog confirmDialog;

    /**
     * Screen name for analytics; it is empty until setupForType runs in onActivityCreated, and the
     * framework calls that before onStart logs it.
     */
    String analyticsSource = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_partner, null);

        invitationInput = (EditText) v.findViewById(R.id.invitation_input);
        sendIcon = (ImageView) v.findViewById(R.id.send_icon);
        invitationLabel = (TextView) v.findViewById(R.id.invitation_label);
        buttonText = (TextView) v.findViewById(R.id.btn_text);

        sendButton = (Button) v.findViewById(R.id.button_send);
        sendButton.setOnClickListener(new SendInvitationClickListener(this));
        // Disabled at first; only the CODE setup enables it straight away.
        sendButton.setEnabled(false);

        return v;
    }

    final void confirmSend() {
        // Any type other than EMAIL or PHONE, including null, skips the confirmation.
        if (inviteType == null || (inviteType != InvitationType.EMAIL && inviteType != InvitationType.PHONE)) {
            // send directly if code invitation
            submitInput();
            return;
        }

        String message = getString(R.string.confirm_send_invitation);

        // The cancel and yes buttons each get a listener built with this fragment.
        DialogHelper.showCustomDialog(
                getActivity(),
                R.string.invitation_dialog_title,
                message,
                R.string.cancel,
                new SendCancelClickListener(this),
                R.string.yes,
                new SendConfirmClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must not be null here; without ADD_TYPE, inviteType stays null and
        // setupForType goes down its e-mail branch.
        if (getArguments().containsKey("ADD_TYPE")) {
            inviteType = (InvitationType) getArguments().get("ADD_TYPE");
        }

        setupForType(inviteType);
    }

    /**
     * Any type that is neither PHONE nor CODE, null included, gets the e-mail setup. CODE attaches
     * no watcher; it upper-cases the typed text with an AllCaps filter and enables send at once,
     * since codes are not checked here.
     */
    private void setupForType(InvitationType type) {
        if (type == InvitationType.PHONE) {
            invitationLabel.setText(getString(R.string.invitation_title_sms));
            invitationInput.setHint(getString(R.string.type_sms_tip));
            sendIcon.setImageResource(R.drawable.xh_add_sms_fit_);

            invitationInput.addTextChangedListener(phoneWatcher);

            analyticsSource = "Invite_with_SMS";
        } else if (type == InvitationType.CODE){
            invitationLabel.setText(R.string.invitation_title_code);
            invitationInput.setHint(getString(R.string.type_code));

            // setFilters replaces any filters the field already had.
            invitationInput.setFilters(new InputFilter[] { new InputFilter.AllCaps()});
            sendIcon.setImageResource(R.drawable.camera_done);

            buttonText.setText(getString(R.string.invitation_btn_text_invitation_code));
            sendButton.setEnabled(true);

            analyticsSource = "Invitation_Code";
        } else {
            invitationInput.addTextChangedListener(emailWatcher);
            analyticsSource = "Invite_with_Email";
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Logged before super.onStart; analyticsSource was set during onActivityCreated.
        Analytics.logScreenLegacy(getActivity(), analyticsSource);
        super.onStart();
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        // Hides the tab bar while this screen is shown; goBack shows it again.
        getAdapter().getActivity().setTabBarVisible(false);

        final CustomActionBar actionBar = ((MainActivity) getActivity()).getCustomActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.hideFakeSpace();
        actionBar.setTitle(getString(R.string.add_friend));
        actionBar.showBackButton(true);
        // Only PHONE gets the contact-book button on the right; every other type hides it.
        if (inviteType == InvitationType.PHONE) {
            actionBar.setRightButton(true, R.drawable.ic_contact_book, new DirectoryClickListener(this));
        } else {
            actionBar.setRightButtonVisible(false, null);
        }
    }

    /**
     * Uses DialogHelper directly for the offline notice; any type other than CODE sends the raw
     * input text through sendInvitation.
     */
    final void submitInput() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogHelper.showMessage(getActivity(), getString(R.string.notice_network_offline));
            return;
        }

        if (inviteType != InvitationType.CODE) {
            sendInvitation(inviteType, invitationInput.getText().toString());
        } else {
            inviteByCode(invitationInput.getText().toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled contact pick or SMS does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == contactRequestCode) {
                Uri contactData = data.getData();
                ContentResolver cr = getActivity().getContentResolver();
                // Loops over the rows of the picked contact; for each row with HAS_PHONE_NUMBER
                // above 0 it looks up that contact's phone rows by id and takes only the first.
                Cursor cur = getActivity().managedQuery(contactData, null, null, null, null);
                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{id}, null);
                        if (pCur.moveToNext()) {
                            String phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Removes separators such as spaces, brackets and dashes, e.g. "+1
                            // (555) 123-4567" becomes "+15551234567".
                            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                            // Setting the text fires any text watcher attached to the field, such
                            // as the phone watcher.
                            invitationInput.setText(phoneNumber);
                        }
                        // The phone cursor is closed here; the managed contact cursor is left to
                        // the activity.
                        pCur.close();
                    }
                }
                // Logged after every successful pick, even when no number was found.
                Analytics.logEventLegacy(getActivity(), getTitle(),
                        Analytics.userAction, Analytics.pick, "contact", null);
            } else if (requestCode == smsRequestCode) {
                // If SMS sent
                onInvitationSent();
            }
        }
    }

    @Override
    public boolean goBack() {
        // Shows again the tab bar that refreshActionBar hid, then logs the back tap.
        getAdapter().getActivity().setTabBarVisible(true);
        Analytics.logEventLegacy(getActivity(), analyticsSource, Analytics.userAction, Analytics.tap, "back", null);
        return super.goBack();
    }

    final void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The chosen contact comes back in onActivityResult under contactRequestCode.
        startActivityForResult(intent, contactRequestCode);
    }

    private TextWatcher emailWatcher = new FirstFieldWatcher(this);
    private TextWatcher phoneWatcher = new SecondFieldWatcher(this);

    /**
     * Send stays enabled for CODE or a null type; for EMAIL and PHONE it follows the matching
     * flag.
     */
    final void updateSendButton() {
        boolean enableBtn = true;
        if (inviteType == InvitationType.EMAIL) {
            enableBtn = emailValid;
        } else if (inviteType == InvitationType.PHONE) {
            enableBtn = phoneValid;
        }

        sendButton.setEnabled(enableBtn);
    }

    @Override
    protected void showOkDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;    // Activity not available
        }
        // The OK button has a listener built with this fragment.
        DialogHelper.showDialog(
                getActivity(),
                0,
                message,
                android.R.string.ok,
                new RefreshClickListener(this));
    }

    @Override
    protected void showConfirmDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;    // Activity not available
        }
        DialogHelper.showCustomDialogWithInput(
                getActivity(),
                0,
                message,
                R.string.cancel,
                new NoOpClickListener(this),
                R.string.yes,
                new ReloadClickListener(this),
                true);

    }

    @Override
    protected void showInfoDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;    // Activity not available
        }
        // Shown with no click listener.
        DialogHelper.showDialog(
                getActivity(),
                0,
                message,
                android.R.string.ok,
                null
        );
    }

    @Override
    protected void showStatusDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;    // Activity not available
        }
        DialogHelper.showDialog(
                getActivity(),
                0,
                message,
                R.string.dialog_status_close,
                null
        );
    }

    @Override
    protected void onJoinSuccess() {
        // clinicName is the title stored by showInputDialog.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogHelper.showMessage(
                    getActivity(),
                    String.format(getString(R.string.join_clinic_succesful), clinicName));
        }

        // Runs even when the activity is gone, so the tab bar reset and the back event still
        // happen.
        goBack();
    }
}
