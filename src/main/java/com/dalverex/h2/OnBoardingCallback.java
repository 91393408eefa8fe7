/*
 * On success from a subscription request, marks the activity's settings loaded and picks the next
 * step. Onboarded or absent users may get a one-time steps reminder; other users get a
 * non-cancelable terms dialog or onboarding, and the registration time is saved. Unless the terms
 * dialog is already showing, it then fetches fitness steps, starts sync for a known user and
 * replays a pending login as an EmptyEvent. Errors are only sent to Crashlytics when Fabric is
 * initialized.
 */
package com.dalverex.h2;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.dalverex.h2.launch.SubscriptionCallback;
import com.dalverex.h2.model.User;
import com.dalverex.h2.revamp.fragment.TermsOfServiceDialog;
import com.dalverex.h2.revamp.fragment.TermsType;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.h2.AccountManager;
import com.h2.event.EmptyEvent;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.Date;

import io.fabric.sdk.android.Fabric;

class OnBoardingCallback implements SubscriptionCallback {

    final LaunchResponseListener host;

    OnBoardingCallback(LaunchResponseListener host) {
        this.host = host;
    }

    @Override
    public void onSuccess() {
        host.activity.onSettingsLoaded(true);
        User currentUser = AccountManager.getInstance().getCurrentUser();
        if (currentUser == null || currentUser.isOnBoarded()) {
            // The reminder is skipped without an intent, for a new-user intent, or when
            // checkAppVersionUpgrade returns true; that check only runs when the first two fail.
            if (host.activity.getIntent() == null || host.activity.getIntent().getBooleanExtra("is_new_user", false) || host.activity.checkAppVersionUpgrade()) {
            } else if (currentUser != null && !UserPreferences.isGoogleFitHintShown(currentUser.getId())) {
                // Marked before the dialog appears, so each user id gets the reminder at most
                // once, even if dismissed.
                UserPreferences.setGoogleFitHintShown(currentUser.getId());

                DialogHelper.showCustomDialog(host.activity, 0,
                        host.activity.getString(R.string.steps_collection_reminder), R.string.steps_reminder_no_button,
                        new RemindNoButtonListener(this), R.string.steps_reminder_yes_button,
                        new GoogleFitClickListener(this));
            }
        } else {
            // Email-eligible users get the terms dialog; all others go straight to onboarding.
            if (AccountManager.getInstance().isEmailEligible()) {
                // One terms dialog is kept on the activity and reused. If it is already shown,
                // the rest of this method is skipped.
                if (host.activity.termsDialog == null) {
                    host.activity.termsDialog = new TermsOfServiceDialog();
                } else if (host.activity.termsDialog.isAdded()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle.service.term.key", TermsType.SOMPO_TOS);
                host.activity.termsDialog.setActionBarButtonClickListener(host.activity);
                host.activity.termsDialog.setArguments(bundle);
                host.activity.termsDialog.setCancelable(false);
                // showNow commits the transaction synchronously, so isAdded is already true on a
                // second success callback.
                host.activity.termsDialog.showNow(host.activity.getSupportFragmentManager(), "term_of_service");
            } else {
                host.activity.startOnBoarding();
            }
            // Not reached when the terms dialog was already showing.
            AppPreferences.setRegistrationTime(new Date().getTime());
        }

        host.activity.fetchFitnessSteps();
        if (currentUser != null) {
            host.activity.startFitnessSync(currentUser.getId());
        }
        // Cleared before posting, so each pending login is replayed at most once.
        if (host.activity.pendingLoginEvent != null) {
            host.activity.pendingLoginEvent = null;
            EventBus.getDefault().post(new EmptyEvent());
        }
    }

    @Override
    public void onError(Exception exception) {
        if (Fabric.isInitialized()) {
            Crashlytics.logException(exception);
        }
    }

}
