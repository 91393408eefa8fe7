package com.h2.model.api;

import android.support.annotation.StringDef;

/**
 * Lint check: the value must be the sticker or raw-message constant.
 */
@StringDef({Comment.ATTR_STICKER, Comment.ATTR_RAW_MESSAGE})
public @interface Comment$Attribute {

}
