/*
 * Shows one onboarding question from the inherited question object as a list of options and
 * records what the user picks. refreshContent copies the question's options into the options list,
 * builds a MultipleChoiceAdapter on them and hands row clicks to SelectTypeItemClickListener,
 * which toggles selections, logs an analytics event labelled through valueMap and calls
 * saveSelectedAnswers. The end button passes the question to navigateAfterAnswer. The options
 * list, adapter and selectionType are shared with that listener and must be set by refreshContent
 * before any row click.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.model.interactiveform.Answer;
import com.dalverex.h2.model.interactiveform.Option;
import com.dalverex.h2.revamp.adapter.choice.MultipleChoiceAdapter;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTypeFragment extends OnBoardingBaseFragment {


    /**
     * The question's type, copied in refreshContent and read by SelectTypeItemClickListener to
     * choose between single-select and toggling behaviour.
     */
    String selectionType;
    MultipleChoiceAdapter adapter;

    /**
     * Backs both the adapter and the item listener: a row's position indexes this list, so both
     * must see the same instance in the same order.
     */
    List<Option> options = new ArrayList<Option>();

    /**
     * Maps an option value to the label sent with analytics events; filled by initValueMap, and a
     * value with no entry yields a null label.
     */
    Map<String, String> valueMap = new HashMap<String, String>();

    @BindView(R.id.question_tv) TextView questionText;
    @BindView(R.id.options_listview) ExpandableListView optionsListview;
    @BindView(R.id.img_end_question) ImageView endQuestionButton;
    @BindView(R.id.cover_img_end_question) ImageView coverEndQuestionButtonView;
    @BindView(R.id.text_end_question) TextView endQuestionTextView;


    private AdapterView.OnItemClickListener itemClickListener
            = new SelectTypeItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_onboarding_selected, container, false);

        // refreshContent uses these bound views, so it can only work after this binding has run.
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        customActionBar.setCenterTitle(getString(R.string.onboarding_personalization));
    }

    @Override
    public void onStart() {
        // getEventName reads question, so it must be set before the fragment starts; question ids
        // without a case log an empty event name.
        Analytics.logScreenLegacy(getActivity(), getEventName());
        super.onStart();
    }

    @Override
    public void refreshContent() {

        hideKeyboard(getView());

        String type = question.getType();
        selectionType = type;

        String title = OnboardingFormLoader.resolveLabel(question.getTitle());
        questionText.setText(title);

        // When the question has no options, the list stays as it is and the question's answers are
        // left untouched.
        if(question.getOptions() != null){
            for(Option option:question.getOptions()){
                options.add(option);
            }
            // Saving right after loading copies any options that arrive already selected into the
            // question's answers.
            saveSelectedAnswers();
        }

        adapter = new MultipleChoiceAdapter(getActivity(), options, type, true);
        optionsListview.setExpanded(true);
        optionsListview.setAdapter(adapter);
        optionsListview.setOnItemClickListener(itemClickListener);
        adapter.notifyDataSetChanged();

        updateEndButton();

        initValueMap();

    }


    @OnClick({ R.id.img_end_question})
    public void OnClick(View view){
        switch(view.getId()){
            case R.id.img_end_question:{
                navigateAfterAnswer(question);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rebuilds the answer list on each call: every selected option becomes an Answer with its
     * index and value, in list order, and with nothing selected the question gets an empty list.
     */
    public void saveSelectedAnswers() {
        List<Answer> answered = new ArrayList<Answer>();

        for(Option option:options)
            if(option.isSelected()){
                Answer answer = new Answer();
                answer.setIndex(option.getIndex());
                answer.setValue(option.getValue());
                answered.add(answer);
            }

        question.setAnswers(answered);
    }

    /**
     * Maps the question id to an analytics event name, e.g. id 3 gives "Personalization_Type"; ids
     * other than 1, 3, 4, 5 and 10 give an empty string.
     */
    final String getEventName() {
        String event = "";
        switch (question.getQuestionId()) {
            case 3: {
                event = "Personalization_Type";
                break;
            }
            case 1: {
                event = "Personalization_Gender";
                break;
            }
            case 5: {
                event = "Personalization_Medication";
                break;
            }
            case 4: {
                event = "Personalization_Duration";
                break;
            }
            case 10: {
                event = "Personalization_Goals";
                break;
            }
            default:
                break;
        }

        return event;
    }

    // Maps option values to the labels sent with analytics events
    private void initValueMap(){
        valueMap.put("male","male");
        valueMap.put("female", "female");

        valueMap.put("pre_diabetes","prediabetes");
        valueMap.put("1","type1");
        valueMap.put("2","type2");
        valueMap.put("gestational","gestational");
        valueMap.put("other","other");
        valueMap.put("not_sure","dontknow");
        valueMap.put("no_diabetes","no_diabetes");

        valueMap.put("less_than_a_year","less_than_1");
        valueMap.put("_1_2_years","1_to_2");
        valueMap.put("_3_5_years","3_to_5");
        valueMap.put("_6_10_years","6_to_10");
        valueMap.put("more_than_10_years","more_than_10");

        valueMap.put("yes_insulin_only","yes_insulin_only");
        valueMap.put("yes_oral_medication_only", "yes_oral_only");
        valueMap.put("both_insulin_and_oral_medication","yes_insulin_and_oral");
        valueMap.put("none","no");

        valueMap.put("mp_feature_intro_set","set_now");
        valueMap.put("mp_feature_intro_dismiss","not_now");
    }
}
