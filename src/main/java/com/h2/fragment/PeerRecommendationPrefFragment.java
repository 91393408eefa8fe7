/*
 * Shows a checklist of peer recommendation preferences grouped under four headers: diabetes type,
 * age, diabetes duration and medication. items is the single list behind the adapter.
 * addPreferenceSections fills it from string arrays, loadSelections checks the entries that match
 * the saved RecommendationPref, and refreshList pushes the result to the RecyclerView. The
 * PeerInfo comes from the fragment arguments or, when that argument is null, from a server fetch.
 * buildRecommendationPref turns the checked items back into four lists for savePref to post, and
 * onDetach returns the peer settings to the hosting activity as its result.
 */
package com.h2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.DialogHelper;
import com.h2.AccountManager;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.PeerInfo;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.util.UserPreferences;
import com.h2.view.NoOpItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class PeerRecommendationPrefFragment extends H2BaseFragment {
  static final String TAG = PeerRecommendationPrefFragment.class.getSimpleName();

  @BindView(R.id.tv_pref_hint) TextView mPrefHintTextView;
  @BindView(R.id.button_back) ImageButton mBackButton;
  @BindView(R.id.progress_bar) ProgressBar mProgressBar;
  @BindView(R.id.textview_title) TextView mTitleTextView;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.view_blur) View mBlurView;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  /**
   * Set from the arguments in onActivityCreated; while it is null, loadSelections and onDetach do
   * nothing with it.
   */
  PeerInfo peerInfo;
  /**
   * Created by the first refreshList call; later calls only notify it.
   */
  PeerRecommendationPrefAdapter adapter;
  /**
   * Headers and selectable entries in display order; the adapter reads this same list, so changes
   * show on screen after refreshList.
   */
  ArrayList<PrefItem> items = new ArrayList<>();
  private NoOpItemClickListener itemListener = new PrefItemClickListener(this);
  /**
   * Created on the first error and reused by later ones.
   */
  AlertDialog retryDialog;

  public static PeerRecommendationPrefFragment newInstance(PeerInfo peerInfo) {
    Bundle bundle = new Bundle();
    // The value may be null; onActivityCreated then fetches the info from the server instead.
    bundle.putSerializable("peer_info", peerInfo);

    PeerRecommendationPrefFragment fragment = new PeerRecommendationPrefFragment();
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_peer_recommendation_pref;
  }

  @Override
  protected void onFragmentShown() {
    Analytics.logScreen("Recommendation_Preferences");
  }

  /**
   * The order of these four calls fixes the order of the sections on screen.
   */
  private void addPreferenceSections() {
    addSection("diabete_type",
              R.string.peer_recommend_pref_header_diabetes_type,
              R.array.peer_pref_diabetes_type_key_array,
              R.array.peer_pref_diabetes_type_value_array);
    addSection("age",
              R.string.peer_recommend_pref_header_age,
              R.array.peer_pref_age_key_array,
              R.array.peer_pref_age_value_array);
    addSection("duration",
            R.string.peer_recommend_pref_header_duration,
            R.array.peer_pref_duration_key_array,
            R.array.peer_pref_duration_value_array);
    addSection("medication",
            R.string.peer_recommend_pref_header_med,
            R.array.peer_pref_mediaction_key_array,
            R.array.peer_pref_mediaction_value_array);
  }

  private void addSection(String key, int titledResId, int keyResId, int valueResId) {
    // 0 marks a section title, 1 a selectable item
    items.add(new PrefItem(0, getString(titledResId)));

    // The description and value arrays are paired by index, and the value array must be at least
    // as long or the loop throws. For example, three descriptions give a header plus three
    // unchecked entries, four list items in total.
    String[] descArray = getResources().getStringArray(keyResId);
    String[] valueArray = getResources().getStringArray(valueResId);
    for (int i=0; i<descArray.length; i++) {
      items.add(new PrefItem(1,
              key, descArray[i], valueArray[i], false));
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mToolbar.setBackgroundResource(R.color.h2_green);
    mBackButton.setVisibility(View.VISIBLE);
    mBackButton.setOnClickListener(new BackKeyClickListener(this));
    mTitleTextView.setVisibility(View.VISIBLE);
    mTitleTextView.setText(getActivity()
                                   .getString(R.string.peer_settings_pref));
    mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    Bundle bundle = getArguments();

    // Without the peer_info key nothing is built: the list stays empty and no adapter is set.
    if (bundle != null && bundle.containsKey("peer_info")) {
      // Sections are added first so loadSelections has entries to check.
      addPreferenceSections();

      if (bundle.getSerializable("peer_info") != null) {
        this.peerInfo = (PeerInfo) bundle.getSerializable("peer_info");
        loadSelections();
      } else {
        // The progress bar and the blur cover the list while the info is fetched.
        mProgressBar.setVisibility(View.VISIBLE);
        mBlurView.setVisibility(View.VISIBLE);
        fetchPeerInfo();
      }

      // Runs in both branches, so once a fetch has started the list first appears with every entry
      // unchecked.
      refreshList();

      // The hint shows once per user: the flag is saved at once, and the hint is hidden after 3000
      // ms.
      if (!UserPreferences.isSettingPrefHintShown(AccountManager.getInstance().getCurrentUserId())) {
        mPrefHintTextView.setVisibility(View.VISIBLE);
        UserPreferences.setSettingPrefHintShown(AccountManager.getInstance().getCurrentUserId());
        mPrefHintTextView.postDelayed(new HidePrefHintRunnable(this), 3000);
      }
    }
  }

  @Override
  public boolean onBackPressed() {
    Analytics.sendBackEvent("Recommendation_Preferences");

    return super.onBackPressed();
  }

  final void loadSelections() {
    if (peerInfo != null && peerInfo.getRecommendationPref() != null) {
      PeerInfo.RecommendationPref pref = peerInfo.getRecommendationPref();

      LogUtils.logVerbose(TAG, "loaded: " + pref.logString());

      // Entries are only ever set to checked here, never cleared. Diabetes type and duration
      // entries compare the value of the enum converted from the description, while age and
      // medication entries compare the description itself against the saved list.
      for (PrefItem item : items) {
        if (item.matchesKey("diabete_type") &&
                isSelected(pref.getDiabetesTypeList(),
                        User.DiabetesType.fromValue(item.getDescription()).getValue())) {
          item.setChecked(true);
        } else if (item.matchesKey("age") &&
                isSelectedItem(pref.getAgeList(), item)) {
          item.setChecked(true);
        } else if (item.matchesKey("duration") &&
                isSelected(pref.getDurationList(),
                        User.DiabetesDuration.fromValue(item.getDescription()).getValue())) {
          item.setChecked(true);
        } else if (item.matchesKey("medication") &&
                isSelectedItem(pref.getMedicationList(),item)) {
          item.setChecked(true);
        }
      }
    }
  }

  final void refreshList() {
    // The first call also sets a linear layout manager; later calls only tell the existing adapter
    // that items changed.
    if (adapter == null) {
      adapter = new PeerRecommendationPrefAdapter(items, itemListener);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
      mRecyclerView.setLayoutManager(layoutManager);
      mRecyclerView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

    @Override
    public void onDetach() {
        // When both the activity and the peer info are present, the current settings go back under
        // peer_settings as a RESULT_OK result.
        if (getActivity() != null && peerInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("peer_settings", peerInfo.getSettings());
            getActivity().setResult(Activity.RESULT_OK, intent);
        }

        super.onDetach();
    }

  private boolean isSelected(List list, Object obj) {
    // An empty list means nothing is selected.
    return CollectionUtils.isNotEmpty(list) && list.contains(obj);
  }

  private boolean isSelectedItem(List list, PrefItem item) {
    return CollectionUtils.isNotEmpty(list) && list.contains(item.getDescription());
  }

  /**
   * Uses the same conversions as loadSelections, so entries saved here match again on the next
   * load. Unchecked entries are skipped, and a key other than the four listed adds nothing.
   */
  final PeerInfo.RecommendationPref buildRecommendationPref() {
    PeerInfo.RecommendationPref pref = new PeerInfo.RecommendationPref();

    ArrayList<String> diabetesTypeList = new ArrayList<>();
    ArrayList<String> ageList = new ArrayList<>();
    ArrayList<String> durationList = new ArrayList<>();
    ArrayList<String> medicationList = new ArrayList<>();

    for (PrefItem item: items) {
      if (item.checked) {
        switch (item.getKey()) {
          case "diabete_type":
            diabetesTypeList.add(User.DiabetesType.fromValue(item.getDescription()).getValue());
            break;
          case "age":
            ageList.add(item.getDescription());
            break;
          case "duration":
            durationList.add(User.DiabetesDuration.fromValue(item.getDescription()).getValue());
            break;
          case "medication":
            medicationList.add(item.getDescription());
            break;
        }
      }
    }

    pref.setDiabetesTypeList(diabetesTypeList);
    pref.setAgeList(ageList);
    pref.setDurationList(durationList);
    pref.setMedicationList(medicationList);

    return pref;
  }

  void savePref(PeerInfo.RecommendationPref recommendationPref) {
    // The request is posted only when showNoInternetDialog returns false;
    // RecommendationPrefSaveCallback receives the result together with the pref that was sent.
    boolean internetDisconnect = showNoInternetDialog(new FinishIfReadyClickListener(this),
        new DismissAndRefreshClickListener(this));
    if (!internetDisconnect) {
      PeerApiClient.getInstance()
              .postRecommendationSettings(recommendationPref,
                      new RecommendationPrefSaveCallback(this, recommendationPref));
    }
  }

  final void fetchPeerInfo() {
    PeerApiClient.getInstance().getMyPeerInfo(new PeerInfoLoadCallback(this));
  }

  final void showErrorDialog() {
    // No dialog is built or shown once the activity is gone.
    if (!isActivityAlive()) {
      return;
    }

    if (retryDialog == null) {
      retryDialog = DialogHelper.createCustomDialog(getActivity(), 0,
              getActivity().getString(R.string.alert_dialog_content_can_not_connect_to_server),
              R.string.alert_dialog_btn_positive_cancel, new DismissAndResetClickListener(this),
              R.string.alert_dialog_btn_positive_retry, new DismissAndRefreshClickListener(this),
              false, false, false);
    } else {
      // Later errors show again the dialog built for the first one.
      retryDialog.show();
    }
  }
}
