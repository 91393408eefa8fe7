/*
 * Gathers, on a background thread, the meters to store and the meters to post, then starts a
 * SaveMetersTask that reads those same caller-supplied lists through this task's fields. The lists
 * are appended to, never cleared. The save task is only started from the UI-thread completion
 * step, after the gathering has finished, so it sees complete lists.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.os.AsyncTask;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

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
		// The lazy filter only runs when newArrayList iterates it; that iteration applies
		// MeterSelectionSync, which rewrites each meter's selection flag.
		savedMeters.addAll(Lists.newArrayList(Iterables.filter(meters, new MeterSelectionSync(this))));
		savedMeters.addAll(Lists.newArrayList(Iterables.filter(fragment.pairedMeters, filter)));
		// The same filtered paired meters go into both savedMeters and addedMeters.
		addedMeters.addAll(Lists.newArrayList(Iterables.filter(fragment.pairedMeters, filter)));
		return null;
	}

	protected void finishSync(Void result) {
		// Starting the save here, not in the background step, means it begins after every list has
		// been filled.
		super.onPostExecute(result);
		(new SaveMetersTask(this)).execute(new Void[0]);
	}

	final MeterSyncSettingsFragment fragment;

	final List savedMeters;
	final List meters;
	final Predicate filter;
	final List addedMeters;

	MeterSyncTask(MeterSyncSettingsFragment fragment, List savedMeters, List meters, Predicate filter,
			List addedMeters) {
		this.fragment = fragment;
		this.savedMeters = savedMeters;
		this.meters = meters;
		this.filter = filter;
		this.addedMeters = addedMeters;
	}
}
