/*
 * Item-click listener that the view binding sets on the scanned-device list; it forwards only the
 * tapped row position to the fragment's onItemClick, which stops scanning and then pairs or
 * selects that device.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final ScanningBleDevicesDialogFragment_ViewBinding binding;

    final ScanningBleDevicesDialogFragment fragment;

    DeviceItemClickListener(ScanningBleDevicesDialogFragment_ViewBinding viewBinding,
            ScanningBleDevicesDialogFragment bleFragment) {
        binding = viewBinding;
        fragment = bleFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemClick(position);
    }
}
