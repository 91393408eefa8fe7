package com.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for ViewPagerIndicator's IcsLinearLayout: a horizontal LinearLayout. The divider that
 * the theme attribute would name is not drawn.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context);
    }
}
