/*
 * Calls goBack on the owning listener's fragment when the partner-diary error dialog is cancelled,
 * for example with the back key.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.content.DialogInterface;

class PartnerDiaryCancelListener1 implements DialogInterface.OnCancelListener {
  final PartnerDiaryResponseListener owner;

  PartnerDiaryCancelListener1(PartnerDiaryResponseListener owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    owner.fragment.goBack();
  }
}
