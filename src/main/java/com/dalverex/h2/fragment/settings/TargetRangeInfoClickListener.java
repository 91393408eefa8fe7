/*
 * Opens the target range info page with the current setting attached, then logs a tap under the
 * screen's title.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

class TargetRangeInfoClickListener implements View.OnClickListener {
    final SettingTargetRange range;

    TargetRangeInfoClickListener(SettingTargetRange range) {
        this.range = range;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The currentSetting object travels as a Serializable under the key current_setting.
        bundle.putSerializable("current_setting", range.currentSetting);
        range.navigateTo(TargetRangeInfoPage.class.getName(), bundle);
        // The title serves as the analytics category, so no event is logged while it is null.
        if (range.getTitle() != null) {
            Analytics.logEventLegacy(range.getActivity(), range.getTitle(), Analytics.userAction, Analytics.tap, "target_range_info", null);
        }
    }
}
