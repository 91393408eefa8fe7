/*
 * Shows six fields for the low and high bounds of a target range before meals, after meals and at
 * bedtime, and each field is filtered by its own DecimalInputWatcher. The stored UserSetting
 * values appear only as hints, so every field starts with empty text. The back button is handled
 * by SaveTargetRangeListener, which receives this fragment and can reach the package-private
 * fields and hideKeyboard.
 */
package com.dalverex.h2.fragment.settings;

import static com.dalverex.h2.customview.TitleStyle.TITLE;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

public class EditTargetRangeFragment extends BaseFragment {

    /**
     * Package-private, so helper classes in this package that receive the fragment can read them.
     * They are assigned only in onCreateView.
     */
    EditText beforeLowEdit, beforeHighEdit;
    EditText afterLowEdit, afterHighEdit;
    EditText bedtimeLowEdit, bedtimeHighEdit;

    private View.OnClickListener backClickListener = new SaveTargetRangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view comes back unattached and the root's layout
        // parameters from the XML are not applied.
        View rootView = inflater.inflate(R.layout.fragment_setting_range, null);

        beforeLowEdit = (EditText) rootView.findViewById(R.id.low_value_before_meal);
        beforeHighEdit = (EditText) rootView.findViewById(R.id.high_value_before_meal);
        // Each watcher gets both the fragment and the field it watches, which lets one class serve
        // all six fields.
        beforeLowEdit.addTextChangedListener(new DecimalInputWatcher(this, beforeLowEdit));
        beforeHighEdit.addTextChangedListener(new DecimalInputWatcher(this, beforeHighEdit));

        afterLowEdit = (EditText) rootView.findViewById(R.id.low_value_after_meal);
        afterHighEdit = (EditText) rootView.findViewById(R.id.high_value_after_meal);
        afterLowEdit.addTextChangedListener(new DecimalInputWatcher(this, afterLowEdit));
        afterHighEdit.addTextChangedListener(new DecimalInputWatcher(this, afterHighEdit));

        bedtimeLowEdit = (EditText) rootView.findViewById(R.id.low_value_bedtime);
        bedtimeHighEdit = (EditText) rootView.findViewById(R.id.high_value_bedtime);
        bedtimeLowEdit.addTextChangedListener(new DecimalInputWatcher(this, bedtimeLowEdit));
        bedtimeHighEdit.addTextChangedListener(new DecimalInputWatcher(this, bedtimeHighEdit));

        UserSetting userSetting = AppPreferences.getUserSetting();
        // Each hint shows the current setting formatted by formatTrimmedDecimal, while the
        // editable text stays empty.
        beforeLowEdit.setHint(H2Utils.formatTrimmedDecimal(userSetting.beforeLow));
        beforeHighEdit.setHint(H2Utils.formatTrimmedDecimal(userSetting.beforeHigh));
        afterLowEdit.setHint(H2Utils.formatTrimmedDecimal(userSetting.afterLow));
        afterHighEdit.setHint(H2Utils.formatTrimmedDecimal(userSetting.afterHigh));
        bedtimeLowEdit.setHint(H2Utils.formatTrimmedDecimal(userSetting.bedtimeLow));
        bedtimeHighEdit.setHint(H2Utils.formatTrimmedDecimal(userSetting.bedtimeHigh));
        // The three section titles get their bold face after this regular-font pass over the whole
        // tree.
        H2Utils.applyRegularFont(getActivity(), rootView);

        ((TextView) rootView.findViewById(R.id.after_meal_title)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        ((TextView) rootView.findViewById(R.id.before_meal_title)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        ((TextView) rootView.findViewById(R.id.bedtime_title)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        return rootView;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar customActionBar = getActionBar();
        customActionBar.setMode(TITLE);
        // Title mode with a back arrow, and the back arrow is routed to SaveTargetRangeListener.
        customActionBar.setTitle(getResources().getString(R.string.title_target_range));
        customActionBar.showBackButton(true);
        customActionBar.setBackButtonClickListener(backClickListener);
    }

    /**
     * This method will hide the soft keyboard
     */
    final void hideKeyboard() {
        // getActivity returns null once the fragment is detached, and in that case the method does
        // nothing.
        if (getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The call is repeated with each field's window token. All six fields sit in the same
            // view tree, so every token refers to the same window.
            inputManager.hideSoftInputFromWindow(beforeLowEdit.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(beforeHighEdit.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(afterLowEdit.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(afterHighEdit.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(bedtimeLowEdit.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(bedtimeHighEdit.getWindowToken(), 0);
        }
    }
}
