/*
 * Shows sticker images, given as a list of URL strings, in sticker_row views, loading each one
 * through ImageLoader without a placeholder. getCount and getItemAt read the stored list directly,
 * and getItem returns null for positions at or past its end.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.customview.SquareImageView;
import com.h2.image.ImageLoader;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends ArrayAdapter {

        private Context context;
        StickerViewHolder holder;

        private List<String> items = new ArrayList<String>();
        /**
         * The context must be an Activity, because getView casts it to inflate rows; objects
         * replaces the empty list that items starts with.
         */
        public StickerAdapter(Context context, int textViewResourceId,
                             List objects) {
            super(context, textViewResourceId, objects);

            this.context = context;
            this.items = objects;

        }

        @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh holder is created on every call but is kept only for new rows; recycled rows
            // use the one stored in their tag.
            holder = new StickerViewHolder();

            if (convertView == null) {
                convertView = ((Activity) this.context).getLayoutInflater().inflate(
                        R.layout.sticker_row, parent, false);

                holder.image = (SquareImageView) convertView.findViewById(R.id.sticker_row);
                convertView.setTag(holder);
            } else {
                holder = (StickerViewHolder) convertView.getTag();
            }

            String image = items.get(position);
            // A null or empty entry becomes an empty string so that the replace call and the image
            // load get a non-null value.
            if(TextUtils.isEmpty(image)) image = "";
            image = image.replace("localhost", "192.168.0.116");

            ImageLoader.fromUrl(image).clearPlaceholder()
                    .into(holder.image);


            return convertView;

        }

        public final String getItemAt(int position) {
            // Positions at or past the count return null instead of throwing.
            if (getCount() <= position) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public final int getCount() {
            return CollectionUtils.size(items);
        }
    }
