/*
 * Toggles the partner panel: a shown panel runs ExpandAnimation in mode 1, a hidden one is first
 * brought to the front and then runs mode 0, both with 200 and the fragment's activity, and an
 * "add_partner" tap is logged.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.ExpandAnimation;

class PartnerPanelToggleClickListener implements View.OnClickListener {
    final PartnersFragment fragment;

    PartnerPanelToggleClickListener(PartnersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An exception from the animation or analytics is caught, and its stack trace is printed.
        try {
            if(fragment.mPartnerPanel.isShown()) {
               ExpandAnimation animation = new ExpandAnimation(fragment.mPartnerPanel, 200, 1, fragment.getActivity());
                fragment.mPartnerPanel.startAnimation(animation);
            } else {
                fragment.mPartnerPanel.bringToFront();
              ExpandAnimation animation = new ExpandAnimation(fragment.mPartnerPanel, 200, 0, fragment.getActivity());
                fragment.mPartnerPanel.startAnimation(animation);
            }
            Analytics.sendTapEvent("Partners", "add_partner");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
