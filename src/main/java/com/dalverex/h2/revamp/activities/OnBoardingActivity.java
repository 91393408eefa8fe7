/*
 * Runs the onboarding questionnaire. onCreate loads the form through OnboardingFormLoader and
 * shows EntryFragment with arguments from createArguments: the serialized form, the first
 * question's id, the first-question flag and the new-user flag. A RESULT_OK reply to request 100
 * makes the current fragment navigate to the screen for the first question, adding the current
 * user's profile when one exists. createFragmentForQuestion maps a question's type and attribute
 * to a screen class. Back presses go to EntryFragment and then to BaseActivity's handling.
 */
package com.dalverex.h2.revamp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalverex.h2.fragment.settings.TargetSettingsFragment;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.interactiveform.ArticleTypeFragment;
import com.dalverex.h2.revamp.fragment.onboarding.ArticleTextFragment;
import com.dalverex.h2.revamp.fragment.onboarding.EditAgeFragment;
import com.dalverex.h2.revamp.fragment.onboarding.EditHeightFragment;
import com.dalverex.h2.revamp.fragment.onboarding.EditWeightFragment;
import com.dalverex.h2.revamp.fragment.onboarding.EntryFragment;
import com.dalverex.h2.revamp.fragment.onboarding.SelectTypeFragment;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.h2.AccountManager;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Map;

public class OnBoardingActivity extends BaseActivity {

    /**
     * Taken from the is_new_user extra when present, and false otherwise.
     */
    private boolean isNewUser = false;
    /**
     * Kept so createArguments and onActivityResult reuse the form loaded in onCreate.
     */
    private FormObj form;

    /**
     * For example, type text with attribute weight gives EditWeightFragment. Type text with a null
     * or unlisted attribute, or any unlisted type, gives null.
     */
    public static CommonFragment createFragmentForQuestion(Question question) {
        CommonFragment fragment = null;
        String type = question.getType();
        if (type.equals("multiple_choice")
                || type.equals("check_box")) {

            fragment = new SelectTypeFragment();
        } else if (type.equals("text")) {

            String attr = question.getAttribute();
            if (attr != null) {
                if (attr.equals("age")) {
                    fragment = new EditAgeFragment();
                } else if (attr.equals("weight")) {
                    fragment = new EditWeightFragment();
                } else if (attr.equals("height")) {
                    fragment = new EditHeightFragment();
                }
            }
        } else if (type.equals("article")) {
            // Article questions default to ArticleTypeFragment. Only the textview attribute
            // switches them to ArticleTextFragment.
            fragment = new ArticleTypeFragment();
            String attr = question.getAttribute();
            if (attr != null) {
                if (attr.equals("textview")) {
                    fragment = new ArticleTextFragment();
                }
            }
        } else if (type.equals("settings")) {
            // Settings questions map to TargetSettingsFragment whatever their attribute.
            fragment = new TargetSettingsFragment();
            String attr = question.getAttribute();
            if (attr != null) {
                if (attr.equals("goals")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("entry_type", 0);
                    fragment.setArguments(bundle);
                    fragment = new TargetSettingsFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            if (args != null && args.containsKey("is_new_user")) {
                isNewUser = args.getBoolean("is_new_user");
            }

            form = OnboardingFormLoader.getInstance(this).loadForm();
            // An empty question set ends onboarding at once. loadForm's result is assumed to be
            // non-null.
            if (CollectionUtils.isNotEmpty(form.getQuestions())) {
                CommonFragment fragment = new EntryFragment();
                fragment.setArguments(createArguments());
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results other than OK, are ignored.
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            if (form != null && !CollectionUtils.isEmpty(form.getQuestions())) {
                // The first question is whichever entry the questions map yields first.
                Question question = form.getQuestions().entrySet().iterator().next().getValue();
                Bundle args = createArguments();
                if (AccountManager.getInstance().getCurrentUser() != null) {
                    args.putSerializable("user_profile", AccountManager.getInstance().getCurrentUser());
                }

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof CommonFragment) {
                    ((CommonFragment) fragment).navigateTo(createFragmentForQuestion(question).getClass().getName(), args);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager() != null) {
            // EntryFragment gets its goBack, and BaseActivity's back handling then runs as well.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof EntryFragment) {
                ((EntryFragment) fragment).goBack();
            }
        }
        super.onBackPressed();
    }

    private Bundle createArguments() {

        // Loads the form on demand, so arguments can still be built if the field is empty.
        if (form == null) {
            form = OnboardingFormLoader.getInstance(this).loadForm();
        }

        Bundle extras = new Bundle();
        extras.putSerializable("form_obj", form);
        // Throws on an empty question map. Both callers check for questions first.
        extras.putInt("next_question_id", form.getQuestions().entrySet().iterator().next().getValue().getQuestionId());
        extras.putBoolean("is_first_question", true);
        extras.putBoolean("is_new_user", isNewUser);

        return extras;
    }
}
