/*
 * Confirms a scanned clinic. It sends the clinic id captured at construction to inviteByCode, then
 * logs confirm_scan_success with attribute slot 1 set to "clinic".
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

import java.util.HashMap;

class ScanClinicConfirmClickListener implements View.OnClickListener {
    final String clinicId;
    final InviteCodeResponseListener host;

    ScanClinicConfirmClickListener(InviteCodeResponseListener host, String clinicId) {
        this.host = host;
        this.clinicId = clinicId;
    }

    @Override
    public void onClick(View v) {
        this.host.fragment.inviteByCode(this.clinicId);
        // A fresh map is built for each click, so attributes from earlier taps never carry over.
        HashMap<Integer, String> attributes = new HashMap();
        attributes.put(Integer.valueOf(1), "clinic");
        this.host.fragment.trackEventWithParams(Analytics.tap, "confirm_scan_success",
                attributes);
    }
}
