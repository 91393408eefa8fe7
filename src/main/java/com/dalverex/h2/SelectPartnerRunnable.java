/*
 * When run, passes the stored partner to showPartner on the main activity's tab adapter.
 */
package com.dalverex.h2;

import com.h2.model.db.Partner;

class SelectPartnerRunnable implements Runnable {
    final MainActivity mainActivity;
    final Partner partner;
    
    SelectPartnerRunnable(MainActivity mainActivity, Partner partner) {
        this.mainActivity = mainActivity;
        this.partner = partner;
    }
    
    @Override
    public void run() {
        mainActivity.tabAdapter.showPartner(partner);
    }
}
