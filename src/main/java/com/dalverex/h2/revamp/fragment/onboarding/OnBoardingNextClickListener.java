/*
 * On every click, calls the fragment's trackBack and then goBackWithResult with a new, empty
 * Bundle, in that order.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.os.Bundle;
import android.view.View;

class OnBoardingNextClickListener implements View.OnClickListener {
  final OnBoardingBaseFragment fragment;

  OnBoardingNextClickListener(OnBoardingBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.trackBack();
    fragment.goBackWithResult(new Bundle());
  }
}
