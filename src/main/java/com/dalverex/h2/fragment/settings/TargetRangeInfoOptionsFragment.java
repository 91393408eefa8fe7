/*
 * Lists blood glucose, blood pressure and weight, and opens the target-range explanation screen
 * for whichever is tapped. onActivityCreated reads the entry_type argument into entryType.
 * refreshActionBar uses entryType to decide whether the logo shows, and onClick forwards it to the
 * next screen. Fields and click handling are wired by ButterKnife.bind in onCreateView.
 */
package com.dalverex.h2.fragment.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class TargetRangeInfoOptionsFragment extends CommonFragment {
    @BindView(R.id.txt_blood_glucose)
    TextView bloodGluscoseTextView;

    @BindView(R.id.txt_blood_pressure)
    TextView bloodPressureTextView;

    @BindView(R.id.txt_weight)
    TextView weightTextView;

    /**
     * Stays 0 unless the arguments carry entry_type; 1 is the only value that keeps the action bar
     * logo.
     */
    private int entryType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target_range_info_options, container, false);
        // Sets the three TextView fields and attaches the listeners that route taps to onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshActionBar() {
        // Limits the activity action bar to a custom view, then replaces that view with a newly
        // built CustomActionBar.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        CustomActionBar actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(H2Application.getInstance().getString(R.string.goals_info_title));
        actionBar.showBackButton(true);
        // Any other value, including the default 0, hides the logo.
        if (entryType != 1) {
            actionBar.hideLogo();
        }
        actionBar.hideFakeSpace();
        actionBar.setBackButtonClickListener(new TargetRangeInfoOptionsClickListener(this));
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without the key, entryType keeps its current value.
        if (bundle != null && bundle.containsKey("entry_type")) {
            entryType = bundle.getInt("entry_type");
        }
    }

    @OnClick({R.id.txt_blood_glucose, R.id.txt_blood_pressure, R.id.txt_weight})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The explanation screen receives the same entry_type this fragment was given.
        bundle.putInt("entry_type", entryType);

        // TYPE is chosen by view id; for any other id the bundle carries only entry_type.
        switch (view.getId()) {
            case R.id.txt_blood_glucose:
                bundle.putSerializable("TYPE", MeasurementType.BLOOD_GLUCOSE);
                break;
            case R.id.txt_blood_pressure:
                bundle.putSerializable("TYPE", MeasurementType.BLOOD_PRESSURE);
                break;
            case R.id.txt_weight:
                bundle.putSerializable("TYPE", MeasurementType.WEIGHT);
                break;
            default:
                break;
        }

        navigateTo(TargetRangeExplanationFragment.class.getName(), bundle);
    }
}
