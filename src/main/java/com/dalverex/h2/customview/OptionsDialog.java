/*
 * Untitled, full-width dialog that shows a list of choices through an options adapter, with a
 * cancel text below. Item and cancel clicks go to helper listeners. Those listeners read the two
 * package-private callback fields set here, call them if present, and then dismiss the dialog.
 */
package com.dalverex.h2.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.revamp.adapter.DialogOptionsAdapter;
import com.dalverex.h2.revamp.model.Choice;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class OptionsDialog extends Dialog {

    private LinearLayout titleLayout;
    private TextView listTitleText;
    private ListView listView;
    private TextView cancelText;
    private List<Choice> options;

    /**
     * Both callbacks may stay null; the listeners check for that and read the fields at click
     * time, so the setters work after construction.
     */
    OptionsItemSelectListener itemSelectListener;
    OptionsCancelCallback cancelCallback;

    public OptionsDialog(Context context, List<Choice> options) {
        super(context);
        this.options = options;

        // The no-title feature has to be requested before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h2_dialog_options_layout);
        // Width fills the screen, and height wraps the list.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        titleLayout = (LinearLayout) findViewById(R.id.option_title_layout);

        listTitleText = (TextView) findViewById(R.id.option_list_title_text);

        listView = (ListView) findViewById(R.id.option_listview);

        cancelText = (TextView) findViewById(R.id.cancel_option_text);

        listView.setAdapter(new DialogOptionsAdapter(context, R.layout.h2_dialog_options_row,
                options));

        listView.setOnItemClickListener(new OptionsItemClickListener(this));

        cancelText.setOnClickListener(new OptionsCancelClickListener(this));
    }

    public void setItemSelectListener(OptionsItemSelectListener listener) {

        this.itemSelectListener = listener;
    }

    public void setCancelListener(OptionsCancelCallback listener) {

        this.cancelCallback = listener;
    }

    public void setListTitle(String title) {

        listTitleText.setText(title);
    }
}
