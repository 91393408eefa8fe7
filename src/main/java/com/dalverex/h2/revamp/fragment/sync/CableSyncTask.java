/*
 * Collects, on a background thread, the cables that must be stored and the ones that must be
 * posted, then starts a SaveCablesTask that persists them. Both lists are supplied by the caller
 * and shared with that save task, which reads them through this task's fields. The lists are only
 * appended to, never cleared. The save task is started from the UI-thread completion step, so it
 * always sees the lists fully filled.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.os.AsyncTask;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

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
		// Iterables.filter is lazy; Lists.newArrayList forces the iteration, which runs
		// CableSelectionSync and updates each cable's selection as a side effect.
		savedCables.addAll(Lists.newArrayList(Iterables.filter(cables, new CableSelectionSync(this))));
		savedCables.addAll(Lists.newArrayList(Iterables.filter(fragment.pairedCables, filter)));
		// The same filtered paired cables go into both savedCables and addedCables.
		addedCables.addAll(Lists.newArrayList(Iterables.filter(fragment.pairedCables, filter)));
		return null;
	}

	protected void finishSync(Void result) {
		// Chains the save step only after the background work has finished, so SaveCablesTask
		// never reads half-filled lists.
		super.onPostExecute(result);
		(new SaveCablesTask(this)).execute(new Void[0]);
	}

	final MeterSyncSettingsFragment fragment;
	final List savedCables;
	final List cables;
	final Predicate filter;
	final List addedCables;

	CableSyncTask(MeterSyncSettingsFragment fragment, List savedCables, List cables, Predicate filter,
			List addedCables) {
		this.fragment = fragment;
		this.savedCables = savedCables;
		this.cables = cables;
		this.filter = filter;
		this.addedCables = addedCables;
	}
}
