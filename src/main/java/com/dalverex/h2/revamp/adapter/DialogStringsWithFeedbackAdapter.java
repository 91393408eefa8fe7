/*
 * Lists strings in dialog rows that always use the item_dialog_strings_with_feedback layout. Each
 * row shows its own string next to one feedback text shared by the whole list. Recycled rows reuse
 * the holder stored as the view's tag.
 */
package com.dalverex.h2.revamp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class DialogStringsWithFeedbackAdapter extends ArrayAdapter {
    private Context context;
    private List<String> items;
    /**
     * Set once in the constructor and written into every row's feedback view, so all rows show the
     * same text.
     */
    private String feedback;

    public DialogStringsWithFeedbackAdapter(Context context,
                                            List<String> items, String feedback) {
        super(context, R.layout.item_dialog_strings_with_feedback, items);
        this.context = context;
        this.items = items;
        this.feedback = feedback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DialogStringsWithFeedbackAdapter$ViewHolder holder;
        if (view == null) {
            // The context must be an Activity, because it is cast here to get the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.item_dialog_strings_with_feedback, parent, false);
            holder = new DialogStringsWithFeedbackAdapter$ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DialogStringsWithFeedbackAdapter$ViewHolder) view.getTag();
        }
        holder.optionTextView.setText(items.get(position));

        holder.feedbackTextView.setText(feedback);
      
        return view;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final String getItemText(final int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(final int i) {
        return getItemText(i);
    }

}
