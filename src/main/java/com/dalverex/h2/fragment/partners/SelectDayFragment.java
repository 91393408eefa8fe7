/*
 * Lists the days array as a single-choice list, preselects the current count for the kind of day
 * being edited, and on a tap hands the updated setting back through DayItemClickListener. The
 * arguments must carry both "update_day_type" and "friend_ntification_setting". Without both, no
 * row is selected and setting stays null.
 */
package com.dalverex.h2.fragment.partners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.FriendNotificationSetting;
import com.evvezo.cn.android.h2syncapp.R;

public class SelectDayFragment extends BaseFragment {
  @BindView(R.id.list)
  ListView list;
  /**
   * Read from the arguments. DayItemClickListener writes the chosen position into it.
   */
  FriendNotificationSetting setting;
  /**
   * Set together with setting, so DayItemClickListener reads it only when setting is non-null.
   */
  String updateDayType;
  private ArrayAdapter<CharSequence> daysAdapter;
  private AdapterView.OnItemClickListener itemClickListener =
      new DayItemClickListener(this);

  @Override
  public void refreshActionBar() {
    super.refreshActionBar();
    CustomActionBar actionbar = getActionBar();
    actionbar.setMode(TitleStyle.TITLE);
    actionbar.showBackButton(true);
    actionbar.setTitle(getString(R.string.select_day));
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_select_day, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = getArguments();
    // Set list view to single-select mode
    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // Row positions match the entries of the same days array that NotificationSettingsFragment
    // indexes with the stored count, so a position and a count mean the same thing.
    daysAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.days, R.layout.select_day_layout);

    list.setAdapter(daysAdapter);

    list.setOnItemClickListener(itemClickListener);
    if (bundle != null
        && bundle.containsKey("update_day_type")
        && bundle.containsKey("friend_ntification_setting")) {
      setting = (FriendNotificationSetting) bundle.getSerializable("friend_ntification_setting");
      updateDayType = bundle.getString("update_day_type");
      // For example, a stored blood-pressure count of 1 checks the second row.
      int selctedPosition = updateDayType.equals("bg_not_update_days") ? setting.getNotUpdatedDays
          () : setting.getBpNotUpdatedDays();
      list.setItemChecked(selctedPosition, true);
    }
  }
}
