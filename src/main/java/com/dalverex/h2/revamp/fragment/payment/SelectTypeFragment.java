/*
 * Shows a fixed list of five choices in a multiple-choice list, plus a button that moves on to
 * TextTypeFragment. onCreateView binds the list. refreshActionBar installs a custom bar with a
 * close title, a centered heading and a hidden back button. onActivityCreated fills the list once
 * the view exists.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.interactiveform.Option;
import com.dalverex.h2.revamp.adapter.choice.MultipleChoiceAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeFragment extends CommonFragment {

    @BindView(R.id.options_listview)
    ListView optionsListview;
    /**
     * Holds the value strings in display order, and populateOptions turns each one into a single
     * Option.
     */
    private List<String> values = new ArrayList<String>();
    List<Option> options = new ArrayList<Option>();
    /**
     * The mode string handed to MultipleChoiceAdapter.
     */
    String type = "multiple_choice";
    MultipleChoiceAdapter adapter;

/**
 * Item taps go to a SelectTypeItemClickListener that holds this fragment.
 */
private AdapterView.OnItemClickListener itemClickListener = new SelectTypeItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_select_type,
                container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void refreshActionBar() {

        super.refreshActionBar();
        // Passing only DISPLAY_SHOW_CUSTOM hides the standard title, so only the custom bar shows.
        getActivity().getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getString(R.string.close));
        actionBar.setCenterTitle("Cancellation Reason");
        actionBar.showBackButton(false);
        actionBar.setBackButtonClickListener(new SelectTypeCloseClickListener(this));
        actionBar.setFakeSpace();
        actionBar.hideLogo();
        getActivity().getActionBar().setCustomView(actionBar);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because optionsListview is bound only once onCreateView has finished.
        populateOptions();

    }

    /**
     * Creates one Option per value, "1" to "5", in that order. Both lists are cleared and rebuilt
     * on each call.
     */
    private void populateOptions() {
        values.clear();
        options.clear();
        values.add("1");
        values.add("2");
        values.add("3");
        values.add("4");
        values.add("5");
        for (String value : values) {
            Option option = new Option();
            option.setValue(value);
            options.add(option);
        }

        // A new adapter is built on every call, so the list shows exactly the rebuilt options and
        // never keeps an old adapter's data.
        adapter = new MultipleChoiceAdapter(
                getActivity(), options, type);

        optionsListview.setAdapter(adapter);
        optionsListview.setOnItemClickListener(itemClickListener);
        adapter.notifyDataSetChanged();
    }


    /**
     * Only the cancel-subscription button is bound here, and other ids fall through to the empty
     * default. navigateTo receives TextTypeFragment's fully qualified class name.
     */
    @OnClick(R.id.button_cancel_subscription)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel_subscription:
                navigateTo(TextTypeFragment.class.getName());
                break;
            default:
                break;
        }
    }
}
