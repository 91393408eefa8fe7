/*
 * Job queue logger that always reports debug as enabled and sends every message to Logcat under
 * the tag "JOBS".
 */
package com.dalverex.h2;

import android.util.Log;

import com.path.android.jobqueue.log.CustomLogger;

class JobsLogger implements CustomLogger {
	final H2Application application;

	JobsLogger(H2Application application) {
		this.application = application;
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public void d(String s_, Object... objects_) {
		// String.format throws when s_ holds specifiers that objects_ cannot fill.
		Log.d("JOBS", String.format(s_, objects_));
	}

	@Override
	public void e(Throwable throwable_, String s_, Object... objects_) {
		Log.e("JOBS", String.format(s_, objects_), throwable_);
	}

	@Override
	public void e(String s_, Object... objects_) {
		Log.e("JOBS", String.format(s_, objects_));
	}
}
