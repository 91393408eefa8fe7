/*
 * Adapts a list of Choice objects to dialog rows, showing each choice's label in the row's
 * option_text view. A row is inflated from the given layout only when no recycled view is offered.
 * The view holder is stored as the view's tag, so recycled rows skip the lookup.
 */
package com.dalverex.h2.revamp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.revamp.model.Choice;

import java.util.List;

public class DialogOptionsAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;
    private List<Choice> options;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row drawn most
     * recently.
     */
    DialogOptionsAdapter$ViewHolder holder;

    public DialogOptionsAdapter(Context context, int layoutResourceId,
                                List options) {
        super(context, layoutResourceId, options);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.options = options;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Choice option = this.options.get(position);
        if (view == null) {
            // The context must be an Activity, because it is cast to one here to get its inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(this.layoutResId, parent, false);
            holder = new DialogOptionsAdapter$ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (DialogOptionsAdapter$ViewHolder) view.getTag();
        }
        
        holder.optionText.setText(option.getLabel().toString());

        return view;
    }

    @Override
    public final int getCount() {
        return options.size();
    }
    
    public final Choice getOption(final int i) {
        return options.get(i);
    }

    @Override
    public Object getItem(final int i) {
        return getOption(i);
    }
}
