/*
 * Shows one of three peer settings screens, chosen by the "setting_type" argument: a menu of
 * settings sections, privacy switches, or notification switches. onActivityCreated reads the
 * arguments, styles the toolbar and fills the RecyclerView with rows from buildItems. For the
 * privacy and notification screens, buildItems stores the settings object in currentSetting and
 * also sets it on peerInfo, so both fields refer to the same object. saveSettings compares
 * originalSetting with currentSetting and posts through PeerApiClient only when they differ.
 * onDetach hands peerInfo's settings back to the hosting activity as its result.
 */
package com.h2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.util.DialogHelper;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.PeerInfo;
import com.h2.view.NoOpItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

public class PeerSettingsFragment extends H2BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.button_back)
    ImageButton mBackButton;
    @BindView(R.id.textview_title)
    TextView mTitleTextView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_view_hint)
    TextView mHintTextView;
    /**
     * Rows built by buildItems for the current settingType; the adapter is created with this same
     * list.
     */
    ArrayList<PeerSettingsItem> items;
    private PeerSettingsAdapter settingsAdapter;
    /**
     * One of "peer_setting", "privacy_settings" or "notification_settings"; it drives the title,
     * the rows, the analytics page name, the hint and which request saveSettings sends.
     */
    String settingType;
    PeerInfo peerInfo;
    /**
     * Settings object compared against currentSetting in saveSettings; saveSettings posts nothing
     * while either one is null.
     */
    Object originalSetting;
    /**
     * For the privacy and notification screens this is the same object that peerInfo holds, so
     * changes made through it also show up in the result returned by onDetach.
     */
    Object currentSetting;
    SyncProgressDialog progressDialog;
    AlertDialog dialog;


    /**
     * Created together with the fragment and given to the adapter, so row clicks are handled by a
     * listener that holds this fragment.
     */
    private NoOpItemClickListener listener = new PeerSettingsItemClickListener(this);

    /**
     * PeerInfo goes into the Bundle as a Serializable, so the fragment reads it back from its
     * arguments rather than sharing the caller's reference field.
     */
    public static PeerSettingsFragment newInstance(String settingType, PeerInfo peerInfo) {
        Bundle args = new Bundle();
        args.putString("setting_type", settingType);
        args.putSerializable("peer_info", peerInfo);
        PeerSettingsFragment fragment = new PeerSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_peer_settings;
    }

    @Override
    protected void onFragmentShown() {
        Analytics.logScreen(getPageName(settingType));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle extras = getArguments();
        // Setup runs only when both keys are present; otherwise no views are styled, no adapter is
        // attached and settingType stays null.
        if (extras != null && extras.containsKey("setting_type") && extras.containsKey("peer_info")) {
            // A key stored with a null value still passes containsKey, so an empty PeerInfo is
            // used in its place and buildItems and onDetach always have an object to work with.
            if (extras.getSerializable("peer_info") == null) {
                peerInfo = new PeerInfo();
            } else {
                peerInfo = (PeerInfo) extras.getSerializable("peer_info");
            }

            settingType = extras.getString("setting_type");

            mToolbar.setBackgroundResource(R.color.h2_green);
            mBackButton.setVisibility(View.VISIBLE);
            mBackButton.setOnClickListener(new PeerSettingsBackListener(this));
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(getActivity().getString(getTitleRes(settingType)));
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            // buildItems needs peerInfo to be assigned already, because for the privacy and
            // notification screens it writes back into this.peerInfo.
            items = buildItems(settingType, peerInfo);
            settingsAdapter = new PeerSettingsAdapter(items, listener);

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(linearLayoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());

            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mRecyclerView.setAdapter(settingsAdapter);

            progressDialog = new SyncProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.refreshing_data));

            // The progress dialog is only created here and is shown later by saveSettings.
            updateHint();
        }
    }

    private void updateHint() {
        // Only the notification screen changes the hint; for the other types mHintTextView keeps
        // whatever visibility the layout gives it.
        switch (settingType) {
            case "notification_settings":
                mHintTextView.setVisibility(View.VISIBLE);
                mHintTextView.setText(R.string.peer_notify_setting_hint);
                break;
            case "peer_setting":
            case "privacy_settings":
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach() while getActivity() can still return the host. The host
        // then receives RESULT_OK with peerInfo's settings under "peer_settings".
        if (getActivity() != null && peerInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("peer_settings", peerInfo.getSettings());
            getActivity().setResult(Activity.RESULT_OK, intent);
        }

        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        Analytics.sendBackEvent(getPageName(settingType));
        return super.onBackPressed();
    }

    /**
     * An unrecognised settingType matches no case and returns an empty list, which leaves the
     * screen with no rows.
     */
    private ArrayList<PeerSettingsItem> buildItems(String settingType, PeerInfo peerInfo) {
        ArrayList<PeerSettingsItem> items = new ArrayList<>();

        switch (settingType) {
            case "peer_setting":
                // The menu rows carry only a label, while the privacy and notification rows also
                // carry the flag read from the settings object.
                items.add(new PeerSettingsItem(1, R.string.peer_settings_notification));
                items.add(new PeerSettingsItem(1, R.string.peer_settings_pref));
                items.add(new PeerSettingsItem(1, R.string.peer_settings_privacy));
                items.add(new PeerSettingsItem(1, R.string.peer_settings_quit_peer));
                break;
            case "privacy_settings":
                // When peerInfo has no privacy object, a new default one is created and attached
                // to peerInfo, so the rows and the later result use the same instance.
                currentSetting = peerInfo.getPrivacy() == null ? new PeerInfo.Privacy() : peerInfo.getPrivacy();
                PeerInfo.Privacy privacySettings = (PeerInfo.Privacy) currentSetting;
                this.peerInfo.setPrivacy(privacySettings);

                items.add(new PeerSettingsItem(0, privacySettings.isAddPartnerEnabled(), R.string.peer_privacy_setting_allow_add_partner));
                items.add(new PeerSettingsItem(0, privacySettings.isCommentEnabled(), R.string.peer_privacy_setting_allow_comment));
                items.add(new PeerSettingsItem(0, privacySettings.isShareLinkEnabled(), R.string.peer_privacy_setting_allow_enable_sharing_link));
                break;
            case "notification_settings":
                // Works the same way as the privacy case: a missing Notification is replaced with
                // a new one, and that object becomes both currentSetting and peerInfo's
                // notification.
                currentSetting = peerInfo.getNotification() == null ? new PeerInfo.Notification() : peerInfo.getNotification();
                PeerInfo.Notification notification = (PeerInfo.Notification) currentSetting;
                this.peerInfo.setNotification(notification);

                items.add(new PeerSettingsItem(0, notification.isNewRecommendations(), R.string.peer_notify_setting_new_recommend));
                items.add(new PeerSettingsItem(0, notification.isReceivedComment(), R.string.peer_notify_setting_received_comment));
                items.add(new PeerSettingsItem(0, notification.isReceivedReply(), R.string.peer_notify_setting_received_reply));
                items.add(new PeerSettingsItem(0, notification.isNewFollower(), R.string.peer_notify_setting_new_follower));
                items.add(new PeerSettingsItem(0, notification.isStatusUpdate(), R.string.peer_notify_setting_status_update));

                break;
        }

        return items;
    }


    private int getTitleRes(String settingType) {
        // The default is also the title for "peer_setting", so any unrecognised type shows the
        // general settings title.
        int titleRes = R.string.peer_settings;
        switch (settingType) {
            case "peer_setting":
                titleRes = R.string.peer_settings;
                break;
            case "privacy_settings":
                titleRes = R.string.peer_settings_privacy;
                break;
            case "notification_settings":
                titleRes = R.string.peer_settings_notification;
                break;
        }

        return titleRes;
    }

    final String getPageName(String settingType) {
        // Unrecognised types give an empty page name, and that empty name is still passed to
        // Analytics.
        String pageName = "";
        switch (settingType) {
            case "peer_setting":
                pageName = "Peer_Settings";
                break;
            case "privacy_settings":
                pageName = "Peer_Privacy";
                break;
            case "notification_settings":
                pageName = "Peer_Notifications";
                break;
        }
        return pageName;
    }

    final void saveSettings() {
        // Skip posting when both settings are of the same kind and unchanged
        if (originalSetting != null && currentSetting != null) {
            if (originalSetting instanceof PeerInfo.Privacy && currentSetting instanceof PeerInfo.Privacy) {
                if (((PeerInfo.Privacy) originalSetting).equals((PeerInfo.Privacy) currentSetting)) {
                    return;
                }
            } else if (originalSetting instanceof PeerInfo.Notification && currentSetting instanceof PeerInfo.Notification) {
                if (((PeerInfo.Notification) originalSetting).equals((PeerInfo.Notification) currentSetting)) {
                    return;
                }
            }
        } else {
            return;
        }

        // The dialog is shown before the switch, so it also appears for types that send no
        // request.
        progressDialog.showWithTimeout(false);

        // The request carries originalSetting, cast to the type that matches settingType, and the
        // callback receives the same object.
        switch (settingType) {
            case "privacy_settings":
                PeerInfo.Privacy privacy = (PeerInfo.Privacy) originalSetting;
                PeerApiClient.getInstance().postPrivacySettings(privacy, new PrivacyUpdateCallback(this, privacy));

                break;
            case "notification_settings":
                PeerInfo.Notification notification = (PeerInfo.Notification) originalSetting;
                PeerApiClient.getInstance().postNotificationSettings(notification, new NotificationUpdateCallback(this, notification));

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once the activity is gone. The first call builds the dialog through
     * DialogHelper and keeps it in the dialog field; later calls only call show() on the kept
     * instance.
     */
    final void showTermOfServiceAlert() {
        if (isActivityAlive()) {
            if (dialog == null) {
                dialog = DialogHelper.createCustomDialog(
                        getActivity(),
                        0,
                        getActivity().getString(R.string.term_of_service_alert_dialog_content),
                        R.string.term_of_service_alert_dialog_btn_negative,
                        new PeerSettingsFinishListener(this),
                        R.string.term_of_service_alert_dialog_btn_positive,
                        new PeerSettingsDismissListener(this),
                        false,
                        false,
                        false);
            } else {
                dialog.show();
            }
        }
    }
}
