/*
 * Click listener that leaves the units screen through goBackWithResult with a null Bundle, so no
 * result data is handed back to the previous screen.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

class CustomMedUnitsClickListener implements View.OnClickListener {
  final CustomMedUnitsFragment fragment;

  CustomMedUnitsClickListener(CustomMedUnitsFragment fragment) {
    
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.goBackWithResult((Bundle) null);
  }
}
