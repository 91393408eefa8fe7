/*
 * Binds and releases the Bluetooth row holder's views. The constructor fetches the name, address,
 * check image and pair label by id from the source view, and unbind sets them to null and drops
 * the holder.
 */
package com.dalverex.h2.revamp.adapter.sync;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class BluetoothItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BluetoothItemAdapter$ViewHolder target;

    public BluetoothItemAdapter$ViewHolder_ViewBinding(BluetoothItemAdapter$ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the requested class, and the
        // message names the quoted field.
        target.displayNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth_item_name, "field 'displayNameTextView'", TextView.class);
        target.displayMacAddressTextView = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth_item_mac_address, "field 'displayMacAddressTextView'", TextView.class);
        target.checkImageView = Utils.findRequiredViewAsType(source, R.id.image_check, "field 'checkImageView'", ImageView.class);
        target.pairTextView = Utils.findRequiredViewAsType(source, R.id.txt_pair, "field 'pairTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BluetoothItemAdapter$ViewHolder target = this.target;
        // Because target is cleared just below, calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.displayNameTextView = null;
        target.displayMacAddressTextView = null;
        target.checkImageView = null;
        target.pairTextView = null;
    }
}
