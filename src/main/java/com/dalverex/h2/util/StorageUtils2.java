/*
 * Measures free space on the external storage volume and converts byte counts into whole KB, MB or
 * GB for threshold checks.
 */
package com.dalverex.h2.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils2 {
	
	public static long getAvailableBytes() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		return (blockSize * statFs.getAvailableBlocks());
	}
	public static int toUnits(long bytesAvailable, StorageUnit expectedUnit) {
		int getUnitsAvailable = 0;
		switch (expectedUnit) {
		case MB:
			// Integer division truncates, so 3.5 GB expressed in bytes gives 3 for GB. Any unit
			// other than MB or GB is treated as KB.
			getUnitsAvailable = (int) (bytesAvailable / (int) Math.pow(1024, 2));
			break;
		case GB:
			getUnitsAvailable = (int) (bytesAvailable / (int) Math.pow(1024, 3));
			break;
		default:
			getUnitsAvailable = (int) (bytesAvailable / 1024);
		}
		return getUnitsAvailable;
	}

	public static boolean isAboveThreshold(long bytesAvailable, long expectedThreshold, StorageUnit expectedUnit) {
		// The comparison is strict and made after truncation, so 2.9 GB against a threshold of 2
		// in GB gives false.
		long minimumBytesAvailable = toUnits(bytesAvailable,expectedUnit);
		if (minimumBytesAvailable > expectedThreshold)
			return true;
		else
			return false;
	}
}
