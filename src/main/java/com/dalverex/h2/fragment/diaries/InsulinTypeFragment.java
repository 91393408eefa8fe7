/*
 * Lets the user enter carbs and insulin amounts and pick an insulin type from up to five buttons.
 * Arguments or restored state seed the amounts, the selected type and an extra display name.
 * refreshInsulinViews fills the five InsulinView slots from the stored types in AppPreferences,
 * with the selected type first. goBack returns the carbs value, the insulin value and the type in
 * the page bundle. Package-visible fields let the listener objects read and change the edits,
 * slots and selection.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.InsulinView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class InsulinTypeFragment extends BaseFragment {
    EditText carbsEdit;
    EditText insulinEdit;
    ArrayList<InsulinView> insulinViews;
    /**
     * An empty string means no type is selected; refreshInsulinViews branches on this.
     */
    String insulinType = "";

    View.OnClickListener clearClickListener = new CancelInsulinClickListener(this);
    View.OnClickListener insulinTypeClickListener = new InsulinTypeClickListener(this);
    View.OnClickListener insulinViewClickListener = new InsulinBrandClickListener(this);
    private TextView insulinTypeText;
    private String extraInsulinTypeName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("jdoe", "oncreate: ");
        View rootView = inflater.inflate(R.layout.insulin_fragment_layout,
                null);

        carbsEdit = (EditText) rootView.findViewById(R.id.carbs_text);
        insulinEdit = (EditText) rootView.findViewById(R.id.insulin_text);
        insulinTypeText = (TextView) rootView.findViewById(R.id.insulin_type_text);
        insulinViews = new ArrayList<InsulinView>();
        // Exactly five slot ids; refreshInsulinViews indexes slots 0–4 directly and depends on
        // this count.
        int[] insulinViewIds = new int[]{R.id.type_1, R.id.type_2, R.id.type_3, R.id.type_4, R.id.type_5};

        for (int insulinViewId : insulinViewIds) {
            InsulinView insulinView = (InsulinView) rootView.findViewById(insulinViewId);
            insulinView.setOnClickListener(insulinViewClickListener);
            insulinViews.add(insulinView);
        }

        // Retrieve the Insulin info if has
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Values of zero or below leave the field blank; others show Float's text form, so 10
            // appears as "10.0".
            if (bundle.containsKey("carbs_value") && bundle.getFloat("carbs_value") > 0) {
                carbsEdit.setText("" + bundle.getFloat("carbs_value"));
            }
            if (bundle.containsKey("insulin_value") && bundle.getFloat("insulin_value") > 0) {
                insulinEdit
                        .setText("" + bundle.getFloat("insulin_value"));
            }
            // The literal string "null" counts as no selection, the same as a missing key.
            if (bundle.containsKey("insulin_type") && !"null".equals(bundle.getString("insulin_type"))) {
                insulinType = bundle.getString("insulin_type");
            }
            if (bundle != null && bundle.containsKey("extra_insulin_type_display_name")
                    && !"null".equals(bundle.getString("extra_insulin_type_display_name"))) {
                extraInsulinTypeName = bundle.getString("extra_insulin_type_display_name");
            }
        }

        // Must follow the view lookups above, since it writes to insulinTypeText and every slot.
        refreshInsulinViews();

        insulinTypeText.setOnClickListener(insulinTypeClickListener);

        return rootView;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Uses the same "null"-string rule as the argument parsing, then redraws the slots.
        if (savedInstanceState != null && savedInstanceState.containsKey("insulin_type") && !"null".equals(savedInstanceState.getString("insulin_type"))) {
            insulinType = savedInstanceState.getString("insulin_type");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_insulin_type_display_name")
                && !"null".equals(savedInstanceState.getString("extra_insulin_type_display_name"))) {
            extraInsulinTypeName = savedInstanceState.getString("extra_insulin_type_display_name");
        }
        refreshInsulinViews();
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();

        CustomActionBar actionBar = getActionBar();

        // Guards against calls made while detached or before the action bar exists.
        if (getActivity() != null && actionBar != null) {

            actionBar.setMode(TitleStyle.TITLE);
            actionBar.setTitle(getActivity().getString(R.string.carbs_insulin));
            actionBar.showBackButton(true);
            actionBar.setRightText(getString(R.string.clear));
            actionBar.setRightTextVisible(true, clearClickListener);
        }
    }


    @Override
    public boolean goBack() {
        Bundle bundle = getPageBundle();
        try {
            // Blank or non-numeric text makes parseFloat throw, so "" or "abc" is stored as 0.
            bundle.putFloat("carbs_value",
                    Float.parseFloat(carbsEdit.getText().toString().trim()));
        } catch (Exception e) {
            bundle.putFloat("carbs_value", 0);
        }

        try {
            bundle.putFloat("insulin_value", Float
                    .parseFloat(insulinEdit.getText().toString().trim()));
        } catch (Exception e) {
            bundle.putFloat("insulin_value", 0);
        }

        try {
            bundle.putString("insulin_type", insulinType);
        } catch (Exception e) {
            bundle.putString("insulin_type", "");
        }

        return super.goBackWithResult(bundle);
    }

    private void refreshInsulinViews() {
        LinkedList<String> insulinTypes = AppPreferences.getInsulinTypes();
        // The label reads "others" once any type is stored or one is selected, and shows the hint
        // otherwise.
        if (insulinTypes.size() > 0 || !insulinType.isEmpty()) {
            insulinTypeText.setText(getString(R.string.others));
        } else {
            insulinTypeText.setText(getString(R.string.hint_insulin_type));
        }

        // Selected insulinTypes are displayed first
        if (!insulinType.isEmpty()) {
            // Slot 0 shows the selected type. Slots 1–4 take the other stored types in order, and
            // any slots left over are hidden. Selected "B" with stored [A, B, C] gives B
            // (selected), A, C, then two hidden slots.
            InsulinView selectedInsulinView = insulinViews.get(0);
            selectedInsulinView.setVisibility(View.VISIBLE);
            String key = insulinType;
            // The shown text comes from a string resource when the name is mapped, and is the raw
            // name otherwise; the tag always keeps the raw name.
            if (InsulinTypeList.nameToStringRes.get(insulinType) != null) {
                key = getString(InsulinTypeList.nameToStringRes.get(key));
            }
            selectedInsulinView.setText(key);
            selectedInsulinView.setSelected(true);
            selectedInsulinView.setTag(insulinType);
            int i = 1;
            for (String insulinTypeTmp : insulinTypes) {
                if (!insulinTypeTmp.equals(insulinType)) {
                    if (i < 5) {
                        insulinViews.get(i).setVisibility(View.VISIBLE);
                        String label = insulinTypeTmp;
                        if (InsulinTypeList.nameToStringRes.get(insulinTypeTmp) != null) {
                            label = getString(InsulinTypeList.nameToStringRes.get(label));
                        }
                        insulinViews.get(i).setText(label);
                        insulinViews.get(i).setSelected(false);
                        insulinViews.get(i).setTag(insulinTypeTmp);
                        i++;
                    }
                }
            }
            for (; i < 5; i++) {
                insulinViews.get(i).setVisibility(View.GONE);
            }
        } else {
            // With no selection, the first five stored types are shown unselected and the
            // remaining slots are hidden; types beyond the fifth are not shown.
            for (int i = 0; i < 5; i++) {
                insulinViews.get(i).setSelected(false);
                if (i < insulinTypes.size()) {
                    insulinViews.get(i).setVisibility(View.VISIBLE);
                    String key = insulinTypes.get(i);
                    if (InsulinTypeList.nameToStringRes.get(insulinTypes.get(i)) != null) {
                        key = getString(InsulinTypeList.nameToStringRes.get(insulinTypes.get(i)));
                    }
                    insulinViews.get(i).setText(key);
                    insulinViews.get(i).setTag(insulinTypes.get(i));
                } else {
                    insulinViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the screen name, which onStart also logs.
        setTitle("Insulin_Details");

    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Insulin_Details");
    }
}
