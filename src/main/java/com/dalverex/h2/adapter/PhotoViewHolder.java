/*
 * Holds a photo tile's image and check icon; it is stored as the tile's tag.
 */
package com.dalverex.h2.adapter;

import android.widget.ImageView;

public class PhotoViewHolder {
    public ImageView selectedIcon;

    public ImageView photoImage;

}
