/*
 * Shows one free-text step of an interactive form: the question title, an edit box prefilled from
 * any stored answer, and an end button that moves on or completes the form. onFormLoaded loads the
 * question and prefills the box, and onActivityCreated attaches a text watcher built around this
 * fragment. updateAnswerState turns the box's text into at most one answer and refreshes the end
 * label and the cover over the end button. goToNextQuestion either opens the next question's
 * fragment with the route list or posts the answers JSON and closes the activity. goBack removes
 * this question from the route list.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.interactiveform.Answer;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.request.JsonPostTask;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.InteractiveFormManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.FormCache;
import com.h2.fragment.InteractiveFromFragment;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextTypeFragment extends InteractiveFromFragment {

    private CustomActionBar customActionBar;

    @BindView(R.id.question_textview)
    TextView questionText;

    @BindView(R.id.answer_edittext)
    EditText answerEdittext;

    @BindView(R.id.img_end_question)
    ImageView endQuestionBT;

    @BindView(R.id.text_end_question)
    TextView endQuestionText;

    @BindView(R.id.cover_img_end_question)
    ImageView coverEndQuestionBTView;

    /**
     * Question this step displays, set in onFormLoaded from next_question_id and left null when
     * that argument is absent.
     */
    Question currentQuestion;

    private String questionType = "";

    /**
     * Ids of visited questions in order; replaced by the list from question_route_list and passed
     * on to the next fragment and into the answers JSON.
     */
    private ArrayList<Integer> routeList = new ArrayList<Integer>();

    AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_type, container,
                false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void refreshActionBar() {
        this.getActivity().getActionBar()
                .setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(this.getActivity());
        customActionBar.setMode(TitleStyle.TITLE);
        if (form != null) {
            customActionBar.setCenterTitle(form.getTitle());
        }
        customActionBar.showBackButton(true);
        customActionBar.setFakeSpace();
        customActionBar.hideLogo();
        customActionBar.setRightText(getString(R.string.cancel));

        // The back button is hidden on the first question; on later ones it is shown with a
        // listener built around this fragment.
        if (firstQuestion) {
            customActionBar.showBackButton(false);
        } else {
            customActionBar.showBackButton(true);
            customActionBar.setBackButtonClickListener(new TextTypeRefreshClickListener(this));
        }

        customActionBar.setRightTextVisible(true, new TextTypeCancelClickListener(this));
        this.getActivity().getActionBar().setCustomView(customActionBar);
    }

    private ThrottledClickListener endQuestionClickListener = new TextTypeSubmitHandler(this);


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both listeners need bound views, which onCreateView set up earlier.
        endQuestionBT.setOnClickListener(endQuestionClickListener);
        answerEdittext.addTextChangedListener(new TextTypeAnswerWatcher(this));

    }

    @Override
    public boolean goBack() {
        if (currentQuestion != null) {
            // Boxing makes remove(Object) drop the id value rather than a position; e.g. id 0 in
            // [2, 0] leaves [2].
            Integer id = new Integer(currentQuestion.getQuestionId());
            if (routeList.contains(id)) {
                routeList.remove(id);
            }
        }
        return super.goBack();
    }

    @Override
    protected void onFormLoaded(Bundle arguments) {
        if (arguments.containsKey("next_question_id")) {
            int questionId = arguments.getInt("next_question_id");
            currentQuestion = form.getQuestions().get(questionId);

            questionType = currentQuestion.getType();
            questionText.setText(currentQuestion.getTitle());

            answerEdittext.setHint(getString(R.string.tap_to_answer_question));
            // Only the first stored answer's value is put back into the box.
            if (currentQuestion.getAnswers() != null
                    && currentQuestion.getAnswers().size() != 0) {
                Answer answer = currentQuestion.getAnswers().get(0);
                answerEdittext.setText(answer.getValue());
            }
            // Run on load so the label and cover match any prefilled text before the user types.
            updateAnswerState();
        }

        if (arguments.containsKey("question_route_list")) {
            // The incoming list replaces the default, and the current id is appended only when
            // missing, so it appears once.
            routeList = (ArrayList<Integer>) arguments.get("question_route_list");
            if (currentQuestion != null && !routeList.contains(currentQuestion.getQuestionId())) {
                routeList.add(currentQuestion.getQuestionId());
            }
        }
    }

    /**
     * Returns the box's text as typed, untrimmed; updateAnswerState trims it itself before testing
     * for emptiness.
     */
    final String getAnswerText() {
        String answerText = "";
        if (answerEdittext.getText().toString().trim() != null) {
            answerText = String.valueOf(answerEdittext.getText());
        }
        return answerText;
    }

    void goToNextQuestion(Question currentQuestion) {
        // The step moves on only with an answer or for a skippable question; otherwise the tap
        // does nothing.
        if ((currentQuestion.getAnswers() != null && currentQuestion.getAnswers()
                .size() != 0) || currentQuestion.canSkip()) {
            InteractiveFormManager manager = InteractiveFormManager
                    .getInstance(this.getActivity());
            // The form completes when routing returns this question's own id or -1; e.g. question
            // 2 routed to 2 ends the form, while 3 opens question 3.
            int nextQuestionIndex = manager.getNextQuestionId(currentQuestion);
            // next question is end or reach to last question
            if (currentQuestion.getQuestionId() == nextQuestionIndex
                    || nextQuestionIndex == -1) {
                String formJsonResult = InteractiveFormManager.getInstance(
                        getActivity()).toAnswersJson(form, routeList);
                H2Application.getInstance().getJobManager().addJobInBackground(new JsonPostTask(formJsonResult));
                // Here the cached form is removed before the activity finishes.
                FormCache.getInstance().removeCachedForm(this.formId);
                this.getActivity().finish();
                this.getActivity().overridePendingTransition(0, R.anim.slide_down);
                trackEvent("complete_form");

                Bundle fbBundle = new Bundle();
                fbBundle.putString("form_name", formName);
                FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("completes_interactive_form", fbBundle);

            } else {
                Question nextQuestion = form.getQuestions().get(
                        nextQuestionIndex);
                // Only the class name of this instance is used; navigateTo receives it with the
                // form id, next question id and route list.
                CommonFragment fragment = InteractiveFormActivity
                        .createFragmentForType(nextQuestion.getType());
                Bundle bundle = new Bundle();
                bundle.putLong("id", this.formId);
                int nextIndex = nextQuestion.getQuestionId();
                bundle.putInt("next_question_id", nextIndex);
                bundle.putSerializable("question_route_list", routeList);
                navigateTo(fragment.getClass().getName(), bundle);
            }
        }
    }

    final void updateAnswerState() {
        List<Answer> answers = new ArrayList<Answer>();
        Answer answer;

        // Whitespace-only text gives no answer, e.g. "   " leaves the list empty, while "  yes "
        // is stored untrimmed.
        String answerText = getAnswerText();
        if (!answerText.trim().isEmpty()) {
            answer = new Answer();
            answer.setValue(answerText);
            answers.add(answer);
        }
        // Answers are set before routing is asked, so getNextQuestionId is given the question with
        // the current text.
        currentQuestion.setAnswers(answers);

        // check end of question
        InteractiveFormManager manager = InteractiveFormManager.getInstance(this.getActivity());
        int nextQuestionIndex = manager.getNextQuestionId(currentQuestion);
        // Complete shows when routing returns this question's own id or -1. Any other id shows
        // Next.
        if (nextQuestionIndex != -1
                && currentQuestion.getQuestionId() != nextQuestionIndex) {
            endQuestionText.setText(getString(R.string.next));
        } else {
            endQuestionText.setText(getString(R.string.complete));
        }

        // The cover is gone for non-blank text or a skippable question, and visible only when a
        // required question is blank.
        if (!answerText.trim().isEmpty() || currentQuestion.canSkip()) {
            coverEndQuestionBTView.setVisibility(View.GONE);
        } else {
            coverEndQuestionBTView.setVisibility(View.VISIBLE);
        }
    }

    final void trackEvent(String eventName) {
        // The form name goes into custom dimension 1 of an Interactive_Form event with the given
        // event name.
        Map<Integer, String> dimens = new HashMap<Integer, String>();
        // Custom dimension 1: interactive form
        dimens.put(1, this.formName);

        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(),
                "Interactive_Form", Analytics.userAction, Analytics.tap, eventName, null, dimens);
    }

}
