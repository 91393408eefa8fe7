/*
 * Close-button handler for the dialog shown when handling the partner diary response throws. It
 * sends the wrapper fragment back.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class PartnerDiaryErrorClickListener implements View.OnClickListener
{
	final PartnerDiaryResponseListener parent;
	
	PartnerDiaryErrorClickListener(PartnerDiaryResponseListener listener)
	{
		this.parent = listener;
	}

	@Override
	public void onClick(View v) {
		parent.fragment.goBack();
	}
}
