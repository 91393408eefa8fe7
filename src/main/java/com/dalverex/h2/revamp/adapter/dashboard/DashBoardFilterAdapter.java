/*
 * A list adapter that shows KeyValue filters by their key and highlights the one whose value
 * equals the selected item's value. getView either reuses convertView with the holder tagged on
 * it, or inflates the layout and tags a new holder. The viewHolder field only keeps the holder
 * from the latest getView call. Rows come straight from the list given to the constructor.
 */
package com.dalverex.h2.revamp.adapter.dashboard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.revamp.model.KeyValue;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class DashBoardFilterAdapter extends ArrayAdapter {

    private List<KeyValue> items;
    private Context context;
    DashBoardFilterAdapter$ViewHolder viewHolder;
    private int layoutResource;
    private KeyValue selectedItem;

    public DashBoardFilterAdapter(Context context, int resource, List<KeyValue> items, KeyValue selectedItem) {
        super(context, resource, items);
        layoutResource = resource;
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
    }

    @Override
    public final int getCount() {
        // The count comes from the same list passed to the superclass, so both always see the same
        // items.
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return getFilterAt(position);
    }

    public final KeyValue getFilterAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KeyValue keyValue = items.get(position);

        View view = null;

        if(convertView == null) {
            // The context is cast to Activity here, so it must be one or this throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResource, parent, false);
            viewHolder = new DashBoardFilterAdapter$ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DashBoardFilterAdapter$ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The row shows the key's toString form.
        viewHolder.itemText.setText(keyValue.getKey().toString());

        // With no selected item, no background or colour is set, so a recycled row keeps the
        // styling of the position it last showed.
        if(selectedItem != null) {
            // Items are matched by comparing values with equals: the match gets a green background
            // and white text, the others get the default field style.
            if (keyValue.getValue().equals(selectedItem.getValue())) {
                view.setBackgroundResource(R.color.h2_green);
                viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                view.setBackgroundResource(R.drawable.custom_textfield_selector_inside);
                viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.base_text_color));
            }
        }

        return view;
    }
}
