/*
 * Opens the chat screen for a tapped partner. The partner at the tapped adapter position is put
 * into the fragment's page bundle under the chat fragment's key and the fragment navigates there;
 * a shown partner panel is then animated, and the tap is logged.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.ExpandAnimation;
import com.h2.model.db.Partner;

import java.util.HashMap;
import java.util.Map;

class PartnerItemClickListener implements AdapterView.OnItemClickListener {
    final PartnersFragment fragment;

    PartnerItemClickListener(PartnersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Partner partner = (Partner) fragment.partnerAdapter.getItem(position);
        Bundle chatBundle = fragment.getPageBundle();
        chatBundle.putSerializable(ChatFragment.partnerNameKey, partner);
        fragment.navigateTo(ChatFragment.class.getName(), chatBundle);

        // These ExpandAnimation arguments, 200 and mode 1, match what the panel toggle uses when
        // the panel is shown.
        if (fragment.mPartnerPanel.isShown()) {
            ExpandAnimation animation = new ExpandAnimation(fragment.mPartnerPanel, 200, 1, fragment.getActivity());
            fragment.mPartnerPanel.startAnimation(animation);
        }

        Map<Integer, String> partnerIdMap = new HashMap<>();
        // The partner id is sent as a string under parameter index 1.
        partnerIdMap.put(1, String.valueOf(partner.getPartnerId()));
        Analytics.sendTapEventWithParams("Partners", "partner", partnerIdMap);
    }
}
