/*
 * Opens the A1c editing screen for a tapped list row: the row's record is looked up by position
 * and passed as a serializable extra, then the launch is logged as an event.
 */
package com.dalverex.h2.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.revamp.activities.A1cTrackingActivity;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

class A1cItemClickListener implements AdapterView.OnItemClickListener {

    final A1cTrackingFragment fragment;

    A1cItemClickListener(A1cTrackingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.records directly, so that list must be in the adapter's order;
        // an element that is not an A1c fails this cast.
        A1c a1c = (A1c) fragment.records.get(position);

        Bundle bundle = new Bundle();
        bundle.putSerializable("A1C_EDIT", a1c);

        final Intent intent = new Intent(fragment.getActivity(), A1cTrackingActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);

        fragment.trackEvent("ac1_row", "A1C_List");
    }
}
