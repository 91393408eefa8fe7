/*
 * Android service that logs each lifecycle callback and then forwards it to the Getui
 * GTServiceManager singleton, so the SDK runs inside this component.
 */
package com.h2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.h2.util.LogUtils;
import com.igexin.sdk.GTServiceManager;

public class GetuiService extends Service {
	public static final String TAG = GetuiService.class.getName();

	@Override
	public void onCreate() {
		LogUtils.logVerbose(TAG, TAG + " call -> onCreate -------");
		super.onCreate();
		// The framework callback runs first and the SDK's second, here and in the other callbacks.
		GTServiceManager.getInstance().onCreate(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.logVerbose(TAG, TAG + " call -> onStartCommand -------");
		super.onStartCommand(intent, flags, startId);
		// The start mode returned to the system comes from the SDK; the result of the super call
		// is discarded.
		return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.logVerbose(TAG, "onBind -------");
		return GTServiceManager.getInstance().onBind(intent);
	}

	@Override
	public void onDestroy() {
		LogUtils.logVerbose(TAG, "onDestroy -------");
		super.onDestroy();
		GTServiceManager.getInstance().onDestroy();
	}

	@Override
	public void onLowMemory() {
		LogUtils.logVerbose(TAG, "onLowMemory -------");
		super.onLowMemory();
		GTServiceManager.getInstance().onLowMemory();
	}
}
