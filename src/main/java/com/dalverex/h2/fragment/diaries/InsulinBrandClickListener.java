/*
 * Handles a tap on one insulin brand tile in InsulinTypeFragment. It stores the tile's tag as the
 * chosen type, records it as recent, leaves only that tile selected and logs the choice.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.InsulinView;
import com.dalverex.h2.util.AppPreferences;

import java.util.HashMap;
import java.util.Iterator;

class InsulinBrandClickListener implements View.OnClickListener
{
    final InsulinTypeFragment fragment;

    InsulinBrandClickListener(InsulinTypeFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        // Taps from any other view type are ignored before any state changes.
        if (!(view instanceof InsulinView))
        {
            return;
        }
        // The tag must be a String, or the cast throws before the fragment's type is touched.
        String s = (String)((InsulinView)view).getTag();
        fragment.insulinType = s;
        AppPreferences.addRecentInsulinType(s);
        InsulinView insulinview;
        // The update clause deselects each view after it is fetched, including the tapped one. The
        // tapped view is then reselected below, so exactly one tile ends up selected.
        for (Iterator iterator = fragment.insulinViews.iterator(); iterator.hasNext(); insulinview.setSelected(false))
        {
            insulinview = (InsulinView)iterator.next();
        }

        view.setSelected(true);
        HashMap attributes = new HashMap();
        // The brand is sent as analytics parameter key 1.
        attributes.put(Integer.valueOf(1), s);
        Analytics.logEventWithParamsLegacy(fragment.getActivity(), "Insulin_Details", Analytics.userAction, Analytics.tap, "insulin_brand", null, attributes);
    }
}
