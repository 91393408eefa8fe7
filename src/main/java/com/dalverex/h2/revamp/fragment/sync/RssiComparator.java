/*
 * Orders scanned BaseProduct devices by signal strength, strongest first, for sorting the scanning
 * dialog's device list.
 */
package com.dalverex.h2.revamp.fragment.sync;

import com.h2.model.BaseProduct;

import java.util.Comparator;

class RssiComparator implements Comparator {
    final ScanningBleDevicesDialogFragment fragment;

    RssiComparator(ScanningBleDevicesDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByRssi((BaseProduct) obj, (BaseProduct) obj2);
    }

    public int compareByRssi(BaseProduct lhs, BaseProduct rhs) {
        // Subtracting lhs from rhs gives descending order: lhs -70 and rhs -50 return 20, so the
        // -70 device sorts after the -50 one.
        return rhs.getRssi() - lhs.getRssi();
    }
}
