/*
 * Shows and edits a partner's notification settings. onCreateView reads the user from the
 * arguments and starts a fetch; LoadSuccessListener stores the result in friendSetting and calls
 * applySettings to fill the switches and day labels. Switch toggles go through
 * CheckedChangeListener, which edits friendSetting and calls saveSettings. Tapping a day label
 * opens SelectDayFragment with friendSetting under "friend_ntification_setting", and restoreState
 * accepts a setting under that same key. friendSetting is the one object that the fragment and all
 * its listeners share.
 */
package com.dalverex.h2.fragment.partners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.model.FriendNotificationSetting;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class NotificationSettingsFragment extends BaseFragment {
  private User user;
  @BindView(R.id.swBeyondTargetRange)
  Switch mSwBeyondTargetRange;
  @BindView(R.id.switch_bp_beyond_target)
  Switch mSwitchBpBeyondTargetRange;
  @BindView(R.id.swNotfiyWhenNewData)
  Switch mSwNotfiyWhenNewData;
  @BindView(R.id.txtNotUpdatedDays)
  TextView mTxtNotUpdatedDays;
  @BindView(R.id.text_bp_not_update_days)
  TextView mTextBpNotUpdateDays;

  /**
   * Starts as an empty setting so the listeners have an object to change. The loaded or restored
   * setting replaces it.
   */
  FriendNotificationSetting friendSetting = new FriendNotificationSetting();
  /**
   * One listener instance serves all three switches and tells them apart by view id.
   */
  private CompoundButton.OnCheckedChangeListener checkedListener =
      new CheckedChangeListener(this);

  @Override
  public void refreshActionBar() {
    super.refreshActionBar();
    CustomActionBar actionbar = getActionBar();
    actionbar.setMode(TitleStyle.TITLE);
    actionbar.showBackButton(true);
    actionbar.setTitle(getString(R.string.notification_settings));
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notification_settings, null);

    Bundle bundle = getArguments();
    // The arguments must hold a "user" entry, because loadSettings below reads user.id.
    user = (User) bundle.get("user");

    loadSettings();

    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void restoreState(Bundle savedInstanceState) {
    // Passing true makes applySettings send the restored values to the server as well as show
    // them.
    if (savedInstanceState != null && savedInstanceState.containsKey("friend_ntification_setting")) {
      friendSetting =
          (FriendNotificationSetting) savedInstanceState.getSerializable("friend_ntification_setting");
      applySettings(friendSetting, true);
    }
  }

  @Override
  public void onStart() {
    Analytics.logScreenLegacy(getActivity(), "Partner_Settings");
    super.onStart();
  }

  /**
   * Fills the views from setting, saves if asked, and only then attaches the switch listener. On
   * the first call the switches have no listener yet, so setting them here triggers no saves.
   */
  void applySettings(FriendNotificationSetting setting, boolean shouldSave) {
    if (setting == null) {
      return;
    }
    try {
      // The stored count is used directly as an index into the days array, so a count of 2 shows
      // the third entry. A count outside the array throws, and the catch below turns that into
      // leaving the screen.
      mTxtNotUpdatedDays.setText(
          getResources().getStringArray(R.array.days)[setting.getNotUpdatedDays()]);
      mSwBeyondTargetRange.setChecked(setting.isBgBeyondTargetRange());
      mSwNotfiyWhenNewData.setChecked(setting.isNewDataSyncedOn());
      mSwitchBpBeyondTargetRange.setChecked(setting.isBpBeyondTargetRange());
      mTextBpNotUpdateDays.setText(
          getResources().getStringArray(R.array.days)[setting.getBpNotUpdatedDays()]);
      if (shouldSave) {
        // Saves the field friendSetting rather than the argument. Both callers pass that same
        // object.
        saveSettings(friendSetting);
      }
      mSwBeyondTargetRange.setOnCheckedChangeListener(checkedListener);
      mSwNotfiyWhenNewData.setOnCheckedChangeListener(checkedListener);
      mSwitchBpBeyondTargetRange.setOnCheckedChangeListener(checkedListener);
    } catch (Exception e) {
      e.printStackTrace();
      goBack();
    }
  }

  void saveSettings(FriendNotificationSetting friendSetting) {
    // When offline, the notice is shown and the screen is left without sending. The change already
    // made to friendSetting is kept.
    if (!NetworkUtils.isOnline(getActivity())) {
      DialogHelper.showMessage(getActivity(), getString(R.string.notice_network_offline));
      goBack();
      return;
    }

    SyncProgressDialog dialog =
        SyncProgressDialog.showDialog(getActivity(), "", getString(R.string.updating));
    // On success the dialog is only closed. On failure the dialog is closed, the offline notice is
    // shown, and the screen is left.
    H2Api.updateFriendNotificationSetting(H2Application.getInstance(),
        user,
        friendSetting,
        new SaveSuccessListener(this, dialog),
        new SaveErrorListener(this, dialog));
  }

  private void loadSettings() {
    SyncProgressDialog dialog =
        SyncProgressDialog.showDialog(getActivity(), "", getString(R.string.loading));

    H2Api.fetchFriendNotificationSetting(H2Application.getInstance(),
        user.id,
        new LoadSuccessListener(this, dialog),
        new LoadErrorListener(this, dialog));
  }

  @SuppressWarnings("unused")
  @OnClick({R.id.txtNotUpdatedDays, R.id.text_bp_not_update_days})
  public void onClick(View v) {
    Bundle bundle = new Bundle();
    // Any view other than txtNotUpdatedDays is treated as the blood-pressure label.
    String dayType = v.getId() == R.id.txtNotUpdatedDays ? "bg_not_update_days" :
        "bp_not_update_days";
    bundle.putString("update_day_type", dayType);
    // SelectDayFragment needs both keys present before it preselects a row or returns a changed
    // setting.
    bundle.putSerializable("friend_ntification_setting", friendSetting);
    navigateTo(SelectDayFragment.class.getName(), bundle);
  }
}
