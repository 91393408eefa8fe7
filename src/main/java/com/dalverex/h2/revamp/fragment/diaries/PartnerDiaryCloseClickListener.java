/*
 * Close-button handler for the error dialog shown when the partner diary status is non-zero. It
 * sends the wrapper fragment back.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class PartnerDiaryCloseClickListener implements View.OnClickListener
{
	final PartnerDiaryResponseListener parent;
	
	PartnerDiaryCloseClickListener(PartnerDiaryResponseListener listener)
	{
		this.parent = listener;
	}
	
	@Override
	public void onClick(View v)
	{
		parent.fragment.goBack();
	}
}
