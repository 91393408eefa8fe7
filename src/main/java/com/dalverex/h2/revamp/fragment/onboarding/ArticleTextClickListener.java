/*
 * Passes clicks on to ArticleTextFragment.OnClick through ButterKnife's debouncing base, which
 * ignores further clicks until the main thread has handled the current one.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ArticleTextClickListener extends DebouncingOnClickListener {
  final ArticleTextFragment_ViewBinding binding;
  final ArticleTextFragment fragment;

  ArticleTextClickListener(ArticleTextFragment_ViewBinding binding, ArticleTextFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.OnClick(view);
  }
}
