/*
 * Base activity for the revamped screens. While started, it receives EventBus events: an exercise
 * tag event triggers a brand fetch, and a push event aimed at this activity class shows a notice
 * dialog. Back presses go to the topmost CommonFragment's goBack, and the activity finishes once
 * no back-stack entry or earlier fragment remains. The dialog field is shared with
 * DismissClickListener, which closes it.
 */
package com.dalverex.h2.revamp.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.event.PushEvent;
import com.dalverex.h2.notification.NotificationHelper;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.DialogHelper;
import com.h2.event.ExerciseTagHolder;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	private static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Package-private so DismissClickListener can dismiss it. It holds the dialog most recently
	 * shown by showNotification.
	 */
	AlertDialog dialog;

	@Override
	protected void onStart() {
		super.onStart();
		// Registration in onStart is paired with unregistration in onStop, so onEvent methods run
		// only while the activity is started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		boolean hasPerform = false;
		// Walks the fragment list from the end toward the start while at least one back-stack
		// entry exists. i begins at the list size and is decremented at the top of each pass.
		for (int i = getSupportFragmentManager().getFragments().size(); i >= 1 && getSupportFragmentManager().getBackStackEntryCount() >= 1; ) {
			i--;
			Fragment fragment = getSupportFragmentManager().getFragments().get(i);
			if (fragment != null) {
				if (fragment instanceof CommonFragment) {
					((CommonFragment) fragment).goBack();
					hasPerform = true;
				}
			}
			// Checked before the hasPerform return. With one fragment and one back-stack entry, i
			// becomes 0, goBack runs, and the activity still finishes.
			if (!isFinishing() && (i == 0 || getSupportFragmentManager().getBackStackEntryCount() == 0)) {
				finish();
				return;
			}
			if (i <= -1 || hasPerform) {
				return;
			}
		}

		// Reached when the walk never starts, meaning no fragments or an empty back stack.
		finish();
	}

	public void onEvent(ExerciseTagHolder exerciseTagHolder) {

		H2Api.fetchBrands(getBaseContext());
	}

	public void onEvent(PushEvent event) {

		final String activityName = event.getActivityName();
		// Matches on this object's runtime class name, so a subclass only reacts to pushes naming
		// that subclass.
		if (activityName.contains(getClass().getName())) {

			Intent intent = event.getIntent();
			if (intent.hasExtra("push")) {

				JSONObject jData = event.getData();
				if (jData == null) {
					return;
				}

				String notificationType = jData.optString("notif_type");
				String notifDescription = jData.optString("alert");
				// optString returns an empty string for missing keys. A dialog therefore needs the
				// push extra to be true and a non-empty notif_type or alert.
				if (intent.getBooleanExtra("push", true) && jData != null && (notificationType != null && !notificationType.isEmpty() || notifDescription != null && !notifDescription.isEmpty())) {
					showNotification(jData);
				}

			}
		}
	}

	private void showNotification(JSONObject jData) {

		String message = NotificationHelper.getNotificationMessage(getApplicationContext(), jData);
		if (message != null && !message.isEmpty()) {

			String notificationType = jData.optString("notif_type");
			// friend and message get their own titles. Every other type keeps the generic notice
			// title.
			int title = R.string.notice;

			if ("friend".equals(notificationType)) {
				title = R.string.new_invitation_received;

			} else if ("message".equals(notificationType)) {
				title = R.string.new_message_received;

			} else if ("targetRangeSetted".equals(notificationType)) {

			} else if ("dailyRoutineSetted".equals(notificationType)) {

			} else if ("reminderSetted".equals(notificationType)) {

			}

			// The close button's listener reads the dialog field, which is assigned here before
			// the dialog is shown.
			dialog = DialogHelper.showDialog(this, title, message, R.string.close, new DismissClickListener(this));
			dialog.show();
		}
	}
}
