/*
 * Forwards a tap to the article-type fragment's goBack(). The fragment decides what going back
 * means, and the tapped view is ignored.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

/**
 * Click listener of ArticleTypeFragment that goes back.
 */
class ArticleTypeRefreshClickListener implements View.OnClickListener {
    final ArticleTypeFragment fragment;

    ArticleTypeRefreshClickListener(ArticleTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
