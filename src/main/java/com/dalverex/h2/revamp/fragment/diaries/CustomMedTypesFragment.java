/*
 * Lets the user pick one medication type for a custom Medicine from seven option rows, highlights
 * the chosen row and returns the medicine to the previous screen on back. onActivityCreated reads
 * the medicine, its stored type and the EDIT_MODE and ADD_DIRECTLY flags from the arguments and
 * preselects that type. onClick tracks the current choice in selectedId, selectedLayout and
 * selectedLabel. goBackWithResult turns selectedId back into a type key with getMedTypeKey and
 * returns the medicine along with the same flags.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.Medicine;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class CustomMedTypesFragment extends CommonFragment {
    /**
     * Both flags are only carried through to the result bundle, so the caller can tell which flow
     * opened this screen.
     */
    private boolean editMode = false;
    private boolean addDirectly = false;
    private CustomActionBar actionBar;
    private String selectedType = "";
    /**
     * -1 means no option is selected; selectedLayout and selectedLabel are set only once this
     * holds a view id.
     */
    private int selectedId = -1;
    private TextView selectedLabel;
    private LinearLayout selectedLayout;
    private Medicine medicine;


    @BindView(R.id.bg_oral_option)
    LinearLayout bgOralOption;
    @BindView(R.id.bg_inj_option)
    LinearLayout bgInjOption;

    @BindView(R.id.bp_oral_option)
    LinearLayout bpOralOption;
    @BindView(R.id.bp_inj_option)
    LinearLayout bpInjOption;

    @BindView(R.id.chol_oral_option)
    LinearLayout cholOralOption;
    @BindView(R.id.chol_inj_option)
    LinearLayout cholInjOption;

    @BindView(R.id.med_type_other_option)
    LinearLayout otherOption;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cust_medication_types, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.customMedicationType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only a flag that is present and true sets the field; otherwise it keeps its false
            // default.
            if (bundle.containsKey("EDIT_MODE") && bundle.getBoolean("EDIT_MODE")) {
                editMode = true;
            }

            if (bundle.containsKey("ADD_DIRECTLY") && bundle.getBoolean("ADD_DIRECTLY")) {
                addDirectly = true;
            }

            medicine = (Medicine) bundle.getSerializable("CUSTOM_MEDICINE");
            // An empty stored type leaves every option unselected.
            if (!medicine.getMedicineType().equals("")) {
                selectMedType(medicine.getMedicineType());
            }
        } else {
            medicine = new Medicine();
        }
    }

    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.hideFakeSpace();
        actionBar.setTitle(getString(R.string.medication_type_label));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(new CustomMedTypesClickListener(this));

        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBackWithResult(Bundle bundle) {
        Analytics.logEventLegacy(getActivity(), Analytics.customMedicationType, Analytics.userAction, Analytics.tap, "back", null);

        Bundle resultBundle = new Bundle();
        // With no selection, the medicine keeps the type it arrived with, which may be the empty
        // string.
        if (selectedId != -1) {
            String medType = getMedTypeKey(selectedId);
            medicine.setMedicineType(medType);
        }

        // The medicine read from the arguments, with its type set above, goes back under the same
        // key it arrived in.
        resultBundle.putSerializable("CUSTOM_MEDICINE", medicine);

        if (editMode) {
            resultBundle.putBoolean("EDIT_MODE", true);
        }

        if (addDirectly) {
            resultBundle.putBoolean("ADD_DIRECTLY", true);
        }
        return super.goBackWithResult(resultBundle);
    }

    @OnClick({R.id.bg_oral_option, R.id.bg_inj_option, R.id.bp_oral_option,
            R.id.bp_inj_option, R.id.chol_oral_option, R.id.chol_inj_option, R.id.med_type_other_option})
    public void onClick(View view) {
        Map<Integer, String> params = new HashMap<Integer, String>();
        // Analytics parameter 1 carries the type key; for example, a tap on the blood pressure
        // injection row logs pressure_injection.
        params.put(1, getMedTypeKey(view.getId()));

        Analytics.logEventWithParamsLegacy(getActivity(), Analytics.customMedicationType, Analytics.userAction, Analytics.tap, "type", null, params);

        // Each option is a LinearLayout whose first child is its TextView label, and both casts
        // depend on that layout shape.
        LinearLayout bg = (LinearLayout) view;
        TextView tv = (TextView) bg.getChildAt(0);

        int id = view.getId();
        // Tapping the row that is already selected changes nothing, so a choice cannot be cleared.
        // Otherwise the previous row goes back to white with the tab colour text and the tapped
        // row takes the inverse colours. For example, with bp_oral_option selected, a tap on
        // chol_inj_option resets the bp row and highlights the cholesterol row.
        if (id != selectedId) {
            if (selectedId != -1) {
                selectedLayout.setBackgroundColor(getResources().getColor(R.color.white));
                selectedLabel.setTextColor(getResources().getColor(R.color.tab_selected_color));
            }
            bg.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
            tv.setTextColor(getResources().getColor(R.color.white));
            selectedId = id;
            selectedLayout = bg;
            selectedLabel = tv;
        }
    }

    /**
     * Returns the storage key for an option view id, or an empty string for any other id.
     */
    private String getMedTypeKey(int id) {
        String medType = "";
        switch (id) {
            case R.id.bg_oral_option:
                medType = "glucose_oral";
                break;
            case R.id.bg_inj_option:
                medType = "glucose_injection";
                break;
            case R.id.bp_oral_option:
                medType = "pressure_oral";
                break;
            case R.id.bp_inj_option:
                medType = "pressure_injection";
                break;
            case R.id.chol_oral_option:
                medType = "cholesterol_oral";
                break;
            case R.id.chol_inj_option:
                medType = "cholesterol_injection";
                break;
            case R.id.med_type_other_option:
                medType = "others";
                break;
        }
        return medType;
    }

    /**
     * Inverse of getMedTypeKey: it sets the three selection fields for a stored key and paints
     * that row as selected, without logging analytics. An unknown key leaves selectedId at -1, so
     * nothing is painted.
     */
    private void selectMedType(String medType) {
        if (medType.equals("glucose_oral")) {
            selectedId = R.id.bg_oral_option;
            selectedLayout = bgOralOption;
            selectedLabel = (TextView) selectedLayout.getChildAt(0);
        } else if (medType.equals("glucose_injection")) {
            selectedId = R.id.bg_inj_option;
            selectedLayout = bgInjOption;
            selectedLabel = (TextView) selectedLayout.getChildAt(0);
        } else if (medType.equals("pressure_oral")) {
            selectedId = R.id.bp_oral_option;
            selectedLayout = bpOralOption;
            selectedLabel = (TextView) selectedLayout.getChildAt(0);
        } else if (medType.equals("pressure_injection")) {
            selectedId = R.id.bp_inj_option;
            selectedLayout = bpInjOption;
            selectedLabel = (TextView) selectedLayout.getChildAt(0);
        } else if (medType.equals("cholesterol_oral")) {
            selectedId = R.id.chol_oral_option;
            selectedLayout = cholOralOption;
            selectedLabel = (TextView) selectedLayout.getChildAt(0);
        } else if (medType.equals("cholesterol_injection")) {
            selectedId = R.id.chol_inj_option;
            selectedLayout = cholInjOption;
            selectedLabel = (TextView) selectedLayout.getChildAt(0);
        } else if (medType.equals("others")) {
            selectedId = R.id.med_type_other_option;
            selectedLayout = otherOption;
            selectedLabel = (TextView) selectedLayout.getChildAt(0);
        }

        if (selectedId == -1) {
            return;
        }

        selectedLayout.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
        selectedLabel.setTextColor(getResources().getColor(R.color.white));
    }
}
