/*
 * Shows three medication type rows (insulin, oral and custom), and all three share one click
 * listener that receives this fragment. An "entry_type" argument of 2 makes the page closable: the
 * bar shows close with a centred title and no back arrow, and goBack exits with a slide-down. Any
 * other value gives a normal back-arrow title bar and no exit animation, including 0 when the
 * argument is absent. goBack always finishes the hosting activity.
 */
package com.dalverex.h2.fragment.settings;

import static com.dalverex.h2.customview.TitleStyle.TITLE;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class MedicationTypesFragment extends CommonFragment {

    @BindView(R.id.layout_medication_types_insulin)
    LinearLayout insulinOption;

    @BindView(R.id.layout_medication_types_oral)
    LinearLayout oralOption;

    @BindView(R.id.layout_medication_types_custom)
    LinearLayout customOption;

    /**
     * Package-private, so listeners in this package that receive the fragment can read it. It
     * stays 0 unless the arguments set it.
     */
    int entryType;

    private View.OnClickListener cancelClickListener = new MedicationTypesBackListener(this);
    private View.OnClickListener optionClickListener = new MedicationTypesItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same analytics name serves as the screen name in onStart and as the title in
        // goBack's event logs.
        setTitle(Analytics.setMedication);
        Bundle b = getArguments();
        if (b != null && b.containsKey("entry_type")) {
            entryType = b.getInt("entry_type");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.setMedication);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medication_types, null);
        // Binding has to come before the listeners are set, because it is what fills the three row
        // fields.
        ButterKnife.bind(this, rootView);

        insulinOption.setOnClickListener(optionClickListener);
        oralOption.setOnClickListener(optionClickListener);
        customOption.setOnClickListener(optionClickListener);

        return rootView;
    }

    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        // A new custom bar is built and installed on every refresh.
        CustomActionBar customActionBar = new CustomActionBar(getActivity());

        customActionBar.setMode(TITLE);

        // Value 2 shows close with a centred title and hides the back arrow and logo; every other
        // value shows the title beside a back arrow.
        if(entryType == 2){
            customActionBar.setTitle(H2Application.getInstance().getString(
                    R.string.close));
            customActionBar.setCenterTitle(H2Application.getInstance().getString(
                    R.string.medication_set_title));
            customActionBar.showBackButton(false);
            customActionBar.hideLogo();
            customActionBar.setFakeSpace();
        }else{
            customActionBar.setTitle(H2Application.getInstance().getString(
                    R.string.medication_set_title));
            customActionBar.showBackButton(true);
            customActionBar.hideFakeSpace();
        }
        // Both modes send the bar's button to a MedicationTypesCloseListener that is created anew
        // on every refresh.
        customActionBar.setBackButtonClickListener(new MedicationTypesCloseListener(this));
        getActivity().getActionBar().setCustomView(customActionBar);
    }

    @Override
    public boolean goBack() {
        // finish is called first so that the following overridePendingTransition sets the exit
        // animation for this finish.
        getActivity().finish();

        if(entryType == 2){
            getActivity().overridePendingTransition(0,R.anim.slide_down);
            // Each event is logged only when a title is set; otherwise finishing and the animation
            // still happen.
            if(getTitle() != null){
                Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.userAction,
                        Analytics.tap, "close", null);
            }
        }else{
            getActivity().overridePendingTransition(0, 0);
            if(getTitle() != null){
                Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.userAction,
                        Analytics.tap, Analytics.back, null);
            }

        }
        // Always reports the back press as handled.
        return true;
    }
}
