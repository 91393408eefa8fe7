/*
 * Shows the insulin types from the medication catalogue as an expandable list with every group
 * open. Arguments control the list contents and which action-bar buttons appear. In backOnly mode
 * goBack saves the insulin list, syncs it when saving succeeds and posts a DiaryChangedEvent
 * before returning. Otherwise goBack finishes the host activity. refreshActionBar chooses the
 * title layout and right-hand button from backOnly, canFinish, entryType and the medication type;
 * the click listeners it installs receive this fragment.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryChangedEvent;
import com.dalverex.h2.revamp.adapter.diaries.InsulinTypeAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.ItemGroup;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.util.AppPreferences;
import com.h2.medication.MedicationCatalog;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InsulinTypeFragment extends CommonFragment {
    private CustomActionBar actionBar;

    private InsulinTypeAdapter insulinAdapter;

    @BindView(R.id.insulin_listview)
    ExpandableListView insulinListView;

    /**
     * Starts true and is turned off only by the presence of "HAS_NEXT_PAGE", whatever value that
     * key holds.
     */
    private boolean hasNextPage = true;
    /**
     * Together with medicationType, this decides whether the action bar offers Done or Next.
     */
    boolean canFinish = false;

    /**
     * Selects between closing the whole activity and returning to the previous fragment, in both
     * goBack and the action-bar layout.
     */
    private boolean backOnly = false;

    private MedicationType medicationType = MedicationType.INSULIN;

    /**
     * The adapter is given this list, and goBack saves and broadcasts the same list, so changes
     * made through the adapter are what get persisted.
     */
    ArrayList<InsulinEntry> insulinList = new ArrayList<InsulinEntry>();

    ArrayList<InsulinEntry> selectedInsulinList = new ArrayList<InsulinEntry>();

    ArrayList<OralMedicineEntry> prefOralList = new ArrayList<OralMedicineEntry>();

    ArrayList<OralMedicineEntry> selectedOralList = new ArrayList<OralMedicineEntry>();

    ArrayList<Medicine> selectedCustomList = new ArrayList<Medicine>();

    ArrayList<Medicine> prefCustomList = new ArrayList<Medicine>();

    /**
     * Read from the "entry_type" argument and, in backOnly mode, keeps the logo only when it
     * equals 1.
     */
    private int entryType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.h2_fragment_insulin_type, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.insulinSelection);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("HAS_NEXT_PAGE")) {
            hasNextPage = false;
        }

        if (args != null && args.containsKey("MEDICATION_TYPE")) {
            medicationType = (MedicationType) args.getSerializable("MEDICATION_TYPE");
        }

        // Each list argument replaces the empty default only when its key is present, so missing
        // keys leave empty lists.
        if (args.containsKey("INSULIN_LIST")) {
            this.insulinList = (ArrayList<InsulinEntry>) args.getSerializable("INSULIN_LIST");
        }

        if (args.containsKey("SELECTED_INSULIN_LIST")) {
            this.selectedInsulinList = (ArrayList<InsulinEntry>) args.getSerializable("SELECTED_INSULIN_LIST");
        }

        if (args.containsKey("PREF_ORAL_LIST")) {
            this.prefOralList = (ArrayList<OralMedicineEntry>) args.getSerializable("PREF_ORAL_LIST");
        }

        if (args.containsKey("SELECTED_ORAL_LIST")) {
            this.selectedOralList = (ArrayList<OralMedicineEntry>) args.getSerializable("SELECTED_ORAL_LIST");
        }

        if (args.containsKey("PREF_CUSTOM_LIST")) {
            this.prefCustomList = (ArrayList<Medicine>) args.getSerializable("PREF_CUSTOM_LIST");
        }else{
            // Without a passed custom list, custom medicines are loaded from preferences with the
            // flag true.
            prefCustomList = AppPreferences.getCustomMedicines(true);
        }

        if (args.containsKey("SELECTED_CUSTOM_LIST")) {
            this.selectedCustomList = (ArrayList<Medicine>) args.getSerializable("SELECTED_CUSTOM_LIST");
        }

        if (args != null && args.containsKey("CAN_FINISH")) {
            canFinish = args.getBoolean("CAN_FINISH");
        }

        if (args != null && args.containsKey("BACK_ONLY")) {
            backOnly = args.getBoolean("BACK_ONLY");
        }

        if(args != null && args.containsKey("entry_type")){
            entryType = args.getInt("entry_type");
        }

        List<ItemGroup> groups = MedicationCatalog.getInstance().getInsulinTypes();
        insulinAdapter = new InsulinTypeAdapter(getActivity(), groups, insulinList);
        insulinListView.setAdapter(insulinAdapter);
        // The group click listener receives this fragment, and every group is expanded at once, so
        // all insulin types are visible without tapping headers.
        insulinListView.setOnGroupClickListener(new InsulinGroupClickBlocker(this));
        for (int i = 0; i < insulinAdapter.getGroupCount(); i++) {
            insulinListView.expandGroup(i);
        }
    }

    @Override
    public boolean goBack() {
        Analytics.logEventLegacy(this.getActivity(), Analytics.insulinSelection, Analytics.userAction, Analytics.tap, "cancel", null);
        boolean result = false;
        // Outside backOnly mode, back cancels the whole flow: the activity closes with a
        // slide-down exit animation and nothing is saved.
        if (!backOnly) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.slide_down);
            result = true;
        } else {
            // Persist a changed insulin list and notify listeners before going back
            if(AppPreferences.saveInsulinList(insulinList)){
                // Servings are saved, the report-sync flag is set and medicines are uploaded only
                // when saveInsulinList returns true; the change event is posted either way.
                AppPreferences.saveInsulinServings(insulinList);
                AppPreferences.needsReportSync = true;
                H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
            }
            EventBus.getDefault().post(new DiaryChangedEvent(insulinList, null, null));
            result = super.goBack();
        }
        return result;
    }

    @Override
    public void refreshActionBar() {
        ActionBar bar = getActivity().getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        if (!backOnly) {
            actionBar.setMode(TitleStyle.CENTER_WITH_LR);
            actionBar.setCenterTitle(getString(R.string.select_insulin_title));
            actionBar.setTitle(getString(R.string.cancel));
            actionBar.showBackButton(false);
        } else {
            // In backOnly mode the bar uses a plain left-aligned title with the back arrow, and
            // the logo is hidden for every entry type except 1.
            if(entryType != 1){
                actionBar.hideLogo();
            }
            actionBar.setMode(TitleStyle.TITLE);
            actionBar.hideFakeSpace();
            actionBar.setTitle(getString(R.string.select_insulin_title));
            actionBar.showBackButton(true);
        }

        actionBar.setBackButtonClickListener(new InsulinTypeDoneClickListener(this));

        // BOTH always shows Next; INSULIN shows Done when canFinish is set, or Next to the oral
        // step when not in backOnly mode. Any other combination sets no right-hand text.
        if (medicationType == MedicationType.BOTH) {
            actionBar.setRightText(getString(R.string.next));
            actionBar.setRightTextVisible(true, new InsulinTypeNextClickListener(this));
        } else if (medicationType == MedicationType.INSULIN) {
            if (canFinish) {
                actionBar.setRightText(getString(R.string.done));
                actionBar.setRightTextVisible(true, new InsulinTypeSaveClickListener(this));
            } else {
                if (!backOnly) {
                    actionBar.setRightText(getString(R.string.next));
                    actionBar.setRightTextVisible(true, new InsulinTypeOralNextClickListener(this));
                }
            }
        }

        getActivity().getActionBar().setCustomView(actionBar);
    }
}
