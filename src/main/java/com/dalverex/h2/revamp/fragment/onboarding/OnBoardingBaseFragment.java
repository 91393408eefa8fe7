/*
 * Holds the shared state and logic for the question screens of onboarding. loadFormState reads the
 * form, the current question and the user from a bundle, then asks the subclass to refresh its
 * content. Subclasses record answers into the user through saveAnswer and read them back with
 * getCurrentAnswer, both keyed by question id. navigateAfterAnswer asks OnboardingFormLoader for
 * the next routing id. It either opens the fragment for that question with the same three bundle
 * keys, or ends onboarding by uploading a changed picture, saving and sending the profile, and
 * finishing the activity. Analytics events for each answer or back press are keyed by the same
 * question ids.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.interactiveform.Answer;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.request.ImageSaveTask;
import com.dalverex.h2.revamp.activities.OnBoardingActivity;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.h2.AccountManager;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Abstract/Base Fragment for OnBoarding step fragments.
 **/

public abstract class OnBoardingBaseFragment extends CommonFragment {

    /**
     * Shown over the end button only when the question has no answers and cannot be skipped.
     */
    @BindView(R.id.cover_img_end_question)
    ImageView coverEndQuestionButtonView;

    @BindView(R.id.text_end_question)
    TextView endQuestionTextView;

    protected CustomActionBar customActionBar;

    protected FormObj formObj;
    protected Question question;
    protected User user;

    public abstract void refreshContent();

    /**
     * The bundle must hold form_obj, or the activity is finished. If next_question_id is absent,
     * question stays unset and refreshContent is not called. The user is replaced only when
     * user_profile is present, so an earlier user survives a bundle without it.
     */
    public void loadFormState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("form_obj")) {
            formObj = (FormObj) savedInstanceState.getSerializable("form_obj");
            if (savedInstanceState.containsKey("next_question_id")) {
                int nextQuestionId = savedInstanceState.getInt("next_question_id");
                question = formObj.getQuestions().get(nextQuestionId);

                if (savedInstanceState.containsKey("user_profile")) {
                    this.user = (User) savedInstanceState.getSerializable("user_profile");
                }

                refreshContent();
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle nextQuestionArgument = getArguments();
        loadFormState(nextQuestionArgument);
    }

    /**
     * Unlike the entry screen, the back button is visible here, and its clicks go to a listener
     * holding this fragment.
     */
    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(getActivity());
        customActionBar.setMode(TitleStyle.TITLE);
        customActionBar.showBackButton(true);
        customActionBar.setBackButtonClickListener(new OnBoardingNextClickListener(OnBoardingBaseFragment.this));
        customActionBar.setFakeSpace();
        customActionBar.hideLogo();
        getActivity().getActionBar().setCustomView(customActionBar);
    }

    /**
     * A question with no answers that cannot be skipped makes the method return at once, with no
     * navigation and no tracking. A routing id equal to the current id, or -1, ends onboarding.
     * For example, a routing id of 8 from question 7 opens question 8, and a routing id of 7 ends
     * the flow. trackAnswer runs after either branch.
     */
    public void navigateAfterAnswer(Question currentAnsweredQuestion) {
        if (currentAnsweredQuestion.getAnswers() == null || currentAnsweredQuestion.getAnswers().size()==0) {
            if (!currentAnsweredQuestion.canSkip()) {
                return;
            }
        }

        OnboardingFormLoader formManager = OnboardingFormLoader.getInstance(getActivity());
        int nextQuestionId = formManager.getNextRoutingId(currentAnsweredQuestion);
        if (currentAnsweredQuestion.getQuestionId() != nextQuestionId && nextQuestionId != -1) {
            Question nextQuestion = formObj.getQuestions().get(nextQuestionId);

            // The fragment is used only for its class name. navigateTo receives the name and the
            // bundle holding form, next id and user, the keys loadFormState reads.
            CommonFragment nextFragment = OnBoardingActivity.createFragmentForQuestion(nextQuestion);

            Bundle bundle = new Bundle();
            bundle.putSerializable("form_obj", formObj);
            bundle.putInt("next_question_id", nextQuestion.getQuestionId());
            bundle.putSerializable("user_profile",user);

            navigateTo(nextFragment.getClass().getName(), bundle);
        } else // End question here
        {
            // The old picture comes from the account manager's current user and the new one from
            // this fragment's user. A save job is queued when the old one is empty and the new one
            // is not, or when they differ.
            if(AccountManager.getInstance().getCurrentUser() != null){
                String oldKey = AccountManager.getInstance().getCurrentUser().getPicture();
                String newKey = user.getPicture();
                if(TextUtils.isEmpty(oldKey)){
                    if (!TextUtils.isEmpty(newKey))
                        H2Application.getInstance().getJobManager().addJobInBackground(new ImageSaveTask(newKey, UUID.randomUUID().toString(), true));
                }else if (!oldKey.equals(newKey))
                    H2Application.getInstance().getJobManager().addJobInBackground(new ImageSaveTask(newKey, UUID.randomUUID().toString(), true));
            }

            clearDiabetesInfo(user);

            // The flag is set and the current user saved before the profile request is sent; the
            // request goes out only when the network is available.
            user.setOnBoarded(true);
            AccountManager.getInstance().saveCurrentUser();
            if (NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext())) {
                H2Api.updateUserProfileWithOnboard(H2Application.getInstance(), user, true, new OnBoardingResponseListener(OnBoardingBaseFragment.this), new OnBoardingErrorListener(OnBoardingBaseFragment.this));
            }

            if (user.getHeightUnit() != null) {
                AppPreferences.setHeightUnitType(user.getHeightUnit());
            }


            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.slide_down);
        }

        trackAnswer();
    }

    /**
     * Shows the complete label only when routing returns the question's own id; any other id,
     * including -1, shows next. The cover is visible only for an unanswered question that cannot
     * be skipped.
     */
    public void updateEndButton() {
        OnboardingFormLoader formManager = OnboardingFormLoader.getInstance(getActivity());
        int nextQuestionId = formManager.getNextRoutingId(question);

        if (((nextQuestionId != -1) && (question.getQuestionId() == nextQuestionId))) {
            endQuestionTextView.setText(getString(R.string.complete));
        } else {
            endQuestionTextView.setText(getString(R.string.next));
        }

        if (question.getAnswers() == null || question.getAnswers().size()==0) {
            if (question.canSkip()) {
                coverEndQuestionButtonView.setVisibility(View.GONE);
            } else {
                coverEndQuestionButtonView.setVisibility(View.VISIBLE);
            }
        } else {
            coverEndQuestionButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * Ids 1 to 7 map to user fields. Height and weight of 0 count as unanswered and give null, and
     * any other id gives null.
     */
    public Object getCurrentAnswer(){
        switch(question.getQuestionId()){
            case 1: // gender
                return user.gender != null ? user.getGender() : null;

            case 2: // age
                return user.getAge() != null ? user.getAge() : null;

            case 3: // diabetes type
                return user.getDiabetesType() != null ? user.getDiabetesType() : null;

            case 4: // diabetes duration
                return user.getDiabetesDuration() != null ? user.getDiabetesDuration() : null;

            case 5: // diabetes medication
                return user.getDiabetesMedication() != null ? user.getDiabetesMedication() : null;

            case 6: // height
                return user.getHeight() != 0 ? user.getHeight() : null;

            case 7: // weight
                return user.getWeight() != 0 ? user.getWeight() : null;
        }

        return null;
    }

    /**
     * The caller must pass the type each id expects. Ids 1 and 3 to 5 take a String, 2 an Integer,
     * 6 a Double, and 7 a map with WEIGHT_VALUE as a Double and WEIGHT_UNIT as a String. A wrong
     * type throws ClassCastException, and a null age or height throws when unboxed. Other ids
     * change nothing.
     */
    public void saveAnswer(Object answer){
        switch(question.getQuestionId()){
            case 1: // gender
                String gender = (String) answer;
                user.setGender(gender);
                break;

            case 2: // age
                int age = (Integer) answer;
                user.setAge(age);
                break;

            case 3: // diabetes type
                String diabetesType = (String) answer;
                user.setDiabetesType(diabetesType);
                break;

            case 4: // diabetes duration
                String diabetesDuration = (String) answer;
                user.setDiabetesDuration(diabetesDuration);
                break;

            case 5: // diabetes medication
                String diabetesMedication = (String) answer;
                user.setDiabetesMedication(diabetesMedication);
                break;

            case 6: // height
                double heightValue = (Double) answer;
                user.setHeight(heightValue);
                // The height unit is taken from app preferences when the answer is saved, not
                // passed in with it.
                user.setHeightUnit(AppPreferences.getHeightUnitType());
                break;

            case 7: // weight
                Map<String, Object> weightParameter = (Map) answer;
                double weightValue = (Double) weightParameter.get("WEIGHT_VALUE");
                String weightUnit = (String) weightParameter.get("WEIGHT_UNIT");
                user.setWeight(weightValue);
                user.setWeightUnit(weightUnit);
                break;

            // Tapping the same reason twice removes it again, so the list holds each reason at
            // most once when changed only through this path.
            case 9: // reasons to use, toggled
                String reason2use = (String) answer;
                if(user.getReasonToUseList().contains(reason2use)) {
                    user.getReasonToUseList().remove(reason2use);
                }else{
                    user.getReasonToUseList().add(reason2use);
                }
                break;
        }
    }

    /**
     * Same rule as the entry screen: a null, "N/A" or "pre_diabetes" type clears duration and
     * medication, so these answers are not kept for those types.
     */
    protected void clearDiabetesInfo(User user) {
        if (user.getDiabetesType() != null) {
            if (user.getDiabetesType().equals("N/A") || user.getDiabetesType().equals("pre_diabetes")) {
                user.setDiabetesDuration(null);
                user.setDiabetesMedication(null);
            }
        } else {
            user.setDiabetesDuration(null);
            user.setDiabetesMedication(null);
        }
    }

    /**
     * Sends skip when the matching user field is null or 0, otherwise next with the value under
     * parameter key 1. Height and weight join value and unit with an underscore, so a height of
     * 170.0 is sent as "170.0_" followed by its unit. Id 8 logs done on the weight event, and id
     * 10 sends the first answer's value or skip. Other ids log nothing.
     */
    protected void trackAnswer() {
        int id = question.getQuestionId();
        Map<Integer, String> params = new HashMap<>();
        switch (id) {
            case 1:
                if (user.getGender() == null) {
                    trackEvent("Personalization_Gender", "skip", null);
                } else {
                    params.put(1, user.getGender());
                    trackEvent("Personalization_Gender", "next", params);
                }
                break;
            case 2:
                if (user.getAge() == null) {
                    trackEvent("Personalization_Age", "skip", null);
                } else {
                    params.put(1, String.valueOf(user.getAge()));
                    trackEvent("Personalization_Age", "next", params);
                }
                break;
            case 3:
                if (user.getDiabetesType() == null) {
                    trackEvent("Personalization_Type", "skip", null);
                } else {
                    params.put(1, user.getDiabetesType());
                    trackEvent("Personalization_Type", "next", params);
                }
                break;
            case 4:
                if (user.getDiabetesDuration() == null) {
                    trackEvent("Personalization_Duration", "skip", null);
                } else {
                    params.put(1, user.getDiabetesDuration());
                    trackEvent("Personalization_Duration", "next", params);
                }
                break;
            case 5:
                if (user.getDiabetesMedication() == null) {
                    trackEvent("Personalization_Medication", "skip", null);
                } else {
                    params.put(1, user.getDiabetesMedication());
                    trackEvent("Personalization_Medication", "next", params);
                }
                break;
            case 6:
                if (user.getHeight() == 0) {
                    trackEvent("Personalization_Height", "skip", null);
                } else {
                    params.put(1, String.valueOf(user.getHeight()) + "_" + user.getHeightUnit());
                    trackEvent("Personalization_Height", "next", params);
                }
                break;
            case 7:
                if (user.getWeight() == 0) {
                    trackEvent("Personalization_Weight", "skip", null);
                } else {
                    params.put(1, String.valueOf(user.getWeight()) + "_" + user.getWeightUnit());
                    trackEvent("Personalization_Weight", "next", params);
                }
                break;
            case 8:
                trackEvent("Personalization_Weight", "done", null);
                break;
            case 10:
                List<Answer> answers = question.getAnswers();
                if (answers != null && answers.size() != 0) {
                    params.put(1, answers.get(0).getValue());
                    trackEvent("Personalization_Goals", "next", params);
                }else{
                    trackEvent("Personalization_Goals", "skip", null);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Uses the same event names as trackAnswer, so id 8 shares the weight event; ids outside the
     * listed cases log nothing.
     */
    protected void trackBack() {
        int id = question.getQuestionId();
        switch (id) {
            case 1:
                trackEvent("Personalization_Gender", "back", null);
                break;
            case 2:
                trackEvent("Personalization_Age", "back", null);
                break;
            case 3:
                trackEvent("Personalization_Type", "back", null);
                break;
            case 4:
                trackEvent("Personalization_Duration", "back", null);
                break;
            case 5:
                trackEvent("Personalization_Medication", "back", null);
                break;
            case 6:
                trackEvent("Personalization_Height", "back", null);
                break;
            case 7:
                trackEvent("Personalization_Weight", "back", null);
                break;
            case 8:
                trackEvent("Personalization_Weight", "back", null);
                break;
            case 10:
                trackEvent("Personalization_Goals", "back", null);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses between the logging call with parameters and the one without, based on whether
     * params is null.
     */
    protected void trackEvent(String s, String action, Map<Integer, String> params) {
        if (params != null) {
            Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(), s, Analytics.userAction, Analytics.tap, action, null, params);
        } else {
            Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), s, Analytics.userAction, Analytics.tap, action, null);
        }
    }

}
