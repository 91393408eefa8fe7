/*
 * Cancel handler for the dialog shown when handling the partner diary response throws. Cancelling
 * sends the wrapper fragment back.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.DialogInterface;

class PartnerDiaryDialogCancelListener implements DialogInterface.OnCancelListener
{
	final PartnerDiaryResponseListener parent;
	
	PartnerDiaryDialogCancelListener(PartnerDiaryResponseListener listener)
	{
		this.parent = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.fragment.goBack();
		
	}
}
