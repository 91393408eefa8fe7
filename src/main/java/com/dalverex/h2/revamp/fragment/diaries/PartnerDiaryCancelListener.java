/*
 * Dialog cancel handler that sends the diary wrapper fragment back. It reaches the fragment
 * through the response listener that built the dialog.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.DialogInterface;

class PartnerDiaryCancelListener implements DialogInterface.OnCancelListener
{
	final PartnerDiaryResponseListener parent;
	
	PartnerDiaryCancelListener(PartnerDiaryResponseListener listener)
	{
		this.parent = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		parent.fragment.goBack();
	}
}
