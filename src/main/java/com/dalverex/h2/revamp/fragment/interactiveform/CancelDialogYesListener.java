/*
 * The confirm dialog's Yes button for the article-type form. It dismisses the dialog, closes the
 * activity with a slide-down exit and records a cancel_form event.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class CancelDialogYesListener implements View.OnClickListener {
    final ArticleTypeCancelClickListener parent;

    CancelDialogYesListener(ArticleTypeCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.dialog.dismiss();
        parent.fragment.getActivity().finish();
        // Set right after finish() so the slide-down applies to this exit.
        parent.fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
        parent.fragment.trackEvent("cancel_form");
    }
}
