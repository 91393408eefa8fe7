/*
 * Supplies rows for a list of filter choices, showing each entry's key as text and highlighting
 * the one whose value equals the selected key passed at construction. Rows are inflated once and
 * then reused through a holder stored in the row's tag.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.revamp.model.KeyValue;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class DiaryFilterTypeAdapter extends ArrayAdapter {
    private Context context;
    private List<KeyValue> filterTypes;
    private int layoutResId;
    DiaryFilterTypeAdapter$ViewHolder viewHolder;

    /**
     * Compared with each entry's value, not its key; it is fixed once the adapter is built.
     */
    private String selectedKey = "";

    public DiaryFilterTypeAdapter(Context context, int layoutResId, List<KeyValue> filterTypes, String selectedKey) {
        super(context, layoutResId, filterTypes);
        this.layoutResId = layoutResId;
        this.context = context;
        this.filterTypes = filterTypes;
        this.selectedKey = selectedKey;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        KeyValue filterTypeValue = filterTypes.get(position);

        if (row == null) {
            // Needs an Activity context, or this cast throws ClassCastException.
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            viewHolder = new DiaryFilterTypeAdapter$ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (DiaryFilterTypeAdapter$ViewHolder) row.getTag();
        }
        viewHolder.itemText.setText(filterTypeValue.getKey().toString());
        
        // For example, with selectedKey "a", an entry whose value is "a" turns green with white
        // text whatever its key; every other row is reset to white so a reused row loses an old
        // highlight.
        if (filterTypeValue.getValue().equals(selectedKey)){
            row.setBackgroundResource(R.color.h2_green);
            viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            row.setBackgroundResource(R.color.white);
            viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.base_text_color));
        }

        return row;
    }

    @Override
    public final int getCount() {
        return filterTypes.size();
    }

    public final KeyValue getFilterType(int position) {
        return filterTypes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getFilterType(position);
    }
}
