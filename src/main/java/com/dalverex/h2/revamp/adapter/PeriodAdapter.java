/*
 * Renders ScheduleEntry items as rows with an icon and a label, switching icon, border and text
 * color on isDone(). Each call builds a PeriodViewHolder for a fresh inflation, or takes the one
 * stored as the recycled view's tag.
 */
package com.dalverex.h2.revamp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.h2.revamp.model.ScheduleEntry;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class PeriodAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;
    private List<ScheduleEntry> periods;
    /**
     * Replaced on each getView call, so it only points at the holder of the row drawn last.
     */
    PeriodViewHolder holder;

    public PeriodAdapter(Context context, int layoutResourceId, List periods) {
        super(context, layoutResourceId, periods);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.periods = periods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        holder = new PeriodViewHolder();
        ScheduleEntry period = this.periods.get(position);
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(this.layoutResId, parent, false);

            holder.icon = (ImageView) view.findViewById(R.id.period_image);
            holder.text = (TextView) view.findViewById(R.id.period_text);
            view.setTag(holder);

        } else {
            holder = (PeriodViewHolder) view.getTag();
        }
        
        // The entry's getCount() is passed to getString, so it must be a string resource id;
        // likewise, getMinute() and getHour() below are used as drawable resource ids.
        holder.text.setText(context.getString(period.getCount()));
        // Both branches set the icon, the background and the text color, so a recycled row never
        // keeps the look of the entry it showed before.
        if(period.isDone()){
            holder.icon.setImageResource(period.getMinute());
            view.setBackgroundResource(R.drawable.h2_border_around_selected);
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.icon.setImageResource(period.getHour());
            view.setBackgroundResource(R.drawable.h2_border_around);
            holder.text.setTextColor(context.getResources().getColor(R.color.tab_selected_color));
        }

        return view;
    }

    @Override
    public final int getCount() {
        return periods.size();
    }
    
    public final ScheduleEntry getPeriod(final int i) {
        return periods.get(i);
    }

    @Override
    public Object getItem(final int i) {
        return getPeriod(i);
    }
}
