/*
 * Onboarding step asking the user's age with a number picker. refreshContent() loads any stored
 * answer into selectedAge, shows the resolved question title, sets the picker's range to 1 to 99
 * at that value and updates the end button. The picker's change listener keeps selectedAge
 * current. The age is saved both when the end button is tapped, before moving on, and when going
 * back, so leaving either way keeps the picked value.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.evvezo.cn.android.h2syncapp.R;

import net.simonvt.numberpicker.NumberPicker;

public class EditAgeFragment extends OnBoardingBaseFragment {

	@BindView(R.id.question_textview) TextView questionTextView;
	@BindView(R.id.age_picker) NumberPicker agePicker;
	@BindView(R.id.img_end_question) ImageView endQuestionButton;
 	@BindView(R.id.cover_img_end_question) ImageView coverEndQuestionButton;
	@BindView(R.id.text_end_question) TextView endQuestionTextView;
	
	private final int minAge = 1;
	private final int maxAge = 99;
	
	/**
	 * Default shown when no answer is stored yet. refreshContent() replaces it with a stored
	 * answer.
	 */
	int selectedAge = 40;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_onboarding_edit_age, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void refreshActionBar() {
		super.refreshActionBar();
		customActionBar.setCenterTitle(getString(R.string.onboarding_personalization));
	}

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Personalization_Age");
        super.onStart();
    }

    @Override
	public boolean goBackWithResult(Bundle extras) {
		// save the input answer
		this.saveAnswer(selectedAge);
		// Saving before delegating keeps the picked age when the user returns to the previous
		// step.
		return super.goBackWithResult(extras);
	}

	@Override
	public void refreshContent() {
		// get current answer if there is any
		if (getCurrentAnswer() != null) {
			// The stored answer must be an Integer; any other type throws ClassCastException here.
			this.selectedAge = (Integer) getCurrentAnswer();
		}
		// show question
		String questionTitle = OnboardingFormLoader.resolveLabel(question.getTitle());
		questionTextView.setText(questionTitle);
		// set up age picker
		this.setUpAgePicker();
		// update end button
		this.updateEndButton();
	}

	private void setUpAgePicker(){
		agePicker.setMinValue(minAge);
        agePicker.setMaxValue(maxAge);
        agePicker.setValue(selectedAge);
        // Keeps focus from reaching the picker's inner text field, so the age changes by scrolling
        // rather than typing.
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        agePicker.setOnScrollListener(new EditAgeNumberPickerListener(EditAgeFragment.this));
        agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The only place the picked value reaches selectedAge, which both save paths read.
                selectedAge = newVal;
            }
        });
	}

	@OnClick({R.id.img_end_question})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.img_end_question:
				// Saved before navigating so the next step sees the answer.
				this.saveAnswer(selectedAge);
				this.navigateAfterAnswer(question);
				break;
		}
	}
}
