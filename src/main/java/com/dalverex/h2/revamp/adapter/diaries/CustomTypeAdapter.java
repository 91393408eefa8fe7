/*
 * Lists Medicine items by name, with a check image on preferred ones, and attaches click,
 * long-click and edit listeners that each receive this adapter. items is the list shown.
 * sourceItems is a separate list that syncSourceItem keeps in step by copying a medicine's
 * preference onto the entry with the same id. getView reuses convertView with its tagged holder or
 * inflates a new one. The context must be an Activity.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.revamp.fragment.diaries.CustomMedsFragment;
import com.dalverex.h2.revamp.fragment.diaries.EditModeHolder;
import com.dalverex.h2.revamp.model.Medicine;

import java.util.ArrayList;
import java.util.List;

public class CustomTypeAdapter extends ArrayAdapter {

    Context context;
    List<Medicine> items;
    /**
     * A second list whose preference flags are updated through syncSourceItem.
     */
    ArrayList<Medicine> sourceItems;
    CustomTypeAdapter$ViewHolder viewHolder;
    CustomMedsFragment fragment;
    EditModeHolder callback;
    private int layoutResource;

    public CustomTypeAdapter(Context context, int resource, List<Medicine> items, ArrayList<Medicine> sourceItems, EditModeHolder callback, CustomMedsFragment fragment) {
        super(context, resource, items);
        layoutResource = resource;
        this.context = context;
        this.items = items;
        this.sourceItems = sourceItems;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public final Medicine getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Medicine medicine = items.get(position);

        View view = null;

        if(convertView == null) {
            // The context is cast to Activity here, so it must be one or this throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResource, parent, false);
            viewHolder = new CustomTypeAdapter$ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CustomTypeAdapter$ViewHolder) convertView.getTag();
            view = convertView;
        }

        viewHolder.itemText.setText(medicine.getName());

        if(medicine.isPreference()) {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space, so the row layout does not change between checked
            // and unchecked items.
            viewHolder.checkImage.setVisibility(View.INVISIBLE);
        }

        // New listeners are made on each bind, so a recycled view carries this row's medicine and
        // position instead of those of the row it showed before.
        view.setOnClickListener(new CustomItemClickListener(this, medicine, position));

        view.setOnLongClickListener(new CustomItemLongClickListener(this, position));

        viewHolder.editText.setOnClickListener(new EditCustomMedicineClickListener(this, medicine));

        return view;

    }

    /**
     * Scans sourceItems in order and updates only the first entry with a matching id. With no
     * match, nothing changes. For example, with ids [3, 7] and a medicine with id 7 marked
     * preferred, index 1 is set preferred and the loop stops.
     */
    void syncSourceItem(Medicine medicine){

        for(int i = 0; i<sourceItems.size(); i++){

            if(sourceItems.get(i).getMedicineId() == medicine.getMedicineId()){

                sourceItems.get(i).setPreference(medicine.isPreference());

                break;
            }
        }

    }
}
