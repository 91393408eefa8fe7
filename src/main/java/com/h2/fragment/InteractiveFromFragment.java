/*
 * Base for fragments that show one interactive form taken from FormCache. Once the activity is
 * created, it reads the first-question flag and the form id from the arguments, then loads the
 * cached form and its title. It calls the subclass's onFormLoaded only after a successful load. A
 * missing id or form instead logs an exception carrying the current user id and finishes the
 * activity.
 */
package com.h2.fragment;

import android.os.Bundle;

import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.h2.AccountManager;
import com.h2.FormCache;
import com.h2.util.LogUtils;

public abstract class InteractiveFromFragment extends CommonFragment {

    protected long formId;
    protected String formName = "";
    public FormObj form;
    protected boolean firstQuestion = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Without the key, firstQuestion keeps its false default, and a null arguments Bundle
        // throws here.
        if (bundle.containsKey("is_first_question")) {
            firstQuestion = bundle.getBoolean("is_first_question");
        }

        if (loadForm(bundle))
            onFormLoaded(bundle);
    }

    /**
     * Returns true only when the id key exists and the cache holds that form. In that case form
     * and formName are set before onFormLoaded runs.
     */
    private boolean loadForm(Bundle bundle) {
        boolean noError = false;
        if (bundle.containsKey("id")) {
            formId = bundle.getLong("id");
            form = FormCache.getInstance().getCachedForm(formId);
            if (form != null) {
                formName = form.getTitle();
                noError = true;
            } else
                showErrorAndFinish("Error! FormObj doesn't exist in DB) Form ID: " + formId);
        } else
            showErrorAndFinish("Error! Interactive Id is null");
        return noError;
    }

    protected void showErrorAndFinish(String errorMessage) {
        // Needs a current user and an attached activity, or this throws before finish is reached.
        LogUtils.logException(new Exception("[User Id : " + AccountManager.getInstance().getCurrentUser().getId()+ "][" + errorMessage + "]"));
        getActivity().finish();
    }

    protected abstract void onFormLoaded(Bundle bundle);
}
