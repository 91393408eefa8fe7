/*
 * Lists course materials under sticky course headers. Each item row shows a material name, and the
 * header view shows the course name of the item at the given position. getHeaderId decides which
 * consecutive items share one header. Both kinds of row recycle views through holders kept as view
 * tags.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HistoryMaterialListAdapter extends ArrayAdapter<CourseMaterialAdapterItem> implements StickyListHeadersAdapter {

    /**
     * The same list passed to ArrayAdapter; getView, getHeaderId and getHeaderView index it
     * directly by position.
     */
    private List<CourseMaterialAdapterItem> materials;

    public HistoryMaterialListAdapter(Context context, List<CourseMaterialAdapterItem> objects) {
        super(context, R.layout.item_one_textview, objects);
        this.materials = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseMaterialAdapterItem material = materials.get(position);
        HistoryMaterialListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_one_textview, parent, false);
            viewHolder = new HistoryMaterialListAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryMaterialListAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.materialName.setText(material.getMaterialName());
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Adjacent items returning the same id share one header, so items with equal ids should
        // sit next to each other. For example, ids 3, 3, 5 give two headers.
        return materials.get(i).getId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HistoryMaterialListAdapter.HeaderViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_material_course_item, parent, false);
            viewHolder = new HistoryMaterialListAdapter.HeaderViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryMaterialListAdapter.HeaderViewHolder) convertView.getTag();
        }

        // The header text comes from whichever item the library asks about, so items under one
        // header id are expected to share a course name.
        String courseName = materials.get(position).getCourseName();
        viewHolder.courseName.setText(courseName);
        return convertView;
    }

    class HeaderViewHolder {
        @BindView(R.id.textview) TextView courseName;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolder {
        @BindView(R.id.txt_detected) TextView materialName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
