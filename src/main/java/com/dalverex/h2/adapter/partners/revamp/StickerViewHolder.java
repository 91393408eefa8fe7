/*
 * Keeps the sticker image view of one row in the row's tag so that StickerAdapter can reuse it.
 */
package com.dalverex.h2.adapter.partners.revamp;

import com.dalverex.h2.customview.SquareImageView;

public class StickerViewHolder {
            public SquareImageView image;
        }
