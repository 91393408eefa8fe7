/*
 * Sync methods, each pairing the value used in settings replies with a string resource for its
 * label.
 */
package com.dalverex.h2.api;

import com.evvezo.cn.android.h2syncapp.R;

public enum SyncMethod {
    BLUETOOTH("bluetooth", R.string.bluetooth),
    /**
     * Shares "bluetooth" with BLUETOOTH, so the value alone cannot tell the two apart; only the
     * label resource differs.
     */
    BLUETOOTH_CABLE("bluetooth", R.string.ble_dongle),
    AUDIO("audio", R.string.audio_otg);

    private String value;
    private int labelResId;

    SyncMethod(String value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public String getValue() {
        return value;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
