/*
 * Lists custom foods in a RecyclerView with a control to add one, and sets the action bar and back
 * behaviour from how the screen was opened. onCreateView binds the views, then onActivityCreated
 * reads launch flags and an optional Diary from the arguments and attaches the adapter;
 * restoreState repeats that setup from saved state. The flags drive refreshActionBar and goBack,
 * and onDestroy detaches the adapter's observers.
 */
package com.h2.view.food;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

public class CustomFoodListFragment extends CommonFragment {

    @BindView(R.id.custom_food_list_recycler_view)
    RecyclerView customFoodListRecyclerView;
    @BindView(R.id.add_custom_food_text_view)
    TextView addCustomFoodTextView;

    private CustomFoodListAdapter adapter;
    /**
     * Set only by the presence of an argument key and never reset; either one makes goBack finish
     * the activity.
     */
    private boolean fromSettingsPage = false;
    private boolean fromEntryType = false;
    /**
     * Taken from the arguments or the saved state under the same key; stays null when neither
     * holds it.
     */
    Diary diary;

    private View.OnClickListener addFoodClickListener = new AddCustomFoodButtonListener(this);
    private CustomFoodSelectListener adapterItemListener = new CustomFoodItemSelectListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_food_list, container, false);
        ButterKnife.bind(this, view);
        addCustomFoodTextView.setOnClickListener(addFoodClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set, because containsKey is called on them directly; only the presence
        // of a key counts, not the value stored under it.
        Bundle args = getArguments();
        if (args.containsKey("entry_type")) {
            fromEntryType = true;
        }
        if (args.containsKey("bundle.key.come.from.settings.page")) {
            fromSettingsPage = true;
        }
        if (args.containsKey("bundle.key.diary")) {
            diary = (Diary) args.getSerializable("bundle.key.diary");
        }
        FragmentActivity activity = getActivity();
        // With no activity attached no adapter is made, hence the null check in onDestroy.
        if (activity != null) {
            adapter = new CustomFoodListAdapter(activity, adapterItemListener);
            customFoodListRecyclerView.setAdapter(adapter);
            customFoodListRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.unregisterObservers();
        }
        super.onDestroy();
    }

    @Override
    public void refreshActionBar() {
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                // This one-flag call replaces all display options, so only the custom view is
                // shown.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                CustomActionBar customActionBar = new CustomActionBar(getActivity());
                customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
                customActionBar.setCenterTitle(getString(R.string.cust_food_title));
                // When opened with an entry type, the back arrow is hidden and a title shows the
                // close text instead.
                customActionBar.showBackButton(!fromEntryType);
                if (fromEntryType) {
                    customActionBar.setTitle(getString(R.string.close));
                }
                customActionBar.setBackButtonClickListener(new CustomFoodBackClickListener(this));
                actionBar.setCustomView(customActionBar);
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // savedInstanceState must be non-null; only the diary is read here, not the two flags.
        if (savedInstanceState.containsKey("bundle.key.diary")) {
            diary = (Diary) savedInstanceState.getSerializable("bundle.key.diary");
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            adapter = new CustomFoodListAdapter(activity, adapterItemListener);
            customFoodListRecyclerView.setAdapter(adapter);
            customFoodListRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    @Override
    public boolean goBack() {
        if (fromEntryType || fromSettingsPage) {
            // Returning true marks the back press as handled, so CommonFragment's own handling is
            // skipped.
            getActivity().finish();
            return true;
        }
        return super.goBack();
    }
}
