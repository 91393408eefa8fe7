/*
 * Grid adapter for the photo picker. It shows the photos handed over by the loading task, marks
 * those in the activity's selected set as checked and dimmed, and gives each cell a click listener
 * bound to its current photo.
 */
package com.h2.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.h2.model.db.DiaryPhoto;
import com.h2.util.CollectionUtils;
import com.h2.image.ImageLoader;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

public class SelectImageAdapter extends BaseAdapter {

    final SelectImageActivity activity;
    ArrayList<DiaryPhoto> photos;

    public SelectImageAdapter(SelectImageActivity activity) {
        this.activity = activity;
    }

    public void setPhotos(ArrayList<DiaryPhoto> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(photos);
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null instead of throwing.
        return (CollectionUtils.size(photos) > position) ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // Read without the size guard that getItem uses, so this must only be called for positions
        // below getCount.
        final DiaryPhoto photo = photos.get(position);
        SelectImageActivity.ViewHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater()
                .inflate(R.layout.item_grid_image, null);

            // A fresh cell gets a new holder stored in the view's tag; recycled cells reuse the
            // holder from the tag.
            holder = new SelectImageActivity.ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (SelectImageActivity.ViewHolder) view.getTag();
        }

        // A new listener is set on every bind, so a recycled cell toggles the photo it now shows.
        holder.setClickListener(new SelectImageItemClickListener(this, holder, photo));
        // The mark and dimming follow this photo's selection, not the one a recycled view showed.
        boolean selected = activity.selectedPhotos.contains(photo);
        holder.getSelectedImageView().setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.getImageView().setAlpha(selected ? 0.5f : 1f);

        ImageLoader.fromUrl(H2Utils.getPhotoUriString(photo))
            .placeholder(R.drawable.loading_photo)
            .into(holder.getImageView());
        return view;
    }
}
