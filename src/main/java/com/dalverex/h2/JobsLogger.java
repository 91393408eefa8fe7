package com.dalverex.h2;

import android.util.Log;

/**
 * Writes job messages to logcat under the JOBS tag.
 */
class JobsLogger implements com.c.a.a.e.a_2 {
	final H2Application application;

	JobsLogger(H2Application application) {
		this.application = application;
	}

	@Override
	public boolean a() {
		return true;
	}

	@Override
	public void a(String s_, Object... objects_) {
		// The message passes through String.format, so a stray '%' or a pattern that doesn't fit
		// its arguments throws.
		Log.d("JOBS", String.format(s_, objects_));
	}

	@Override
	public void a(Throwable throwable_, String s_, Object... objects_) {
		Log.e("JOBS", String.format(s_, objects_), throwable_);
	}

	@Override
	public void b(String s_, Object... objects_) {
		Log.e("JOBS", String.format(s_, objects_));
	}
}
