/*
 * A full-screen dialog in which the user writes a question about a subscription. The subscription
 * travels in the arguments set by newInstance. onActivityCreated styles the window, takes the
 * target fragment as the feedback listener, and then either sets up the hint and the comment
 * watcher or dismisses when no subscription was given. When online, the complete tap submits the
 * text for the subscription's first service plan and logs analytics.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.model.payment.AvailableSubscription;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class CoachingQuestionDialogFragment extends DialogFragment {

	@BindView(R.id.fake_action_bar)
	RelativeLayout fakeActionBar;

	@BindView(R.id.edittext_comment)
	CustomEditText commentEditText;

	@BindView(R.id.textview_complete)
	TextView completeButton;

	/**
	 * Cast from getTargetFragment in onActivityCreated: a target of another type makes the cast
	 * throw, and setting no target leaves this null.
	 */
	FeedbackSubmitListener target;

	private AvailableSubscription subscription;

	private TextWatcher commentWatcher = new QuestionTextWatcher(this);

	// lets the comment watcher toggle the complete button
	static void updateCompleteButton(CoachingQuestionDialogFragment fragment, boolean isEnabled) {
		fragment.setCompleteEnabled(isEnabled);
	}

	public static CoachingQuestionDialogFragment newInstance(AvailableSubscription sub) {
		CoachingQuestionDialogFragment frag = new CoachingQuestionDialogFragment();
		Bundle args = new Bundle();
		// onActivityCreated reads the same key back; a fragment built without newInstance has no
		// arguments and dismisses itself.
		args.putSerializable("bundle.selected.subscription.key", sub);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Requested here because a window feature must be set before the dialog's content is
		// added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inflater.inflate(R.layout.fragment_coaching_question, container, false);
		ButterKnife.bind(this, v);

		//initial view
		RelativeLayout.LayoutParams abParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, H2Utils.getActionBarHeight((Context) getActivity()));
		// The fake action bar takes the activity's action bar height, so the full-screen dialog's
		// header matches it.
		fakeActionBar.setLayoutParams(abParams);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
		// Stretches the dialog to fill the screen; the null background removes the default dialog
		// frame.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getDialog().getWindow().setBackgroundDrawable(null);

		target = (FeedbackSubmitListener) getTargetFragment();

		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("bundle.selected.subscription.key")) {
			subscription = (AvailableSubscription) bundle.getSerializable("bundle.selected.subscription.key");
			String hint = H2Application.getInstance().getString(R.string.coaching_question_hint, subscription.getTitle());
			// The button starts disabled, so nothing can be submitted until
			// setCompleteEnabled(true) is called.
			setCompleteEnabled(false);
			commentEditText.setHint(hint);
			commentEditText.addTextChangedListener(commentWatcher);
		} else {
			// Without a subscription there is no plan to submit for, so the dialog closes.
			dismiss();
		}
	}

	@OnClick ({R.id.textview_cancel, R.id.textview_complete})
	public void OnClick(View view) {
		Activity activity = getActivity();
		if (activity != null) {
			switch (view.getId()) {
				case R.id.textview_cancel:
					dismiss();
					Analytics.logEventLegacy(activity, "H2_Course_Question", Analytics.userAction, Analytics.tap, Analytics.cancel, null);
					break;
				case R.id.textview_complete:
					if (!NetworkUtils.isNetworkAvailable(activity)) {
						// When offline, the dialog stays open with its text intact, and only a
						// message is shown.
						DialogHelper.showDialog(activity, 0, activity.getString(R.string.no_internet_connection), R.string.close, null);
					} else {
						QuestionErrorListener errorListener = new QuestionErrorListener(CoachingQuestionDialogFragment.this,activity);
						// The error listener is built first because the response listener also
						// receives it.
						QuestionResponseListener responseListener = new QuestionResponseListener(CoachingQuestionDialogFragment.this,errorListener);
						// Submits against the first service plan only, so the subscription must
						// have at least one plan.
						H2Api.submitQuestion(subscription.getServicePlanList().get(0).getId(), commentEditText.getText().toString(), responseListener, errorListener);

						Map<Integer, String> map = new HashMap<>();
						map.put(1, subscription.getTitle());
						Analytics.logEventWithParamsLegacy(activity, "H2_Course_Question", Analytics.userAction, Analytics.tap, "done", null, map);
					}
					break;
			}
		}
	}
	
	void setCompleteEnabled(boolean isEnabled){
		completeButton.setEnabled(isEnabled);
		if(isEnabled)
			completeButton.setAlpha(1f);
		else
			completeButton.setAlpha(0.2f);
	}
}
