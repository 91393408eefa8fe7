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
class CableSyncTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... args) {
		return syncInBackground(args);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishSync(result);
	}

	// collects cables whose selection changed and filtered paired cables
	protected Void syncInBackground(Void... args) {
		// CableSelectionSync writes paired selection states onto entries of cables, so this step
		// changes cables as well as reading it.
		savedCables.addAll(ej.a(dp.b(cables, new CableSelectionSync(this))));
		savedCables.addAll(ej.a(dp.b(fragment.pairedCables, filter)));
		// The same filtered paired cables go into both savedCables and meters.
		meters.addAll(ej.a(dp.b(fragment.pairedCables, filter)));
		return null;
	}

	protected void finishSync(Void result) {
		super.onPostExecute(result);
		(new SaveCablesTask(this)).execute(new Void[0]);
	}

	final MeterSyncSettingsFragment fragment;
	final List savedCables;
	final List cables;
	final bb filter;
	final List meters;

	CableSyncTask(MeterSyncSettingsFragment fragment, List savedCables, List cables, bb filter,
			List meters) {
		this.fragment = fragment;
		this.savedCables = savedCables;
		this.cables = cables;
		this.filter = filter;
		this.meters = meters;
	}
}
