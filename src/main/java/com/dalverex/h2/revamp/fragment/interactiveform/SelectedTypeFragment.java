/*
 * Shows one choice-type step of an interactive form: the question title and its options in a list,
 * with an end button that moves on or completes the form. onFormLoaded copies the question's
 * options into a list, binds them to a MultipleChoiceAdapter and derives answers from the current
 * selection. It then adds this question to the route list passed in. updateAnswersAndButtons turns
 * selected options into answers and refreshes the end label and the cover over the end button.
 * goToNextQuestion either opens the next question's fragment with the route list or posts the
 * answers JSON and closes the activity.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.interactiveform.Answer;
import com.dalverex.h2.model.interactiveform.Option;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.request.JsonPostTask;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.dalverex.h2.revamp.adapter.choice.MultipleChoiceAdapter;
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

public class SelectedTypeFragment extends InteractiveFromFragment {

  private CustomActionBar customActionBar;

  @BindView(R.id.question_tv)
  TextView questionText;

  @BindView(R.id.options_listview)
  ExpandableListView optionsListview;

  /**
   * Options shown in the list, filled from the question in onFormLoaded; updateAnswersAndButtons
   * reads their selected flags from here.
   */
  List<Option> options = new ArrayList<Option>();

  MultipleChoiceAdapter optionsAdapter;

  Question currentQuestion;

  @BindView(R.id.img_end_question)
  ImageView endQuestionBT;

  @BindView(R.id.cover_img_end_question)
  ImageView coverEndQuestionBTView;

  @BindView(R.id.text_end_question)
  TextView endQuestionText;

  String questionType = "";

  /**
   * Ids of visited questions in order; replaced by the list from question_route_list and passed on
   * to the next fragment and into the answers JSON.
   */
  private ArrayList<Integer> routeList = new ArrayList<Integer>();


  AlertDialog dialog;

  /**
   * Built at construction around this fragment and attached to the option list in onFormLoaded.
   */
  private AdapterView.OnItemClickListener optionClickListener = new SelectedTypeItemClickListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_selected_type, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  private ThrottledClickListener endQuestionClickListener = new SelectedTypeSubmitHandler(this);

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The views are already bound here, since onCreateView runs before onActivityCreated.
    endQuestionBT.setOnClickListener(endQuestionClickListener);

  }

  @Override
  public void refreshActionBar() {
    this.getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    customActionBar = new CustomActionBar(this.getActivity());
    customActionBar.setMode(TitleStyle.TITLE);
    if (form != null) {
      customActionBar.setCenterTitle(form.getTitle());
    }
    customActionBar.setFakeSpace();
    customActionBar.hideLogo();
    customActionBar.setRightText(getString(R.string.cancel));

    // The back button is hidden on the first question; on later ones it is shown with a listener
    // built around this fragment.
    if (firstQuestion) {
      customActionBar.showBackButton(false);
    } else {
      customActionBar.showBackButton(true);
      customActionBar.setBackButtonClickListener(new SelectedTypeRefreshClickListener(this));
    }

    customActionBar.setRightTextVisible(true, new SelectedTypeCancelClickListener(this));
    this.getActivity().getActionBar().setCustomView(customActionBar);
  }

  @Override
  public boolean goBack() {
    if (currentQuestion != null) {
      // Boxing makes remove(Object) drop the id value rather than a position; e.g. id 0 in [2, 0]
      // leaves [2].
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

      // A question with no options still gets an adapter, over an empty list.
      if (currentQuestion.getOptions() != null) {
        for (Option option : currentQuestion.getOptions()) {
          options.add(option);
        }

      }
      optionsAdapter = new MultipleChoiceAdapter(getActivity(), options,
              questionType);
      optionsListview.setExpanded(true);
      optionsListview.setAdapter(optionsAdapter);
      optionsListview.setOnItemClickListener(optionClickListener);
      optionsAdapter.notifyDataSetChanged();

      // Run once on load, so options already marked selected produce answers and the right label
      // before any tap.
      updateAnswersAndButtons();
    }

    if (arguments.containsKey("question_route_list")) {
      // The incoming list replaces the default, and the current id is appended only when it is
      // missing, so it appears once.
      routeList = (ArrayList<Integer>) arguments.get("question_route_list");
      if (currentQuestion != null && !routeList.contains(currentQuestion.getQuestionId())) {
        routeList.add(currentQuestion.getQuestionId());
      }
    }
  }

  void goToNextQuestion(Question currentQuestion) {
    // The step moves on only with at least one answer or a default route; e.g. no selection and a
    // default routing id of -1 makes the tap do nothing.
    if ((currentQuestion.getAnswers() != null && currentQuestion.getAnswers().size() != 0)
            || currentQuestion.getDefaultRoutingId() != -1) {
      InteractiveFormManager manager = InteractiveFormManager.getInstance(this.getActivity());
      // The form completes when routing returns this question's own id or -1; any other id opens
      // that question.
      int nextQuestionIndex = manager.getNextQuestionId(currentQuestion);
      //next question is end or reach to last question
      if (currentQuestion.getQuestionId() == nextQuestionIndex
              || nextQuestionIndex == -1) {
        String formJsonResult = InteractiveFormManager.getInstance(getActivity()).toAnswersJson(form, routeList);
        H2Application.getInstance().getJobManager().addJobInBackground(new JsonPostTask(formJsonResult));
        this.getActivity().finish();
        this.getActivity().overridePendingTransition(0, R.anim.slide_down);
        FormCache.getInstance().removeCachedForm(this.formId);
        trackEvent("complete_form");

        Bundle fbBundle = new Bundle();
        fbBundle.putString("form_name", formName);
        FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("completes_interactive_form", fbBundle);
      } else {
        Question nextQuestion = form.getQuestions().get(nextQuestionIndex);
        // Only the class name of this instance is used; navigateTo receives it with the form id,
        // next question id and route list.
        CommonFragment fragment = InteractiveFormActivity.createFragmentForType(nextQuestion.getType());
        Bundle bundle = new Bundle();
        bundle.putLong("id", this.formId);
        int nextIndex = nextQuestion.getQuestionId();
        bundle.putInt("next_question_id", nextIndex);
        bundle.putSerializable("question_route_list", routeList);
        navigateTo(fragment.getClass().getName(), bundle);
      }
    }
  }

  final void updateAnswersAndButtons() {
    // Each selected option becomes an Answer with its index and value, in list order; e.g. options
    // A, B, C with B and C selected give two answers.
    List<Answer> answers = new ArrayList<Answer>();
    Answer answer;
    for (Option option : options) {
      if (option.isSelected()) {
        answer = new Answer();
        answer.setIndex(option.getIndex());
        answer.setValue(option.getValue());
        answers.add(answer);
      }
    }

    // Answers are stored before routing is asked, so getNextQuestionId is given the question with
    // the current selection.
    currentQuestion.setAnswers(answers);


    InteractiveFormManager manager;
    //check end of question
    manager = InteractiveFormManager.getInstance(this.getActivity());
    int nextQuestionIndex = manager.getNextQuestionId(currentQuestion);
    // Complete shows when routing returns this question's own id or -1. Any other id shows
    // Next.
    if (nextQuestionIndex != -1 &&
            currentQuestion.getQuestionId() != nextQuestionIndex) {
      endQuestionText.setText(getString(R.string.next));
    } else {
      endQuestionText.setText(getString(R.string.complete));
    }

    // The cover is gone when there is an answer or the question can be skipped; it is visible only
    // when a required question has no selection.
    if (currentQuestion.getAnswers() != null
            && currentQuestion.getAnswers().size() != 0) {
      coverEndQuestionBTView.setVisibility(View.GONE);
    } else {
      if (currentQuestion.canSkip()) {
        coverEndQuestionBTView.setVisibility(View.GONE);
      } else {
        coverEndQuestionBTView.setVisibility(View.VISIBLE);
      }
    }
  }

  final void trackEvent(String eventName) {
    // The form name goes into custom dimension 1 of an Interactive_Form event with the given event
    // name.
    Map<Integer, String> dimens = new HashMap<Integer, String>();
    // Custom dimension 1: interactive form
    dimens.put(1, this.formName);

    Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(),
            "Interactive_Form", Analytics.userAction, Analytics.tap, eventName, null, dimens);
  }

}
