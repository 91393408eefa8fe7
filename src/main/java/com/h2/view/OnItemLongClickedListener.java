/*
 * Single callback receiving the long-pressed item's view and its position.
 */
package com.h2.view;

import android.view.View;

/**
 * Told when an item of a list is pressed long.
 */
public interface OnItemLongClickedListener {

    void onItemLongClicked(View view, int position);
}
