/*
 * Handles the cancel button on an article-type form question. When the form holds any question
 * other than an article, it builds a yes/no confirm dialog and stores it on the fragment. It
 * passes itself to the two dialog listeners, which reach the fragment and dialog through it.
 * Otherwise it closes the activity at once.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.InteractiveFormManager;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Click listener of ArticleTypeFragment for the cancel button.
 */
class ArticleTypeCancelClickListener implements View.OnClickListener {
    /**
     * Read by the No and Yes listeners as parent.fragment to reach the stored dialog and the
     * activity.
     */
    final ArticleTypeFragment fragment;

    ArticleTypeCancelClickListener(ArticleTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // prompt user whether she wants to close form
        if (!InteractiveFormManager.getInstance(H2Application.getInstance().getApplicationContext()).hasOnlyArticleQuestions(fragment.form)) {
            /** show cancel dialog */
            fragment.dialog = DialogHelper.createCustomDialog(fragment.getActivity(), R.string.cancel_interactive_form_title,
                    H2Application.getInstance().getString(R.string.cancel_interactive_form), R.string.no, new CancelDialogNoListener(this), R.string.yes,
                    new CancelDialogYesListener(this), false, false, false);
        } else {
            // close fragment without prompt user
            fragment.getActivity().finish();
            // Must come right after finish() to apply to this exit: no enter animation, and the
            // closing screen slides down.
            fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
            fragment.trackEvent("cancel_form");
        }
    }
}
