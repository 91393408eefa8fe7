/*
 * The confirm dialog's No button for the article-type form. It only dismisses the dialog stored on
 * the fragment, so the form stays open.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

class CancelDialogNoListener implements View.OnClickListener {
    final ArticleTypeCancelClickListener parent;

    CancelDialogNoListener(ArticleTypeCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.dialog.dismiss();
    }
}
