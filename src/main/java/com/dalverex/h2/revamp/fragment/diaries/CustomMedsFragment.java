package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.adapter.diaries.CustomTypeAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.TrackerItemUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

/**
 * Custom medications fragment
 */
public class CustomMedsFragment extends CommonFragment {
    /**
     * All custom medicines from preferences. The adapter gets both this list and the filtered
     * customMeds, and saveChanges writes this one back.
     */
    ArrayList<Medicine> medications;
    EditModeHolder editMode;
    @BindView(R.id.custom_med_listview)
    ListView customMedListView;
    private ArrayList<Medicine> customMeds;
    // Custom adapter
    private CustomTypeAdapter adapter;
    private CustomActionBar actionBar;
    private boolean backOnly;
    private int entryType;
    /**
     * Set only by restoreState, when the saved state held HAS_UPDATED as true.
     */
    boolean hasUpdated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_custom_med_list, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.customMedicationList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("BACK_ONLY")) {
                backOnly = args.getBoolean("BACK_ONLY");
            }
            if (args != null && args.containsKey("entry_type")) {
                entryType = args.getInt("entry_type");
            }
        }
        // Edit mode starts disabled, and saveChanges writes nothing until something enables it.
        editMode = new EditModeHolder(this, false);
        // Get all medications from preference
        medications = AppPreferences.getCustomMedicines(false);
        // Filter all active medications to the custom list
        customMeds = (ArrayList<Medicine>) TrackerItemUtils.getActiveItems(medications);
        // Sort the custom list
        TrackerItemUtils.sortItems(customMeds);
        // Setup the adapter
        adapter = new CustomTypeAdapter(getActivity(), R.layout.h2_custom_medicine_item,
                customMeds, medications, editMode, this);
        // Inflate the footer view (for add new button)
        View footerView = getLayoutInflater(null).inflate(R.layout.h2_custom_med_list_footer_button, null);
        // Add the footer view as the list header
        customMedListView.addHeaderView(footerView);
        // Set the custom adapter to listview
        customMedListView.setAdapter(adapter);
        // Set on click listener on the add new button
        footerView.setOnClickListener(new AddNewMedicineClickListener(this));
    }


    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        // In back-only mode the bar shows a title and a back button, and the logo stays only when
        // entryType is 1. Otherwise it shows Cancel/Done around a centred title.
        if (backOnly) {
            if(entryType != 1) {
                actionBar.hideLogo();
            }
            actionBar.setMode(TitleStyle.TITLE);
            actionBar.hideFakeSpace();
            actionBar.setTitle(getString(R.string.medication_type_custom));
            actionBar.showBackButton(true);
        } else {
            // Center title with left and right button
            actionBar.setMode(TitleStyle.CENTER_WITH_LR);
            actionBar.setCenterTitle(getString(R.string.medication_type_custom));
            actionBar.setTitle(getString(R.string.cancel));
            actionBar.setRightText(getString(R.string.done));
            // Hide back button
            actionBar.showBackButton(false);
            // Set on right textview click listener
            actionBar.setRightTextVisible(true, new DoneMedsClickListener(this));
        }
        // Always set the back button on the action bar
        actionBar.setBackButtonClickListener(new CancelMedsClickListener(this));
        // The cancel listener is attached in both modes, so the back button and the Cancel text
        // share one handler.
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        Analytics.logEventLegacy(getActivity(), Analytics.oralSelection, Analytics.userAction, Analytics.tap, "back", null);
        // Only back-only mode saves before leaving. The other mode finishes the activity without
        // saving and reports the back press as handled.
        if (backOnly) {
            // Save the changes
            saveChanges();

            // Default back action
            return super.goBack();
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The list is rebuilt from preferences only when the saved state says HAS_UPDATED is true.
        // The header added in onActivityCreated stays, and only the adapter is replaced.
        if(savedInstanceState != null && savedInstanceState.containsKey("HAS_UPDATED")){
            if(savedInstanceState.getBoolean("HAS_UPDATED")){
                this.hasUpdated = true;
                // Get all medications from preference
                medications = AppPreferences.getCustomMedicines(false);
                // Filter all active medications to the custom list
                customMeds = (ArrayList<Medicine>) TrackerItemUtils.getActiveItems(medications);
                // Sort the custom list
                TrackerItemUtils.sortItems(customMeds);
                // Setup the adapter
                adapter = new CustomTypeAdapter(getActivity(), R.layout.h2_custom_medicine_item,
                        customMeds, medications, editMode, this);
                customMedListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Method to copy the edits from the custom medications to all medications
     */
    final void copyStatusFromEdits() {
        // Go through all medications
        for (int i = 0; i < medications.size(); i++) {
            // Each medicine takes the preference flag of the first custom entry with the same id.
            // Medicines with no match keep their current flag. The cost is medications ×
            // customMeds comparisons.
            Medicine med = medications.get(i);
            // Compare with all the custom medications
            for (int j = 0; j < customMeds.size(); j++) {
                if (med.getMedicineId() == customMeds.get(j).getMedicineId()) {
                    // Save the selected status
                    med.setPreference(customMeds.get(j).isPreference());
                    // Break out if found
                    break;
                }
            }
        }
    }

    /**
     * Method to save the changes to the custom medications
     */
    final void saveChanges() {
        // With edit mode off this does nothing, so back navigation without edits causes no write
        // or upload.
        if (editMode.getEnabled()) {
            // The unsync flag is set whether or not the network check passes, so changes made
            // offline stay marked after the save.
            AppPreferences.saveCustomMedicines(medications);
            // Mark medications preference has unsync data
            AppPreferences.setHasUnsyncCustomMedicinePreferences(true);
            // Try to upload medications preferences if the network is available
            if (NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext()))
                H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
        }
    }

    /**
     * Method to retrieve all active medications
     *
     * @return return list of active medications
     */
    final ArrayList<Medicine> getActiveMedications() {
        // A medicine is included only when its preference flag is set and its status is exactly
        // "active". getStatus() must not return null here.
        ArrayList<Medicine> activeMedications = new ArrayList<Medicine>();
        for (int i = 0; i < medications.size(); i++) {
            if (medications.get(i).isPreference() && medications.get(i).getStatus().equals("active"))
                activeMedications.add(medications.get(i));
        }
        return activeMedications;
    }
}
