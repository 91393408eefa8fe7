/*
 * Click listener that sends every click on its view to the height fragment's goBack.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class EditHeightClickListener implements View.OnClickListener {

  final EditHeightFragment fragment;

  EditHeightClickListener(EditHeightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.goBack();
  }
}
