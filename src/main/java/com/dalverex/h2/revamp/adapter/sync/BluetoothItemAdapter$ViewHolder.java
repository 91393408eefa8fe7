/*
 * Caches the four views of one Bluetooth device row, so BluetoothItemAdapter can reach them again
 * through the row's tag; the constructor has ButterKnife fill the @BindView fields from the item
 * view.
 */
package com.dalverex.h2.revamp.adapter.sync;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class BluetoothItemAdapter$ViewHolder {
    final BluetoothItemAdapter adapter;
    @BindView(R.id.txt_bluetooth_item_name)
    TextView displayNameTextView;
    @BindView(R.id.txt_bluetooth_item_mac_address)
    TextView displayMacAddressTextView;
    @BindView(R.id.image_check)
    ImageView checkImageView;
    @BindView(R.id.txt_pair)
    TextView pairTextView;

    public BluetoothItemAdapter$ViewHolder(BluetoothItemAdapter adapter, View itemView) {
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }


}
