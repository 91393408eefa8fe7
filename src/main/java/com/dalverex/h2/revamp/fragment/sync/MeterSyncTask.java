package com.dalverex.h2.revamp.fragment.sync;

import android.os.AsyncTask;

import com.google.a.a.bb;
import com.google.a.c.dp;
import com.google.a.c.ej;

import java.util.List;

/**
 * Collection runs on a background thread. Saving starts from onPostExecute, so the save sees the
 * lists only after they are fully filled.
 */
class MeterSyncTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... args) {
		return syncInBackground(args);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishSync(result);
	}

	// collects meters whose selection changed and filtered paired meters
	protected Void syncInBackground(Void... args) {
		// MeterSelectionSync writes paired selection states onto entries of meters, so this step
		// changes meters as well as reading it.
		savedMeters.addAll(ej.a(dp.b(meters, new MeterSelectionSync(this))));
		savedMeters.addAll(ej.a(dp.b(fragment.pairedMeters, filter)));
		// The same filtered paired meters go into both savedMeters and cables.
		cables.addAll(ej.a(dp.b(fragment.pairedMeters, filter)));
		return null;
	}

	protected void finishSync(Void result) {
		super.onPostExecute(result);
		(new SaveMetersTask(this)).execute(new Void[0]);
	}

	final MeterSyncSettingsFragment fragment;

	final List savedMeters;
	final List meters;
	final bb filter;
	final List cables;

	MeterSyncTask(MeterSyncSettingsFragment fragment, List savedMeters, List meters, bb filter,
			List cables) {
		this.fragment = fragment;
		this.savedMeters = savedMeters;
		this.meters = meters;
		this.filter = filter;
		this.cables = cables;
	}
}
