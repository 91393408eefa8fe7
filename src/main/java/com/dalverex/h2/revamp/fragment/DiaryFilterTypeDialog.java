/*
 * Shows a full-window list of diary filter types with a cancel row, using the PopupBottom window
 * animation. onActivityCreated reads is_friend and CURRENT_DIARY_DISPLAY_TYPE from the arguments
 * and fills the list. It then builds the adapter with the current selection, taken from
 * DiaryWrapperFragment's static friendFilterType or filterType. Item taps and the cancel row are
 * handled by DiaryFilterItemClickListener and DiaryFilterCancelClickListener, which both get this
 * dialog. The dialog is registered on the default EventBus from onCreate to onDestroy, so any
 * DismissDialogEvent posted in that span closes it.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.event.DismissDialogEvent;
import com.dalverex.h2.revamp.adapter.diaries.DiaryFilterTypeAdapter;
import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.dalverex.h2.revamp.model.KeyValue;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DiaryFilterTypeDialog extends DialogFragment {

    protected ListView listView;
    protected DiaryFilterTypeAdapter adapter;
    protected ArrayList<KeyValue> filterTypes = new ArrayList<>();
    protected LinearLayout cancelLayout;

    /**
     * Defaults to false when the is_friend argument is absent, which selects the non-friend filter
     * state.
     */
    boolean isFriend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without it onEvent never receives
        // DismissDialogEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is embedded rather than shown as a dialog; the
        // window exists only by onStart, so its size and animation are set here.
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
            // MATCH_PARENT in both directions together with a null background removes the default
            // dialog frame and fills the screen.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.h2_fragment_diary_filter_type, null);
        //Remove the dialog title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = (ListView) view.findViewById(R.id.list_item);
        cancelLayout = (LinearLayout) view.findViewById(R.id.select_cancel);
        return view;
    }

    /**
     * Stays empty unless the CURRENT_DIARY_DISPLAY_TYPE argument is present.
     */
    String displayType = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("is_friend")) {
            this.isFriend = args.getBoolean("is_friend");
        }
        if (args != null && args.containsKey("CURRENT_DIARY_DISPLAY_TYPE")) {
            this.displayType = args.getString("CURRENT_DIARY_DISPLAY_TYPE");
        }
        // Fills filterTypes before the adapter is created, because the adapter is handed this
        // list.
        populateFilters();
        // Friend and own diaries keep separate static selections, so the adapter is told which
        // current value to mark.
        if(isFriend){
            adapter = new DiaryFilterTypeAdapter(getActivity(), R.layout.h2_filter_item, filterTypes, DiaryWrapperFragment.friendFilterType);
        }else {
            adapter = new DiaryFilterTypeAdapter(getActivity(), R.layout.h2_filter_item, filterTypes, DiaryWrapperFragment.filterType);
        }

        listView.setAdapter(adapter);

        DiaryFilterItemClickListener listener = new DiaryFilterItemClickListener(this);
        listView.setOnItemClickListener(listener);
        DiaryFilterCancelClickListener cancelListener = new DiaryFilterCancelClickListener(this);
        cancelLayout.setOnClickListener(cancelListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by the onEvent naming convention for every posted DismissDialogEvent
     * while the dialog is registered.
     */
    public void onEvent(DismissDialogEvent event) {
        dismiss();
    }

    /**
     * Appends ten entries in display order, each pairing a localized label with a fixed string
     * code, from "all" to "other".
     */
    protected void populateFilters() {
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.chart_filter_all), "all"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_breakfast), "breakfast"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_lunch), "lunch"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_dinner), "dinner"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_snacks), "snacks"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_exercise), "exercise"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_wake_up), "wakeup"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_bedtime), "bedtime"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_small_hours), "midnight"));
        filterTypes.add(new KeyValue(H2Application.getInstance().getString(R.string.state_other), "other"));
    }

    private String defaultType = "all";

    /**
     * Picks an analytics name from id and the last viewed diary type; id must be non-null.
     * "listView" selects a list name and any other id a grid name, and any type other than blood
     * pressure or weight, including null, falls to the bg names. Example: id "grid" with WEIGHT
     * returns Analytics.weightDiaryGrid.
     */
    final String resolveResource(String id){
        MeasurementType type = AppPreferences.getLastViewDiaryList();
        if (id.equals("listView")) {
            if (type == MeasurementType.BLOOD_PRESSURE) {
                return Analytics.bpDiaryList;
            } else if (type == MeasurementType.WEIGHT) {
                return Analytics.weightDiaryList;
            } else {
                return Analytics.bgDiaryList;
            }
        }else{
            if (type == MeasurementType.BLOOD_PRESSURE) {
                return Analytics.bpDiaryGrid;
            } else if (type == MeasurementType.WEIGHT) {
                return Analytics.weightDiaryGrid;
            } else {
                return Analytics.bgDiaryGrid;
            }
        }
    }
}
