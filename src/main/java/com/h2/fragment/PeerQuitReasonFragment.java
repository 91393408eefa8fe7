/*
 * Runs a two-step exit survey: first a list of seven radio-button reasons, then a free-text
 * explanation. The bottom button advances from the first step and sends the feedback from the
 * second. reasonStep records which step is shown and also picks the analytics screen name used by
 * the show, close and tap events. reasonTexts, filled in onViewCreated, turns the selected
 * button's id into the option string that is posted as feedback.
 */
package com.h2.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.dalverex.h2.Analytics;
import com.h2.activity.H2ContainerActivity;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.Feedback;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class PeerQuitReasonFragment extends H2BaseFragment {

  @BindView(R.id.tv_bottom_btn) TextView mBottomButtonTextView;
  @BindView(R.id.et_edit_reason) EditText mEditText;
  @BindView(R.id.ib_back) ImageButton mToolbarBackButton;
  @BindView(R.id.tv_title) TextView mToolbarTitleView;
  @BindView(R.id.reason_list_layout) View mReasonListView;
  @BindView(R.id.quit_reason_group) RadioGroup mReasonRadioGroup;
  /**
   * True while the reason list is shown and false while the text field is shown; the survey starts
   * on the list.
   */
  private boolean reasonStep = true;
  /**
   * Null until a reason is tapped; used to un-bold the previous choice and to build the feedback
   * option.
   */
  private RadioButton selectedReasonButton;
  /**
   * Empty until onViewCreated runs, so a lookup before then returns null.
   */
  private Map<Integer, String> reasonTexts = new HashMap<>();

  public static PeerQuitReasonFragment newInstance() {
    return new PeerQuitReasonFragment();
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_peer_quit_reason;
  }

  @Override
  protected void onFragmentShown() {
    Analytics.logScreenLegacy(getContext(), reasonStep ? "Quit_Peer_Reason_1" : "Quit_Peer_Reason_2");
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // INVISIBLE keeps the button's layout space on step one; the bottom button makes it visible
    // when it advances.
    mToolbarBackButton.setVisibility(View.INVISIBLE);
    mToolbarTitleView.setText(R.string.peer_quit_reason);

    reasonTexts.put(R.id.reason_1, "not_what_i_expected");
    reasonTexts.put(R.id.reason_2, "not_get_much_value");
    reasonTexts.put(R.id.reason_3, "not_like_recommendations");
    reasonTexts.put(R.id.reason_4, "worried_about_privacy");
    reasonTexts.put(R.id.reason_5, "no_longer_need_it");
    reasonTexts.put(R.id.reason_6, "not_enjoy_interaction");
    reasonTexts.put(R.id.reason_7, "none_of_the_above");
  }

  @OnClick({ R.id.reason_1, R.id.reason_2, R.id.reason_3, R.id.reason_4, R.id.reason_5, R.id.reason_6, R.id.reason_7})
  public void onReasonRadioButtonClicked(RadioButton radioButton) {
    boolean checked = radioButton.isChecked();

    // Un-bolds the previous choice only when a different button was tapped, so tapping the same
    // one keeps it bold.
    if (selectedReasonButton != null && selectedReasonButton.getId() != radioButton.getId()) {
      selectedReasonButton.setTypeface(null, Typeface.NORMAL);
    }

    // Highlight the newly selected reason
    if (checked) {
      mBottomButtonTextView.setText(R.string.next);
      this.selectedReasonButton = radioButton;
      // checked is true inside this branch, so this always sets BOLD.
      radioButton.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);

      Map<Integer, String> map = new HashMap<>();
      // The analytics map holds one entry, under key 1, with the option string, for example
      // "no_longer_need_it" for reason_5.
      map.put(1, reasonTexts.get(radioButton.getId()));
      Analytics.sendTapEventWithParams("Quit_Peer_Reason_1", "reason", map);
    }
  }

  @OnClick(R.id.tv_close)
  void onCloseButtonClick(View view) {
    // The fragment is popped only when the activity is alive and is a container activity; the
    // close event is sent either way, named after the current step.
    if (this.isActivityAlive() && getActivity() instanceof H2ContainerActivity) {
      ((H2ContainerActivity) getActivity()).popFragment();
    }

    Analytics.sendCloseEvent(reasonStep ? "Quit_Peer_Reason_1" : "Quit_Peer_Reason_2");
  }

  @OnClick(R.id.ib_back) void onBackButtonClick(View view) {
    reasonStep = true;
    // This label is replaced by showReasonList below, which sets skip or next depending on whether
    // a reason was picked.
    mBottomButtonTextView.setText(R.string.complete);
    mToolbarBackButton.setVisibility(View.GONE);
    showReasonList(true);

    Analytics.sendBackEvent("Quit_Peer_Reason_2");
  }

  @OnClick(R.id.tv_bottom_btn) void onBottomButtonClick(View view) {
    if (reasonStep) {
      // Order matters: showReasonList sets skip or next, and the next line overwrites that with
      // complete for the second step.
      showReasonList(false);
      mBottomButtonTextView.setText(R.string.complete);
      mToolbarBackButton.setVisibility(View.VISIBLE);
      reasonStep = false;

      Analytics.sendTapEvent("Quit_Peer_Reason_1", "next");
    } else {
      // post feedback
      String feedbackOption = selectedReasonButton != null && reasonTexts.containsKey(selectedReasonButton.getId()) ? reasonTexts.get(selectedReasonButton.getId()): "";
      Feedback.Values feedbackValue = new Feedback.Values(feedbackOption, mEditText.getText().toString());
      Feedback feedback = new Feedback("peer_quit_reason", feedbackValue);
      // The request goes through the shared client, and its result goes to QuitFeedbackCallback,
      // which holds this fragment.
      PeerApiClient.getInstance().postFeedback(feedback, new QuitFeedbackCallback(this));

      Analytics.sendTapEvent("Quit_Peer_Reason_2", "send");
    }
  }

  @OnFocusChange(R.id.et_edit_reason) void onFocusChanged(boolean hasFocus) {
    // Only gaining focus is logged; losing focus does nothing.
    if (hasFocus) {
      Analytics.sendTapEvent("Quit_Peer_Reason_2", "explanation");
    }
  }

  private void showReasonList(boolean show) {
    // The list and the text field slide in opposite directions, so one enters as the other leaves.
    mReasonListView.setVisibility(show ? View.VISIBLE : View.GONE);
    mReasonListView.startAnimation(AnimationUtils.loadAnimation(
        mReasonListView.getContext(),
        show ? R.anim.slide_in_left : R.anim.slide_out_left)
    );

    mEditText.startAnimation(AnimationUtils.loadAnimation(
        mEditText.getContext(),
        show ? R.anim.slide_out_right: R.anim.slide_in_right)
    );
    mEditText.setVisibility(show ? View.GONE : View.VISIBLE);

    mBottomButtonTextView.setText(selectedReasonButton == null ? R.string.skip:R.string.next);
  }
}
