package com.dalverex.h2.revamp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.revamp.model.Choice;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

/**
 * Like DialogOptionsAdapter, but it colors each row by option.isChecked(). The context must be an
 * Activity.
 */
public class OptionAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;
    private List<Choice> options;
    OptionAdapter$ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Choice option = this.options.get(position);
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(this.layoutResId, parent, false);
            holder = new OptionAdapter$ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (OptionAdapter$ViewHolder) view.getTag();
        }
        
        holder.optionText.setText(option.getLabel().toString());

        // When isChecked() is true the row is painted tab_selected_color with white text; when false
        // the pair is swapped. Both branches set both colors, so a recycled row never keeps its
        // previous state.
        if(option.isChecked()){
            view.setBackgroundColor(context.getResources().getColor(R.color.tab_selected_color));
            holder.optionText.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.optionText.setTextColor(context.getResources().getColor(R.color.tab_selected_color));
        }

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

    protected OptionAdapter() {
        super(null, 0);
    }
}
