/*
 * Records an upgrade-prompt dismissal: it stores the current time in milliseconds and raises the
 * stored dismissal count by one.
 */
package com.dalverex.h2;

import android.view.View;

import com.dalverex.h2.util.AppPreferences;

import java.util.Date;

final class TimestampClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
        AppPreferences.setDismissUpgradeTime(new Date().getTime());
        AppPreferences.setDismissUpgradeNumber(AppPreferences
                .getDismissUpgradeNumber() + 1);
	}
}
