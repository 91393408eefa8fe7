/*
 * Settings screen for the blood glucose and weight units. When the activity is created, the
 * current units are read from the stored user setting into the unitType and weightUnit fields. A
 * tap on a unit row opens a two-option dialog; its rows and cancel button use a listener that is
 * given this fragment. Leaving the screen compares those fields with the stored setting, and only
 * a difference causes a save and change events. The glucose dialog opens only while the network is
 * available and no diary exists; the weight dialog always opens.
 */
package com.dalverex.h2.fragment.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.RefreshEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

public class UnitSettingsFragment extends BaseFragment {

    @BindView(R.id.txt_glucose_unit)
    TextView glucoseUnitTextView;

    /**
     * Loaded in onActivityCreated and used as the baseline that applyUnitChanges compares the
     * selected units against.
     */
    UserSetting userSetting;
    /**
     * Selected glucose and weight units. They start as the stored values, and goBack saves them
     * only if they differ from userSetting, so a new selection must be written here rather than
     * into userSetting.
     */
    String unitType;
    String weightUnit;
    /**
     * The most recently shown unit dialog; every tap replaces it with a new one.
     */
    Dialog unitDialog;

    /**
     * Each option listener receives this fragment, and one instance serves both option rows and
     * the cancel button of its dialog.
     */
    private View.OnClickListener glucoseUnitOptionListener = new UnitSettingsUnitSelectListener(this);

    private View.OnClickListener weightUnitOptionListener = new WeightUnitSelectListener(this);

    @BindView(R.id.txt_weight_unit)
    TextView weightUnitTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_unit_settings, container, false);
        // Fills the @BindView fields and wires onClick to the two unit rows of this layout.
        ButterKnife.bind(this, _view);
        return _view;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar _actionbar = this.getActionBar();
        _actionbar.setMode(TitleStyle.TITLE);
        _actionbar.setTitle(getString(R.string.settings_units));
        _actionbar.showBackButton(true);
        _actionbar.setBackButtonClickListener(new UnitSettingsCloseClickListener(this));
        // The tab bar is hidden while this screen shows, and goBack makes it visible again.
        this.getAdapter().getActivity().setTabBarVisible(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before any dialog opens, since showUnitDialog calls equals on unitType and
        // weightUnit.
        userSetting = AppPreferences.getUserSetting();
        //glucose
        unitType = userSetting.getUnitType();
        // The same network-and-no-diary condition gates the glucose tap in onClick, so the text
        // color marks whether that row responds.
        if(NetworkUtils.isNetworkAvailable(getActivity()) && !AppPreferences.hasDiary()) {
            glucoseUnitTextView.setTextColor(getResources().getColor(R.color.setting_right_text_color));
        } else {
            glucoseUnitTextView.setTextColor(getResources().getColor(R.color.unit_already_set_color));
        }
        glucoseUnitTextView.setText(unitType);

        //weight
        weightUnit = userSetting.getWeightUnit();
        // The stored weight unit code is shown through its display label, while weightUnit keeps
        // the code itself.
        String weightUnitStr = DiaryWeightHelper.getWeightUnitLabel(weightUnit);
        weightUnitTextView.setText(weightUnitStr);
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(this.getActivity(), Analytics.unitSettings);
        super.onStart();
    }

    @OnClick({R.id.layout_glucose_unit, R.id.layout_weight_unit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_glucose_unit:
                // When the condition fails, the tap does nothing and no analytics event is sent.
                if(NetworkUtils.isNetworkAvailable(getActivity()) && !AppPreferences.hasDiary()) {
                    showUnitDialog(MeasurementType.glucose);
                    Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), Analytics.unitSettings, Analytics.userAction, Analytics.tap, "bg", null);
                }
                break;
            case R.id.layout_weight_unit:
                showUnitDialog(MeasurementType.weight);
                Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), Analytics.unitSettings, Analytics.userAction, Analytics.tap, "weight", null);
                break;
        }
    }

    private void showUnitDialog(MeasurementType measurementType) {
        unitDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unitDialog.setContentView(R.layout.unit_setting_dialog);
        // Set after setContentView so the dialog spans the screen width and wraps its content
        // height.
        unitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView unitTitleTextView = (TextView)unitDialog.findViewById(R.id.text_unit_title);
        RelativeLayout relativeLayoutOne = (RelativeLayout) unitDialog
                .findViewById(R.id.unit_setting_one);
        RelativeLayout relativeLayoutTwo = (RelativeLayout) unitDialog
                .findViewById(R.id.unit_setting_two);
        TextView cancelView = (TextView) unitDialog.findViewById(R.id.cancel);

        TextView departOneTx = (TextView) unitDialog.findViewById(R.id.text_unit_name_one);
        TextView departTwoTx = (TextView) unitDialog.findViewById(R.id.text_unit_name_two);

        // A check icon goes only on the option matching the current unit. If the stored unit
        // matches neither string, no option is marked; for example, "mmol/L" marks only the second
        // option.
        ImageView imgOne = null;
        ImageView imgTwo = null;

        switch (measurementType) {
            case glucose:
                unitTitleTextView.setText(getString(R.string.unit_setting_title));
                departOneTx.setText(R.string.unit_mg);
                departTwoTx.setText(R.string.unit_mmol);
                if (unitType.equals("mg/dL")) {
                    imgOne = (ImageView) unitDialog.findViewById(R.id.img_selected_icon_one);
                    imgOne.setImageResource(R.drawable.diary_sport_time_o);
                } else if (unitType.equals("mmol/L")) {
                    imgTwo = (ImageView) unitDialog.findViewById(R.id.img_selected_icon_two);
                    imgTwo.setImageResource(R.drawable.diary_sport_time_o);
                }
                // The shared listener is left to tell the two options and cancel apart by the
                // clicked view.
                relativeLayoutOne.setOnClickListener(glucoseUnitOptionListener);
                relativeLayoutTwo.setOnClickListener(glucoseUnitOptionListener);
                cancelView.setOnClickListener(glucoseUnitOptionListener);
                break;
            case weight:
                unitTitleTextView.setText(R.string.settings_weight_unit);
                departOneTx.setText(R.string.weight_unit_kg);
                departTwoTx.setText(R.string.weight_unit_lb);
                if (weightUnit.equals("kg")) {
                    imgOne = (ImageView) unitDialog.findViewById(R.id.img_selected_icon_one);
                    imgOne.setImageResource(R.drawable.diary_sport_time_o);
                } else if (weightUnit.equals("lb")) {
                    imgTwo = (ImageView) unitDialog.findViewById(R.id.img_selected_icon_two);
                    imgTwo.setImageResource(R.drawable.diary_sport_time_o);
                }
                relativeLayoutOne.setOnClickListener(weightUnitOptionListener);
                relativeLayoutTwo.setOnClickListener(weightUnitOptionListener);
                cancelView.setOnClickListener(weightUnitOptionListener);
                break;
        }

        unitDialog.show();
    }

    @Override
    public boolean goBack() {
        this.getAdapter().getActivity().setTabBarVisible(true);
        //update user setting
        if(applyUnitChanges()) {
            AppPreferences.saveUserSetting(userSetting);
            EventBus.getDefault().post(new DiaryChangedEvent2());
            EventBus.getDefault().post(new RefreshEvent());
        }
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), Analytics.unitSettings, Analytics.userAction, Analytics.tap, "back", null);
        return super.goBack();
    }

    /**
     * Reads both stored units before writing anything, and returns true if either one differs.
     * equals is called on the stored values, so they must not be null.
     */
    private boolean applyUnitChanges() {
        boolean changed = false;
        String oldWeightUnit = userSetting.getWeightUnit();
        String oldBloodGlucoseUnit = userSetting.getUnitType();
        if(!oldWeightUnit.equals(weightUnit)) {
            userSetting.setWeightUnit(weightUnit);
            changed = true;
        }
        // Example: stored "mg/dL" and selected "mmol/L". The unit and the locale default become
        // "mmol/L", the blood glucose target range is reset for that unit, and the method returns
        // true.
        if(!oldBloodGlucoseUnit.equals(unitType)) {
            userSetting.setUnitType(unitType);
            AppPreferences.setDefaultUnitOfLocale(unitType);
            userSetting.getTargetRange().getBloodGlucoseTargetRange().resetTargetRange(unitType);
            changed = true;
        }
        return changed;
    }
}
