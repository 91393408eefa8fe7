/*
 * Fills one list row for each BaseProduct with its name and MAC address. In PAIRED mode a row
 * shows a check image when the product is selected; in SCAN mode it shows a pair label. Rows are
 * recycled: a new row is inflated only when no convertView is given, and its holder is stored as
 * the view's tag, so later calls get the views without looking them up again.
 */
package com.dalverex.h2.revamp.adapter.sync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.h2.model.BaseProduct;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothItemAdapter extends ArrayAdapter {

    private BluetoothItemMode mode;
    private List<BaseProduct> products = new ArrayList<>();
    /**
     * Holds the holder of whichever row getView handled last; every call overwrites it.
     */
    private BluetoothItemAdapter$ViewHolder currentHolder;

    public BluetoothItemAdapter(Context context, List<BaseProduct> products, BluetoothItemMode mode) {
        // The same list is given to ArrayAdapter, so its count matches products.
        super(context, R.layout.layout_bluetooth_item, products);
        this.products = products;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.layout_bluetooth_item, parent, false);
            currentHolder = new BluetoothItemAdapter$ViewHolder(this, convertView);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (BluetoothItemAdapter$ViewHolder) convertView.getTag();
        }

        BaseProduct product = products.get(position);

        String name = product.getName();
        String macAddress = product.getMacAddress();

        currentHolder.displayNameTextView.setText(name);
        currentHolder.displayMacAddressTextView.setText(macAddress);

        // Each mode sets both toggled views, so a recycled row carries no visibility from its
        // previous product.
        switch (mode) {
            case PAIRED:
                currentHolder.pairTextView.setVisibility(View.GONE);
                // For example, in PAIRED mode a product whose isSelect() is true shows the check
                // image and hides the pair label.
                if (product.isSelect()) {
                    currentHolder.checkImageView.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.checkImageView.setVisibility(View.GONE);
                }
                break;
            case SCAN:
                currentHolder.checkImageView.setVisibility(View.GONE);
                currentHolder.pairTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        return convertView;
    }
}
