/*
 * Shows diary photos as image tiles loaded from each photo's URI, with a loading placeholder shown
 * first. When a selection list is supplied, each tile gets a PhotoClickListener and is tinted,
 * with a check icon, when its photo is in that list. The adapter keeps references to the caller's
 * lists, so selections made through the listener are visible to the caller.
 */
package com.dalverex.h2.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalverex.h2.util.H2Utils;
import com.h2.image.ImageLoader;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相簿适配器
 */
public class DiaryPhotoAdapter extends ArrayAdapter {
    //每个图片的宽度
    private int itemWidth;
    //每个图片的高度
    private int itemHeight;
    private Context context;
    private int layoutResId;
    private List<DiaryPhoto> photos = new ArrayList<DiaryPhoto>();
    PhotoViewHolder holder;
    private int maxSelection;

    /**
     * 选中的图片
     */
    List<DiaryPhoto> selectedPhotos = new ArrayList<DiaryPhoto>();
    /**
     * 是否限制选择数量
     */
    boolean multiSelect = false;

    /**
     * Returns the photo from the adapter's own list rather than from ArrayAdapter's storage.
     */
    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }


    public DiaryPhotoAdapter(Context context, int resId, int itemWidth, int itemHeight, List<DiaryPhoto> photos,
                             List<DiaryPhoto> selectedPhotos, boolean multiSelect) {
        super(context, resId, photos);
        this.layoutResId = resId;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.context = context;
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        this.multiSelect = multiSelect;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = new PhotoViewHolder();
        View view = null;
        if (convertView != null)
            view = convertView;
        else {
            // New tiles are inflated into the parent and sized once to itemWidth by itemHeight;
            // recycled tiles keep that size.
            view = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
            holder.photoImage = (ImageView) view.findViewById(R.id.photo_item);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.id_item_select);
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            holder.photoImage.setLayoutParams(layoutParams);
            view.setTag(holder);
        }
        // Reading the tag covers both the new and the recycled case.
        holder = (PhotoViewHolder) view.getTag();

        DiaryPhoto photo = photos.get(position);
        ImageLoader.fromUrl(H2Utils.getPhotoUriString(photo)).placeholder(R.drawable.loading_photo).into(holder.photoImage);
        // With a null selection list, tiles are not clickable and no selection state is drawn.
        if (selectedPhotos != null) {
            view.setOnClickListener(new PhotoClickListener(this, photo));
            // Selection state is reapplied on every bind because a recycled tile may still show
            // another photo's state.
            if (selectedPhotos.contains(photo) == false) {
                holder.photoImage.setColorFilter(null);
                holder.selectedIcon.setVisibility(View.GONE);
            } else {
                holder.photoImage.setColorFilter(Color.parseColor("#50000000"));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public final int getCount() {
        return photos.size();
    }

    public final DiaryPhoto getPhoto(int position) {
        return photos.get(position);
    }

    /**
     * Zero, the field's default, means a cap of 4; PhotoClickListener applies the cap only when
     * multiSelect is true.
     */
    public int getMaxSelection() {
        return maxSelection == 0 ? 4 : maxSelection;
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

}
