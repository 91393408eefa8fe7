/*
 * onCreateView reads the Report argument and fills the email box from the recent list. The send
 * control calls sendReport, which checks the address, fills in the report and posts it through
 * H2Api while a loading dialog shows. Success leads to onReportSent, which updates the recent
 * addresses and the quota before leaving. The report field is shared by these steps and changed in
 * place.
 */
package com.dalverex.h2.fragment.settings.report;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.EmailValidator;
import com.h2.model.api.Premium;
import com.h2.model.api.Report;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

/**
 * Sends the report chosen in ReportFragment (argument "com.h2.report.report") to an email address
 * through the server. Recent addresses are offered; a sent report counts against the send quota of
 * a premium that is not active, and the screen goes back.
 */
public class SendReportFragment extends CommonFragment {

    /**
     * Autocompletes from the recent addresses saved in AppPreferences, newest first.
     */
    private AutoCompleteTextView emailEditText;
    private EditText descriptionEditText;
    /**
     * Created on the first send and reused for later ones, so repeated taps do not stack new
     * dialogs.
     */
    private SyncProgressDialog loadingDialog;
    Report report;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_report, container, false);
        // getArguments must be non-null here, so the fragment has to be created with the report
        // argument.
        report = (Report) getArguments().getSerializable("com.h2.report.report");
        emailEditText = (AutoCompleteTextView) view.findViewById(R.id.edit_report_email);
        descriptionEditText = (EditText) view.findViewById(R.id.edit_report_description);
        ArrayList<String> recentEmails = AppPreferences.getRecentEmails();
        emailEditText.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, recentEmails));
        // The most recent address is filled in; with no history the box starts empty.
        if (!recentEmails.isEmpty()) {
            emailEditText.setText(recentEmails.get(0));
        }
        view.findViewById(R.id.txt_send_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
        return view;
    }

    @Override
    public void refreshActionBar() {
        // Needs an attached activity with an action bar; the custom bar shows the send
        // confirmation title and a back button that calls goBack.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar customActionBar = new CustomActionBar(getActivity());
        customActionBar.setMode(TitleStyle.TITLE);
        customActionBar.setTitle(getString(R.string.pdf_excel_send_confirmation_title));
        customActionBar.showBackButton(true);
        customActionBar.hideFakeSpace();
        customActionBar.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        getActivity().getActionBar().setCustomView(customActionBar);
    }

    final void sendReport() {
        final String email = emailEditText.getText().toString().trim();
        // An invalid address shows a dialog and stops before the report is changed or sent.
        if (!new EmailValidator().validate(email)) {
            DialogHelper.showDialog(getActivity(), 0, getString(R.string.signup_email_invalid), 0, null);
            return;
        }
        // These setters change the shared report object, so sending again after an error carries
        // the latest values.
        report.setEmail(email);
        report.setDescription(descriptionEditText.getText().toString());
        report.setIsPrint(false);
        if (loadingDialog == null) {
            loadingDialog = new SyncProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.showWithTimeout(false);
        H2Api.uploadReport(report, new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                // The preferences are updated even if the screen closed meanwhile; only the
                // navigation in onReportSent checks whether the activity is alive.
                loadingDialog.dismissDialog();
                onReportSent(email);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismissDialog();
                // A closed screen gets no error dialog, but the loading dialog is still dismissed
                // first.
                if (isActivityAlive()) {
                    DialogHelper.showDialog(getActivity(), 0, getString(R.string.fetch_partner_diary_error_msg), 0, null);
                }
            }
        });
    }

    final void onReportSent(String email) {
        ArrayList<String> recentEmails = AppPreferences.getRecentEmails();
        // Removing then inserting at 0 moves a repeated address to the front without a duplicate:
        // ["a", "b"] after sending "b" becomes ["b", "a"].
        recentEmails.remove(email);
        recentEmails.add(0, email);
        AppPreferences.saveRecentEmails(recentEmails);

        Premium premium = UserPreferences.getPremium();
        // Only a premium that exists and is inactive is charged; an active premium, or none at
        // all, keeps its count.
        if (premium != null && !premium.isActive()) {
            // Subtracts one from the stored remaining sends, so 3 becomes 2, and saves the result
            // back.
            premium.setReportSendRemaining(premium.getReportSendRemaining() - 1);
            UserPreferences.savePremium(premium);
        }
        if (isActivityAlive()) {
            goBack();
        }
    }
}
