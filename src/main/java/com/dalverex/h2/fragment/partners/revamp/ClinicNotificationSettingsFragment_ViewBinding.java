/*
 * Binds the two switches of ClinicNotificationSettingsFragment: the constructor finds them in the
 * source view and assigns them to the fragment's fields, failing if either view is missing or of
 * the wrong type. unbind sets those fields back to null and drops the target reference, so a
 * second call throws IllegalStateException.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ClinicNotificationSettingsFragment_ViewBinding implements Unbinder {
    private ClinicNotificationSettingsFragment target;

    public ClinicNotificationSettingsFragment_ViewBinding(ClinicNotificationSettingsFragment target, View source) {
        this.target = target;

        target.mNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'mNotificationSwitch'", Switch.class);
        target.mAutomatedAnalyticsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_automatedAnalysis, "field 'mAutomatedAnalyticsSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        ClinicNotificationSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNotificationSwitch = null;
        target.mAutomatedAnalyticsSwitch = null;
    }
}
