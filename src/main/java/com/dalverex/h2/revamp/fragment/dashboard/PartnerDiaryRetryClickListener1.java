/*
 * Button handler passed with the close label to the partner-diary error dialog. It calls goBack on
 * the owning listener's fragment.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

class PartnerDiaryRetryClickListener1 implements View.OnClickListener {
  final PartnerDiaryResponseListener owner;

  PartnerDiaryRetryClickListener1(PartnerDiaryResponseListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.fragment.goBack();
  }
}
