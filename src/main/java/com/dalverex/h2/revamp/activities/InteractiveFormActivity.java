/*
 * Opens one question screen of an interactive form. The two static factories build launch intents
 * carrying the first question's id, an is_first_question flag, an empty route list, and either a
 * message id or a form id. onCreate finds the FormObj in FormCache by message id, then form id,
 * then a serialized form_obj extra, and records whichever id it used under "id". It then adds the
 * fragment that createFragmentForType picks for the requested question, finishing when any step
 * fails. Every finish call slides the screen down and logs a cancel analytics event.
 */
package com.dalverex.h2.revamp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.interactiveform.ArticleTypeFragment;
import com.dalverex.h2.revamp.fragment.interactiveform.SelectedTypeFragment;
import com.dalverex.h2.revamp.fragment.interactiveform.TextTypeFragment;
import com.dalverex.h2.util.InteractiveFormManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.FormCache;
import com.h2.fragment.InteractiveFromFragment;
import com.h2.model.db.Message;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InteractiveFormActivity extends BaseActivity {

    /**
     * Set only when onCreate resolves a form. Otherwise the analytics in onStart and finish
     * receive null.
     */
    private String formTitle;

    /**
     * Returns null when context or message is null, or when the parsed form has no questions.
     */
    public static Intent createIntentForMessage(Context context, Message message) {

        Intent intent = null;

        if (context != null && message != null) {
            InteractiveFormManager mgr = InteractiveFormManager.getInstance(context);
            FormObj formObj = mgr.parseForm(message.getQuestionnarie());
            if (CollectionUtils.isNotEmpty(formObj.getQuestions())) {
                // move to form question activity for first question
                intent = new Intent(context, InteractiveFormActivity.class);
                Bundle extras = new Bundle();
                extras.putLong("message_id", message.getMessageId());
                // The first question is whichever entry the questions map yields first.
                extras.putInt("next_question_id", formObj.getQuestions().entrySet().iterator().next().getValue().getQuestionId());
                extras.putBoolean("is_first_question", true);
                // ArrayList is Serializable, which lets the empty route list travel in the Bundle.
                extras.putSerializable("question_route_list", new ArrayList<Integer>());
                intent.putExtras(extras);
            }
        }

        return intent;
    }

    public static Intent createIntentForForm(Context context, long formId) {
        Intent intent = null;
        // Uses only the cached copy. Returns null when the form is not cached or has no questions.
        FormObj formObj = FormCache.getInstance().getCachedForm(formId);
        if (formObj != null && !CollectionUtils.isEmpty(formObj.getQuestions())) {
            // move to form question activity for first question
            intent = new Intent(context, InteractiveFormActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("next_question_id", formObj.getQuestions().entrySet().iterator().next().getValue().getQuestionId());
            extras.putBoolean("is_first_question", true);
            extras.putSerializable("question_route_list", new ArrayList<Integer>());
            extras.putLong("form_id", formId);
            intent.putExtras(extras);
        }

        return intent;
    }

    /**
     * multiple_choice and check_box share SelectedTypeFragment. Unknown types return null, and
     * type must not be null because equals is called on it.
     */
    public static CommonFragment createFragmentForType(String type) {
        InteractiveFromFragment fragment = null;
        if (type.equals("multiple_choice")
                || type.equals("check_box")) {

            fragment = new SelectedTypeFragment();
        } else if (type.equals("text")) {

            fragment = new TextTypeFragment();
        } else if (type.equals("article")) {

            fragment = new ArticleTypeFragment();
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_form);

        if (savedInstanceState == null) {

            FragmentManager fm = getSupportFragmentManager();
            Bundle args = getIntent().getExtras();
            // Assumes the intent has extras. getInt gives 0 when next_question_id is missing.
            int nextQuestionId = args.getInt("next_question_id");
            // -1 marks a missing id. A message id wins over a form id, and both win over form_obj.
            // For example, when both ids are present, the form comes from the message.
            long messageId = args.getLong("message_id", -1);
            long formId = args.getLong("form_id", -1);
            FormObj formObj;

            if (messageId != -1) {
                formObj = FormCache.getInstance().getForm(messageId);
                // Writing the chosen id under one shared key means question fragments need not
                // know which source was used.
                args.putLong("id", messageId);
            } else if (formId != -1) {
                formObj = FormCache.getInstance().getCachedForm(formId);
                args.putLong("id", formId);
            } else if (args.containsKey("form_obj")) {
                // A course material comes whole from the server (FormFetchListener); it is kept
                // under its form id, where the question screens look it up.
                formObj = (FormObj) args.getSerializable("form_obj");
                FormCache.getInstance().putForm(formObj.getFormConnectId(), formObj);
                args.putLong("id", formObj.getFormConnectId());
            } else {
                finish();
                formObj = null;
            }

            if (formObj != null) {
                formTitle = formObj.getTitle();
                // Questions are looked up by question id. An id not in the map leaves question
                // null, and the activity finishes.
                Question question = formObj.getQuestions().get(nextQuestionId);
                if (question != null) {
                    CommonFragment fragment = createFragmentForType(question.getType());

                    if (fragment != null) {
                        // The same Bundle goes to the fragment, including the "id" entry added
                        // above.
                        fragment.setArguments(args);
                        fm.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            // Recreation from saved state finishes rather than rebuilding the question screen.
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen logs the open again.
        Analytics.logScreenLegacy(this, "Interactive_Form");
        Bundle bundle = new Bundle();
        bundle.putString("form_name", formTitle);
        FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("opens_interactive_form", bundle);
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 means none. The closing screen slides down.
        overridePendingTransition(0, R.anim.slide_down);
        // Key 1 carries the form title as a custom parameter of the cancel event.
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(1, formTitle);
        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(), "Interactive_Form",
                Analytics.userAction, Analytics.tap, "cancel_form", null, map);
    }
}
