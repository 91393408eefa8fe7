/*
 * Lays out keyboard keys from a list of strings. Each key's TextView gets a fixed width and height
 * and is centered, and its text size is chosen by position. The KeyViewHolder kept as the view tag
 * lets recycled views skip the lookup and the sizing.
 */
package com.dalverex.h2.revamp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class KeyboardAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;
    private List<String> keys;
    /**
     * Overwritten on every getView call, so it only refers to the key drawn last.
     */
    KeyViewHolder holder;

    private int keyWidth;
    private int keyHeight;

    public KeyboardAdapter(Context context, int layoutResourceId, List<String> keys, int keyWidth, int keyHeight) {
        super(context, layoutResourceId, keys);
        layoutResId = layoutResourceId;
        this.context = context;
        this.keys = keys;
        this.keyWidth = keyWidth;
        this.keyHeight = keyHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        holder = new KeyViewHolder();
        String key = this.keys.get(position);
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(this.layoutResId, parent, false);

            holder.keyView = (TextView) view.findViewById(R.id.keyboard_key);

            // Width and height are applied only when a view is first inflated; recycled views keep
            // the size they got at that point.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.keyWidth, this.keyHeight);
            params.gravity = Gravity.CENTER;
            holder.keyView.setLayoutParams(params);

            view.setTag(holder);

        } else {
            holder = (KeyViewHolder) view.getTag();
        }

        // the tenth key uses a smaller text size
        if (position == 9)
            holder.keyView.setTextSize(20);
        else
            holder.keyView.setTextSize(32);

        // Text size is set on every call before the key text, so a recycled view that once showed
        // position 9 at 20 sp returns to 32 sp at any other position.
        holder.keyView.setText(key);

        return view;
    }

    @Override
    public final int getCount() {
        return keys.size();
    }

    public final String getKey(final int i) {
        return keys.get(i);
    }

    @Override
    public Object getItem(final int i) {
        return getKey(i);
    }
}
