/*
 * Reacts to taps and switch toggles on the peer settings list, branching on the fragment's setting
 * type string. On the main settings page it opens the notification, privacy or recommendation
 * page, or asks the user to confirm quitting. On the privacy and notification pages it deep-copies
 * the current settings object and applies the row's new switch state to the copy. It then logs an
 * analytics tap and calls saveSettings. A setting type outside these three does nothing.
 */
package com.h2.fragment;

import android.support.v7.app.AlertDialog;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.h2.activity.H2ContainerActivity;
import com.h2.model.api.PeerInfo;
import com.h2.util.LogUtils;
import com.h2.util.SerializationUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.NoOpItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

class PeerSettingsItemClickListener extends NoOpItemClickListener {
  final PeerSettingsFragment fragment;

  PeerSettingsItemClickListener(PeerSettingsFragment fragment) {
    this.fragment = fragment;
  }

  public void onItemClick(CommonViewHolder holder, int position) {
    // The switch state is read for every row, but only the privacy and notification branches use
    // it.
    PeerSettingsItem item = fragment.items.get(position);
    boolean checked = holder.isChecked(R.id.switch_left);
    H2ContainerActivity activity = null;

    switch (fragment.settingType) {
      case "peer_setting":
        // Navigation needs an H2ContainerActivity to push fragments; with any other host, the tap
        // is ignored.
        if (fragment.getActivity() instanceof H2ContainerActivity) {
          activity = (H2ContainerActivity) fragment.getActivity();
          // Checked after the cast, so a dead activity drops the tap without logging analytics.
          if (!fragment.isActivityAlive()) {
            break;
          }
          switch (item.getTitleRes()) {
            case R.string.peer_settings_notification:
              // Each sub-page is a new settings fragment given the current peerInfo and its own
              // setting type.
              activity.pushFragment(PeerSettingsFragment.newInstance("notification_settings", fragment.peerInfo));
              Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), "notifications");
              break;
            case R.string.peer_settings_privacy:
              activity.pushFragment(PeerSettingsFragment.newInstance("privacy_settings", fragment.peerInfo));
              Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), "privacy");
              break;
            case R.string.peer_settings_pref:
              activity.pushFragment(PeerRecommendationPrefFragment.newInstance(fragment.peerInfo));
              Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), "recommendation_preferences");
              break;
            case R.string.peer_settings_quit_peer:
              Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), "quit_peers");
              // The confirm dialog is built only when showNoInternetToast returns false; the
              // analytics tap above is sent either way.
              if (!fragment.showNoInternetToast()) {
                AlertDialog confirmDialog = DialogHelper.createConfirmDialog(activity, R.string.peer_quit_confirm_dialog_title, R.string.peer_quit_confirm_dialog_content, R.string.cancel,
                        new CancelQuitClickListener(this), R.string.peer_quit_confirm, new ConfirmQuitClickListener(this, activity));
                // The dialog is shown only if it was created and the activity is still alive at
                // that point.
                if (confirmDialog != null && fragment.isActivityAlive()) {
                  confirmDialog.show();
                }
              }



              break;
          }
        }
        break;
      case "privacy_settings":
        // Changes go to a deep copy, so the privacy object inside peerInfo is not modified here.
        PeerInfo.Privacy privacy = fragment.peerInfo.getPrivacy();
        if (privacy == null) {
          // A null privacy or a failed copy logs an error and ends the click before anything is
          // saved.
          LogUtils.logError("H2BaseFragment", "privacy is null");
          break;
        }
        PeerInfo.Privacy modifiedPrivacy = (PeerInfo.Privacy) SerializationUtils.deepCopy(privacy);
        if (modifiedPrivacy == null) {
          LogUtils.logError("H2BaseFragment", "modifiedPrivacy is null");
          break;
        }
        // originalSetting now holds this same copy, so the switch change made below is visible
        // through it as well.
        fragment.originalSetting = modifiedPrivacy;
        // The row keeps the switch state even when the title matches no case below; saveSettings
        // still runs then.
        item.setChecked(checked);
        switch (item.getTitleRes()) {
          case R.string.peer_privacy_setting_allow_add_partner:
            modifiedPrivacy.setAddPartnerEnabled(item.isChecked());
            // Event names pair enable or disable with the setting, chosen from the new switch
            // state.
            Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), item.checked ? "enable_add_partner" : "disable_add_partner");
            break;
          case R.string.peer_privacy_setting_allow_comment:
            modifiedPrivacy.setCommentEnabled(item.isChecked());
            Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), item.checked ? "enable_leave_message" : "disable_leave_message");
            break;
          case R.string.peer_privacy_setting_allow_enable_sharing_link:
            modifiedPrivacy.setShareLinkEnabled(item.isChecked());
            Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), item.checked ? "enable_share_link" : "disable_share_link");
            break;
        }
        fragment.saveSettings();
        break;
      case "notification_settings":
        // Follows the same steps as the privacy branch: copy, record in originalSetting, set the
        // row, apply one flag by title, log, then save.
        PeerInfo.Notification notification = fragment.peerInfo.getNotification();
        if (notification == null) {
          LogUtils.logError("H2BaseFragment", "notification is null");
          break;
        }
        PeerInfo.Notification modifiedNotification = (PeerInfo.Notification) SerializationUtils.deepCopy(notification);
        if (modifiedNotification == null) {
          LogUtils.logError("H2BaseFragment", "modifiedNotification is null");
          break;
        }
        fragment.originalSetting = modifiedNotification;
        item.setChecked(checked);
        switch (item.getTitleRes()) {
          case R.string.peer_notify_setting_new_follower:
            modifiedNotification.setNewFollower(item.isChecked());
            Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), item.checked ? "enable_new_followers" : "disable_new_followers");
            break;
          case R.string.peer_notify_setting_new_recommend:
            modifiedNotification.setNewRecommendations(item.isChecked());
            Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), item.checked ? "enable_new_recommendations" : "disable_new_recommendations");
            break;
          case R.string.peer_notify_setting_received_comment:
            modifiedNotification.setReceivedComment(item.isChecked());
            Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), item.checked ? "enable_new_messages" : "disable_new_messages");
            break;
          case R.string.peer_notify_setting_received_reply:
            modifiedNotification.setReceivedReply(item.isChecked());
            Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), item.checked ? "enable_new_replies" : "disable_new_replies");
            break;
          case R.string.peer_notify_setting_status_update:
            modifiedNotification.setStatusUpdate(item.isChecked());
            Analytics.sendTapEvent(fragment.getPageName(fragment.settingType), item.checked ? "enable_status_update" : "disable_status_update");
            break;
        }
        fragment.saveSettings();
        break;

    }
  }
}
