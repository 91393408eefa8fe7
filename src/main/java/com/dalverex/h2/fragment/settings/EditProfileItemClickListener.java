/*
 * Click listener that sends every click on its view to the profile item fragment's goBack.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class EditProfileItemClickListener implements View.OnClickListener {

  final EditProfileItemFragment fragment;

  EditProfileItemClickListener(EditProfileItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.goBack();
  }
}
