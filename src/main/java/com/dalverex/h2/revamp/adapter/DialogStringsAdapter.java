/*
 * Shows a list of strings in dialog rows, with an optional second description line per row. The
 * size of the string list drives getCount. Each row reuses any view handed back for recycling and
 * keeps its view holder as that view's tag.
 */
package com.dalverex.h2.revamp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class DialogStringsAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;
    private List<String> items;
    /**
     * Null when the three-argument constructor is used; getView then hides the description line on
     * every row.
     */
    private List<String> descriptions;

    public DialogStringsAdapter(Context context, int layoutResourceId,
                                List items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    /**
     * When descriptions is given it needs at least as many entries as items, because getView reads
     * it at the same position as the main text.
     */
    public DialogStringsAdapter(Context context, int layoutResourceId,
                                List<String> items, List<String> descriptions) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
        this.descriptions = descriptions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DialogStringsAdapter$ViewHolder holder;
        if (view == null) {
            // Requires the context to be an Activity, since it is cast here to get its inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(this.layoutResId, parent, false);
            holder = new DialogStringsAdapter$ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DialogStringsAdapter$ViewHolder) view.getTag();
        }
        holder.contentTextView.setText(items.get(position));

        if (descriptions == null)
            holder.descriptionTextView.setVisibility(View.GONE);
        else
            holder.descriptionTextView.setText(descriptions.get(position));
      
        return view;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final String getString(final int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(final int i) {
        return getString(i);
    }
}
