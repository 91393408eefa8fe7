/*
 * Persists, on a background thread, the meters gathered by a MeterSyncTask. Each saved meter is
 * logged verbosely and inserted or replaced in the user meter repository, then each added meter is
 * queued as a post job on the meter job manager.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.sync.PostUserMeterJob;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.BaseProduct;
import com.h2.model.db.UserMeter;
import com.h2.util.LogUtils;

import java.util.List;

class SaveMetersTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... args) {
		return saveInBackground(args);
	}

	protected Void saveInBackground(Void... args) {
		// Every entry must be a UserMeter; other product types fail the cast with a
		// ClassCastException.
		for (BaseProduct product : (List<BaseProduct>) task.savedMeters) {
			LogUtils.logVerbose(MeterSyncSettingsFragment.TAG, "save: " + ((UserMeter) product).logString());
			UserMeterRepository.getInstance().insertOrReplace((UserMeter) product);
		}

		// Jobs are queued only after all local saves, so each meter is stored before its post job
		// is added.
		for (BaseProduct product : (List<BaseProduct>) task.addedMeters) {
			H2Application.getInstance().getMeterJobManager().addJobInBackground(new PostUserMeterJob((UserMeter) product));
		}

		return null;
	}

	final MeterSyncTask task;

	SaveMetersTask(MeterSyncTask task) {
		this.task = task;
	}
}
