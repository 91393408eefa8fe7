/*
 * Shows a titled list of string options in a transparent, untitled dialog that animates in with
 * the PopupBottom style, and hands item clicks and dismissal to its target fragment. newInstance
 * packs the title, options and feedback into the arguments. onCreateView sets up the window and
 * binds the two views. onActivityCreated then reads the arguments and wires the adapter and
 * listeners, so it relies on the binding having run first. The caller must set a target fragment
 * that implements both AdapterView.OnItemClickListener and DialogInterface.OnDismissListener.
 */
package com.dalverex.h2.fragment.common;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.revamp.adapter.DialogStringsWithFeedbackAdapter;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

public class ListViewDialogFragment extends DialogFragment {


    private String title;

    private ArrayList<String> options;

    private String feedback;

    private AdapterView.OnItemClickListener itemClickListener;

    private DialogInterface.OnDismissListener dismissListener;

    @BindView(R.id.listview_options)
    ListView optionsListView;

    @BindView(R.id.textview_dialog_title)
    TextView titleTextView;

    /**
     * The values travel in the arguments Bundle rather than in fields, so they outlive fragment
     * recreation; the keys must match the ones read in onActivityCreated.
     */
    public static ListViewDialogFragment newInstance(String title, ArrayList<String> options, String feedback) {
        ListViewDialogFragment listViewDialogFragment = new ListViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle.list.view.dialog.title", title);
        bundle.putStringArrayList("bundle.list.view.dialog.options.list", options);
        bundle.putString("bundle.list.view.dialog.feedback", feedback);
        listViewDialogFragment.setArguments(bundle);
        return listViewDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window settings are applied before the view is returned, because DialogFragment sets the
        // dialog's content afterwards and requestWindowFeature only takes effect before content is
        // set.
        getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.fragment_listview_dialog, container, false);

        // Fills the two @BindView fields through the generated binding class; onActivityCreated
        // dereferences them, so this must run first.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle.getString("bundle.list.view.dialog.title");
        options = bundle.getStringArrayList("bundle.list.view.dialog.options.list");
        feedback = bundle.getString("bundle.list.view.dialog.feedback");

        // The same target fragment serves as both listeners; if it does not implement either
        // interface, the cast throws ClassCastException.
        itemClickListener = (AdapterView.OnItemClickListener) getTargetFragment();
        dismissListener = (DialogInterface.OnDismissListener) getTargetFragment();

        titleTextView.setText(title);
        // The feedback string goes to the adapter together with the options; the title only goes
        // to the title view.
        DialogStringsWithFeedbackAdapter dialogStringsWithFeedbackAdapter = new DialogStringsWithFeedbackAdapter(getActivity(), options, feedback);
        optionsListView.setAdapter(dialogStringsWithFeedbackAdapter);
        optionsListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal is forwarded to the target after DialogFragment's own handling, with the same
        // DialogInterface the framework passed in.
        dismissListener.onDismiss(dialog);
    }
}
