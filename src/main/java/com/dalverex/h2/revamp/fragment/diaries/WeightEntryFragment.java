/*
 * Diary entry screen for weight and body fat. Both fields take input from the in-app numeric
 * keyboard instead of the system one; touching a row's layout chooses which field the keyboard
 * writes to, and each field has its own validator. The weight unit comes from the saved user
 * setting and can be changed in a dialog only while no valid weight entry exists.
 * collectEntryValues gives the caller the raw texts and the unit as a map.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Keyboard;
import com.dalverex.h2.customview.NumericInputType;
import com.dalverex.h2.k.validation.BodyFatValidator;
import com.dalverex.h2.k.validation.WeightValidator;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class WeightEntryFragment extends EntryBaseFragment {

    /**
     * Reused between calls: collectEntryValues clears and refills this same map, so a result held
     * from an earlier call changes too.
     */
    private Map<String, String> values = new HashMap<String, String>();

    /**
     * Unit code from the user setting; showUnitDialog compares it with "kg" and "lb" to mark the
     * current choice.
     */
    String weightUnit;
    
    Dialog unitDialog;
    
    UserSetting userSetting;
    
    /**
     * One listener serves both unit rows and the cancel button of the unit dialog.
     */
    private View.OnClickListener unitClickListener = new UnitSettingClickListener(this);
    
    @BindView(R.id.h2_custom_keyboard)
    CustomH2Keyboard customH2Keyboard;
    
    /**
     * Gives the base class the bound keyboard, which stays null until ButterKnife binds the views
     * in onCreateView.
     */
    @Override
	protected CustomH2Keyboard getKeyboard() {
		return this.customH2Keyboard;

	}
    
    @BindView(R.id.weight_layout)
    LinearLayout weightLayout;
    
    @BindView(R.id.weight_value_edit)
    CustomEditText weightEditText;
    
    @BindView(R.id.weight_unit)
    TextView weightUnitText;
    
    @BindView(R.id.body_fat_layout)
    LinearLayout bodyFatLayout;
    
    @BindView(R.id.body_fat_value_edit)
    CustomEditText bodyFatValueEdit;
    
    @BindView(R.id.change_unit_text)
    TextView changeUnitText;
    
    WeightValidator dataManager = new WeightValidator();
    BodyFatValidator requestManager = new BodyFatValidator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.h2_fragment_weight, container, false);
        ButterKnife.bind(this, root);
        // The fields are listed weight first, then body fat, and weight starts as the focused
        // field.
        editTexts = new CustomEditText[] { weightEditText, bodyFatValueEdit };
        focusedEditText = weightEditText;
        updateCursorVisibility();
        return root;
    }
    
	@Override
	public void onStart() {
		Analytics.logScreenLegacy(getActivity(),Analytics.weightEntryStart);
		super.onStart();
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView has bound changeUnitText.
        updateChangeUnitVisibility(getArguments());

        customH2Keyboard.setKeyboardFormat(NumericInputType.DECIMAL);
        customH2Keyboard.setOnItemClickListener(itemClickListener);
        
        // TYPE_NULL with a text raw input type and soft input disabled on focus keeps the system
        // keyboard closed, so the custom keyboard supplies the characters.
        weightEditText.setInputType(InputType.TYPE_NULL);
        weightEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        weightEditText.setShowSoftInputOnFocusAsFalse();

         bodyFatValueEdit.setInputType(InputType.TYPE_NULL);
         bodyFatValueEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
         bodyFatValueEdit.setShowSoftInputOnFocusAsFalse();
         
         // Each field gets its own validator built with this fragment; the row layouts open the
         // keyboard on touch, and both fields share the touch and focus listeners.
         weightEditText.setValidateLIstener(new WeightInputValidator(this));
         weightLayout.setOnTouchListener(keyboardTouchListener);
         weightEditText.setOnTouchListener(touchListener);
         weightEditText.setOnFocusChangeListener(focusChangeListener);
         userSetting = AppPreferences.getUserSetting();
         weightUnit = userSetting.getWeightUnit();
         // The label shown beside the field is derived from this unit code by DiaryWeightHelper.
         String label = DiaryWeightHelper.getWeightUnitLabel(weightUnit);
         weightUnitText.setText(label);
         
         bodyFatLayout.setOnTouchListener(keyboardTouchListener);
         bodyFatValueEdit.setValidateLIstener(new BodyFatInputValidator(this));
         bodyFatValueEdit.setOnFocusChangeListener(focusChangeListener);
         bodyFatValueEdit.setOnTouchListener(touchListener);
    }
    
    /**
     * Bound to change_unit_text by ButterKnife; the switch has one case, so clicks from any other
     * id do nothing.
     */
    @OnClick(R.id.change_unit_text)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_unit_text:
                this.showUnitDialog();
                logEvent(Analytics.weightEntryStart,Analytics.tap,"change_unit");
                break;
        }
    }
        
        
    
    
    private void showUnitDialog() {

        // A fresh dialog is built on every call and stored in unitDialog, replacing the earlier
        // reference.
        unitDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unitDialog.setContentView(R.layout.unit_setting_dialog);
        unitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView weightTitle = (TextView)unitDialog. findViewById(R.id.text_unit_title);
        weightTitle.setText(R.string.settings_weight_unit);

        RelativeLayout unitOneLayout = (RelativeLayout) unitDialog.findViewById(R.id.unit_setting_one);
        RelativeLayout unitTwoLayout = (RelativeLayout) unitDialog.findViewById(R.id.unit_setting_two);

        TextView cancel = (TextView) unitDialog.findViewById(R.id.cancel);

        TextView unitOneText = (TextView) unitDialog.findViewById(R.id.text_unit_name_one);
        TextView unitTwoText = (TextView) unitDialog.findViewById(R.id.text_unit_name_two);

        unitOneText.setText(R.string.weight_unit_kg);
        unitTwoText.setText(R.string.weight_unit_lb);

        
        // Only the row matching the current unit gets the selected icon; a unit other than kg or
        // lb leaves both rows unmarked.
        if (this.weightUnit.equals("kg")) {
            ImageView icon = (ImageView) unitDialog.findViewById(R.id.img_selected_icon_one);
            icon.setImageResource(R.drawable.diary_sport_time_o);
        } else if (this.weightUnit.equals("lb")) {
            ImageView icon = (ImageView) unitDialog.findViewById(R.id.img_selected_icon_two);
            icon.setImageResource(R.drawable.diary_sport_time_o);
        }
       
        unitOneLayout.setOnClickListener(this.unitClickListener);
        unitTwoLayout.setOnClickListener(this.unitClickListener);

        cancel.setOnClickListener(this.unitClickListener);

        unitDialog.show();
    }

    // The unit can only be changed while no weight entry exists yet
    private void updateChangeUnitVisibility(Bundle arguments) {
        // findLatestValid returns null when no valid weight measure is stored, and only then is
        // the link shown.
        if (DiaryRepository.getInstance().findLatestValid(DiaryMeasure.Weight) != null) {
            changeUnitText.setVisibility(View.GONE);
        } else {
            changeUnitText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible the last focused field regains focus; the null check
        // covers calls made before onCreateView.
        if (isVisibleToUser && focusedEditText != null) {
            focusedEditText.requestFocus();
            updateCursorVisibility();
        }
    }

	@Override
	protected void attachKeyboard(View v) {
		// Maps a touched row layout to its field; touches on any other view leave focusedEditText
		// unchanged.
		switch (v.getId()) {
		case R.id.weight_layout:
			focusedEditText = weightEditText;
			break;
		case R.id.body_fat_layout:
			focusedEditText = bodyFatValueEdit;
			break;
		}
		
	}
	
    public Map<String, String> collectEntryValues() {
        // The values are raw texts with no parsing, so an empty field gives an empty string.
        values.clear();
        
        values.put("WEIGHT", weightEditText.getText().toString());
        values.put("BODY_FAT", bodyFatValueEdit.getText().toString());
        values.put("WEIGHT_UNIT", weightUnit);
        return values;
    }

    

}
