/*
 * Handles a tap on a row in InsulinTypeList. It marks the row's icon, saves the row's tag as a
 * recent insulin type and returns it to the previous screen under "insulin_type". Analytics is
 * logged last.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;

class InsulinBrandListClickListener implements View.OnClickListener {
    final InsulinTypeList list;

    InsulinBrandListClickListener(InsulinTypeList list) {
        this.list = list;
    }

    public void onClick(View view) {
        try {
            // All icons are reset before the tapped row's icon is set, so only one row shows the
            // marker.
            this.list.resetIcons();
            ImageView iconView = this.list.iconForLayout(view);
            iconView.setImageResource(R.drawable.diary_sport_time_o);
            // A null tag makes toString throw here. The icon is already changed by then, but no
            // result is returned and nothing is logged.
            String insulinType = view.getTag().toString();
            AppPreferences.addRecentInsulinType(insulinType);
            Bundle bundle = new Bundle();
            bundle.putString("insulin_type", insulinType);
            // Navigation happens before logging, so a logging failure is caught below without
            // blocking the return.
            this.list.goBackWithResult(bundle);
            HashMap attributes = new HashMap();
            attributes.put(Integer.valueOf(1), insulinType);
            Analytics.logEventWithParamsLegacy(this.list.getActivity(), "Insulin_Details", Analytics.userAction, Analytics.tap, "insulin_brand", (Long)null, attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
