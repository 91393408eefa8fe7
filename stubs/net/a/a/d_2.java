/*
 * Builds a popup list with one row per added item: an optional icon beside title and subtitle. A
 * tap passes the row's position and action id to any set listener, then closes the popup; showing
 * offsets it from the anchor's screen position.
 */
package net.a.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QuickAction popup library's QuickAction (obfuscated names kept): a popup list
 * of action items shown at a point of an anchor view. A tap on a row calls the listener and closes
 * the popup.
 */
public class d_2 {

    private final Context context;
    private final List<a_2> items = new ArrayList<>();
    private final LinearLayout rows;
    private final PopupWindow popup;
    private f_2 listener;

    public d_2(Context context) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xF0FFFFFF);
        popup = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** addActionItem */
    public void a(a_2 item) {
        final int position = items.size();
        final int actionId = item.actionId;
        items.add(item);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        if (item.icon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.icon);
            row.addView(icon);
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        for (String text : new String[]{item.title, item.subtitle}) {
            TextView line = new TextView(context);
            line.setTextColor(0xFF202020);
            line.setText(text);
            texts.addView(line);
        }
        row.addView(texts);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(d_2.this, position, actionId);
                }
                popup.dismiss();
            }
        });
        rows.addView(row);
    }

    /** getActionItem */
    public a_2 a(int position) {
        return items.get(position);
    }

    /** setOnActionItemClickListener */
    public void a(f_2 listener) {
        this.listener = listener;
    }

    /** show, at the point (x, y) of the anchor */
    public void a(View anchor, int[] point) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + point[0], location[1] + point[1]);
    }
}
