/*
 * Records a dismiss_successful_purchase tap under the Partners category on click and does nothing
 * else.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class DismissPurchaseClickListener implements View.OnClickListener {

    final PartnersFragment fragment;

    DismissPurchaseClickListener( PartnersFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.sendTapEvent("Partners", "dismiss_successful_purchase");
    }

}
