/*
 * Loads a clinic partner's notification settings into two switches and saves changes back.
 * onActivityCreated reads the serialized partner from the arguments and fetches its settings
 * behind a progress dialog. The load and error listeners each get this fragment and that dialog,
 * and updateSwitches copies setting into the switches once it has been set. saveSetting stamps the
 * partner id onto a setting and sends the update behind a dialog of its own. showError gives both
 * its close button and its cancel path a listener built with this fragment.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.h2.model.api.ClinicNotificationSetting;
import com.h2.model.db.Partner;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Notification settings of a clinic partner
 */
public class ClinicNotificationSettingsFragment extends BaseFragment {
    /**
     * Partner information, for current clinic
     */
    private Partner partner;
    /**
     * Container model for all clinic settings
     */
    ClinicNotificationSetting setting;

    /**
     * Filled by the view binding when onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.switch_notification) Switch mNotificationSwitch;
    @BindView(R.id.switch_automatedAnalysis) Switch mAutomatedAnalyticsSwitch;

    CompoundButton.OnCheckedChangeListener switchChangeListener = new NotificationSwitchListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_clinic_notifaction_settings,
                container,
                false);

        // Must run before anything reads the switch fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();

        CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.showBackButton(true);
        actionBar.setTitle(getString(R.string.partner_setting));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a partner argument no fetch happens and partner stays null, and saveSetting
        // relies on it not being null.
        if (getArguments().containsKey("partner")) {
            partner = (Partner) getArguments().getSerializable("partner");

            loadPartnerSetting(partner);
        }
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "H2_Partner_Settings");

        super.onStart();
    }

    @Override
    public boolean goBack() {
        trackEvent("back");
        return super.goBack();
    }

    private void loadPartnerSetting(Partner partner) {
        final SyncProgressDialog dialog = new SyncProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading));
        // This dialog goes to both the load listener and the error listener.
        dialog.showWithTimeout(false);
        H2Api.fetchClinicNotificationSetting(H2Application.getInstance(), partner.getPartnerId(),
                new ClinicSettingsLoadListener(this, dialog),
                new ClinicSettingsErrorListener(this, dialog));
    }

    final void updateSwitches() {
        // Does nothing until a setting has arrived.
        if (setting != null){
            mNotificationSwitch.setChecked(setting.isNotificationEnabled());
            mAutomatedAnalyticsSwitch.setChecked(setting.isAutomatedAnalysisEnabled());
        }
    }

    final void saveSetting(ClinicNotificationSetting setting) {
        final SyncProgressDialog dialog = new SyncProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.updating));
        dialog.showWithTimeout(false);

        // Overwrites the setting's id with the partner id before sending, e.g. partner 42 gives a
        // setting with id 42.
        setting.setId(partner.getPartnerId());
        H2Api.updateClinicNotificationSetting(H2Application.getInstance(),
                setting,
                new ClinicSettingsStoreCallback(this, dialog),
                new ClinicSettingsFallbackErrorListener(this, dialog));
    }

    final void trackEvent(String target) {
        // Uses the application context, so no attached activity is needed.
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
                "H2_Partner_Settings",
                Analytics.userAction,
                Analytics.tap,
                target,
                null);
    }

    final void showError(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;    // Activity not available
        }
        AlertDialog dialog = DialogHelper.showDialog(
                getActivity(),
                0,
                message,
                R.string.close,
                new ReloadOnClickListener(this));

        // Touching outside can't close the dialog, and a back-key cancel goes to its own listener,
        // so closing always runs one of the two listeners.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new ReloadOnCancelListener(this));
    }
}
