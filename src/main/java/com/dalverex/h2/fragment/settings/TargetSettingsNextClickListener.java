/*
 * Saves any edited targets, advances the target settings flow past the current question, then logs
 * a next tap.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;

class TargetSettingsNextClickListener implements View.OnClickListener {
    final TargetSettingsFragment fragment;

    TargetSettingsNextClickListener(TargetSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Saving first means any changes are stored before the fragment moves on.
        fragment.saveSettingsIfChanged();
        fragment.goToNextQuestion(fragment.question);

        Analytics.sendTapEvent(Analytics.targetSettings, "next");
    }
}
