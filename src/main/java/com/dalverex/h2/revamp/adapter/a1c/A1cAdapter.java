/*
 * Renders A1c records as list rows showing the record date, the A1c value formatted for the user's
 * chosen unit, and a note icon when the record has non-empty notes. Rows alternate gray and white
 * by position. Views are recycled through a ViewHolder stored as the row's tag, so getView
 * inflates only when no view is passed in.
 */
package com.dalverex.h2.revamp.adapter.a1c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.DateUtils;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class A1cAdapter extends ArrayAdapter<A1c>
{


    static class ViewHolder
    {
        @BindView(R.id.a1c_record_value)
        TextView a1cRecordValue;

        @BindView(R.id.a1c_record_date)
        TextView a1cRecordDate;

        @BindView(R.id.a1c_note_icon)
        ImageView a1cNoteIcon;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The pattern comes from DateUtils when the adapter is built, and the constructor sets the
     * zone to UTC. Dates therefore appear as their UTC calendar day whatever the device's time
     * zone.
     */
    private DateFormat dateFormat = new SimpleDateFormat(
            DateUtils.getDatePattern(), Locale.getDefault());

    /**
     * Shared across calls, and valid only for the row being bound in the current getView call.
     */
    private ViewHolder viewHolder;

    private List<A1c> records;

    private Context context;

    public A1cAdapter(Context context, int textViewResourceId, List<A1c> records)
    {
        super(context, textViewResourceId, records);
        this.context = context;
        this.records = records;
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        A1c record = getItem(position);
        if (convertView == null)
        {
            // Inflated with a null parent, so the root's layout params from the layout file are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.h2_a1c_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Even positions (0, 2, 4 ...) are gray and odd ones white. The background is set on every
        // bind because a recycled view keeps its old one.
        if (position % 2 == 0)
        {
            convertView.setBackgroundResource(R.color.diary_table_gray);
        }
        else
        {
            convertView.setBackgroundResource(R.color.white);
        }

        if (record.getNotes() != null &&
                !record.getNotes().isEmpty())
        {
            viewHolder.a1cNoteIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.a1cNoteIcon.setVisibility(View.GONE);
        }

        viewHolder.a1cRecordDate.setText(dateFormat.format(record.getRecordedAt()));
        // The A1c unit preference is read at each bind, so a changed unit shows on the next
        // redraw.
        String formattedA1c = H2Utils.formatGlucoseByUnit(record.getA1cValue().doubleValue(),
                AppPreferences.getA1cUnitType());
        viewHolder.a1cRecordValue.setText(formattedA1c);
        return convertView;
    }


}
