/*
 * Draws one child row of the course info list, either as HTML in a web view or as a table of
 * dash-marked items. The adapter calls setContentMode and then bindContent. bindContent shows one
 * container, hides the other and fills the visible one. The mode stays on the holder between
 * binds, so a recycled holder keeps its last mode until it is set again. Table rows are built with
 * the adapter's context.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

class CourseContentViewHolder extends ChildViewHolder {

    final CourseInfoAdapter adapter;
    FrameLayout webviewLayout;
    TableLayout contentTable;
    WebView webView;
    View childBorder;

    /**
     * A holder that never has its mode set draws its content as a table.
     */
    private ContentMode contentMode = ContentMode.TEXTVIEW;

    public void setContentMode(ContentMode mode) {
        this.contentMode = mode;
    }

    CourseContentViewHolder(CourseInfoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        webviewLayout = (FrameLayout)itemView.findViewById(R.id.layout_webview);
        webView = (WebView) itemView.findViewById(R.id.webview_content);
        childBorder = itemView.findViewById(R.id.child_border);
        contentTable = (TableLayout) itemView.findViewById(R.id.content_table_layout);
    }

    void bindContent(String content) {
        if (contentMode == ContentMode.WEBVIEW) {
            contentTable.setVisibility(View.GONE);
            webviewLayout.setVisibility(View.VISIBLE);
            // The cache is cleared before each load. The background is made fully transparent so
            // the row's own background shows behind the HTML.
            webView.clearCache(true);
            webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webviewLayout.setVisibility(View.GONE);
            contentTable.setVisibility(View.VISIBLE);
            fillTable(content);
        }
    }

    private void fillTable(String content) {
        // Null or empty content returns before removeAllViews, so a recycled holder keeps the rows
        // from its previous bind.
        if (content == null || content.equals("")) {
            return;
        }
        // Clears rows from an earlier bind so that rebinding a recycled holder does not add to the
        // old table.
        contentTable.removeAllViews();
        // Each item starts at a line beginning with "-" and keeps its leading two-character
        // marker such as "- ", which substring(2) drops; a shorter item shows empty text.
        String[] list = content.split("\n(?=-)");
        // One row per item. For example, "- a\n- b" gives list ["- a", "- b"]
        // and rowCount 2, so the rows read "a" and "b".
        int rowCount = list.length;
        for (int i = 0; i < rowCount; i++) {
            TableRow row = new TableRow(adapter.context);
            row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            // Each row has two cells: a "-" bullet cell and the item text. The text cell has 10
            // pixels of padding on the left and 30 on the right.
            for (int j = 0; j < 2; j++) {
                TextView textView = new TextView(adapter.context);
                // The colour comes from the application's resources, not from adapter.context.
                textView.setTextColor(H2Application.getInstance().getResources().getColor(R.color.course_content_color));
                textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                textView.setTextSize(15);
                if (j == 0) {
                    textView.setText("-");
                } else {
                    textView.setPadding(10, 0, 30, 0);
                    textView.setText(list[i].length() >= 2 ? list[i].substring(2) : "");
                }
                row.addView(textView);
            }
            contentTable.addView(row);
        }
    }
}
