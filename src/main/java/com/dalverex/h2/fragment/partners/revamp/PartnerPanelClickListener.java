/*
 * Handles a click by playing an ExpandAnimation on the partner panel.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.customview.ExpandAnimation;

class PartnerPanelClickListener implements View.OnClickListener {

    final PartnersFragment fragment;

    PartnerPanelClickListener( PartnersFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A click while the panel is not shown does nothing.
        if(fragment.mPartnerPanel.isShown()){
            ExpandAnimation expandAni = new ExpandAnimation(fragment.mPartnerPanel, 200, 1, fragment.getActivity());
            fragment.mPartnerPanel.startAnimation( expandAni );
        }
    }

}
