/*
 * Persists, on a background thread, the cables gathered by a CableSyncTask. Each saved cable is
 * logged remotely and inserted or replaced in the cable repository, then each added cable is
 * queued as a post job on the cable job manager.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.sync.PostCableJob;
import com.h2.data.cache.CableRepository;
import com.h2.model.BaseProduct;
import com.h2.model.db.Cable;
import com.h2.util.LogUtils;

import java.util.List;

class SaveCablesTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... args) {
		return saveInBackground(args);
	}

	protected Void saveInBackground(Void... args) {
		// Every entry must be a Cable; any other product type fails the cast with a
		// ClassCastException.
		for (BaseProduct product : (List<BaseProduct>) task.savedCables) {
			Cable cable = (Cable) product;
			LogUtils.logRemote(4, MeterSyncSettingsFragment.TAG, "Cable(" + cable.logString() + " )");
			CableRepository.getInstance().insertOrReplace(cable);
		}

		// Storing finishes before any job is queued, so a job never runs ahead of its cable's
		// local save.
		for (BaseProduct cable : (List<BaseProduct>) task.addedCables) {
			H2Application.getInstance().getCableJobManager().addJobInBackground(new PostCableJob((Cable) cable));
		}

		return null;
	}

	final CableSyncTask task;

	SaveCablesTask(CableSyncTask task) {
		this.task = task;
	}
}
