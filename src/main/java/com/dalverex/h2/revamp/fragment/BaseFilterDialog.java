/*
 * Base for full-screen filter dialogs that list KeyValue options. Subclasses fill filterOptions in
 * setupOptions and supply the analytics tags. onActivityCreated calls setupOptions, reads the
 * current selection and the user from the arguments, and builds a DashBoardFilterAdapter. onStart
 * logs a tap for the last viewed dashboard. The dialog is registered on the default EventBus from
 * onCreate until onDestroy and dismisses itself on a DismissDialogEvent.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.event.DismissDialogEvent;
import com.dalverex.h2.model.User;
import com.dalverex.h2.revamp.adapter.dashboard.DashBoardFilterAdapter;
import com.dalverex.h2.revamp.model.KeyValue;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class BaseFilterDialog extends DialogFragment {

    protected ListView filterListView;
    protected LinearLayout cancelLayout;
    protected ArrayList<KeyValue> filterOptions = new ArrayList<>();
    protected DashBoardFilterAdapter filterAdapter;
    protected KeyValue selectedOption;
    protected ItemSelectedListener clickListener;
    /**
     * Fully qualified because the imported MeasurementType is the api type used in onStart; this
     * field uses the fragment-package type.
     */
    protected com.dalverex.h2.revamp.fragment.MeasurementType labelProvider;
    protected User user;
    /**
     * Stays empty when the last dashboard is none of the three handled types, and is logged that
     * way.
     */
    protected String filterType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null)
        {
            getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(null);

            // For example, a last view of WEIGHT sets filterType to Analytics.weightDashboard
            // before the tap is logged.
            MeasurementType lastDashboard = AppPreferences.getLastViewDashboard();

            switch (lastDashboard){
                case BLOOD_GLUCOSE:
                    filterType = Analytics.bgDashboard;
                    break;
                case BLOOD_PRESSURE:
                    filterType = Analytics.bpDashboard;
                    break;
                case WEIGHT:
                    filterType = Analytics.weightDashboard;
                    break;
                default:
                    break;
            }
            // onActivityCreated runs before onStart, so user already reflects the USER argument. A
            // non-null user prefixes the tag; for the bar chart dialog that gives
            // partner_compare_filter.
            if (user != null) {
                Analytics.logEventLegacy(getActivity(), filterType,
                        Analytics.userAction, Analytics.tap, "partner_" +
                                getFilterTag(), null);
            }
            else
            {
                Analytics.logEventLegacy(getActivity(), filterType,
                        Analytics.userAction, Analytics.tap, getFilterTag(), null);
            }

        }
    }

    protected abstract String getFilterTag();

    protected abstract String getOptionTag();

    protected abstract String getCancelTag();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.h2_fragment_diary_filter_type, null);
        getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);

        // The casts assume list_item is a ListView and select_cancel is a LinearLayout in the
        // layout.
        filterListView = (ListView) rootView.findViewById(R.id.list_item);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.select_cancel);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    //To subscribe an event to close filter dialog
    public void onEvent(DismissDialogEvent event) {
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupOptions runs first so the adapter is built over the full option list.
        setupOptions();
        Bundle bundle = this.getArguments();
        // The arguments must exist. A missing FILTER_OBJ or USER gives null, and a null USER makes
        // onStart log the tag without partner_.
        this.selectedOption = (KeyValue) bundle.getSerializable("FILTER_OBJ");
        this.user = (User) bundle.getSerializable("USER");

        filterAdapter = new DashBoardFilterAdapter(getActivity(), R.layout.h2_filter_item, filterOptions, selectedOption);
        filterListView.setAdapter(filterAdapter);

        filterListView.setOnItemClickListener(new BaseFilterItemClickListener(this));

        cancelLayout.setOnClickListener(new BaseFilterCancelClickListener(this));

    }

    protected abstract void setupOptions();

    public void setLabelProvider(com.dalverex.h2.revamp.fragment.MeasurementType labelProvider) {
        this.labelProvider = labelProvider;
    }

    /**
     * Needs setLabelProvider to have been called first, since labelProvider is assigned nowhere
     * else.
     */
    protected String getLabel() {
        return labelProvider.getCode();
    }

    public void setClickListener(ItemSelectedListener listener){
        this.clickListener = listener;
    }
}
