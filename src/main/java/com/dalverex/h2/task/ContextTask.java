package com.dalverex.h2.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Base AsyncTask class with context field
 * 
 * @param <T>
 *            params type
 * @param <E>
 *            result type
 */
public abstract class ContextTask<T, E> extends AsyncTask<T, Void, E> {

	/**
	 * Held as a strong reference for as long as the task lives.
	 */
	protected Context context;

	public ContextTask(Context context) {
		this.context = context;
	}

	@Override
	protected E doInBackground(T... params) {
		// This runs on a background thread, so runInBackground must not touch views.
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(E result) {
		// This runs on the UI thread. AsyncTask skips it for a cancelled task, so onResult is then
		// never called.
		onResult(result);
	}

	/**
	 * This method uses background thread to carry out some work
	 * 
	 * @param params
	 *            to be executed
	 */
	protected abstract E runInBackground(T... params);

	/**
	 * This method is used to handle result executed by runInBackground(). This
	 * method runs on UI thread.
	 * 
	 * @param result
	 *            to be handled
	 */
	protected abstract void onResult(E result);

}
