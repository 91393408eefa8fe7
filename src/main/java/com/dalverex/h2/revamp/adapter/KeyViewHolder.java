/*
 * Caches a keyboard key's TextView on its view, so KeyboardAdapter can reuse it without another
 * lookup.
 */
package com.dalverex.h2.revamp.adapter;

import android.widget.TextView;

public class KeyViewHolder {
    public TextView keyView;
}
