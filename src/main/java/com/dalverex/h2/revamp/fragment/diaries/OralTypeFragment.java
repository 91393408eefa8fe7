/*
 * Shows every oral medicine type from the medication catalog in a list and hands prefOralList to
 * the adapter alongside it. onActivityCreated reads the argument bundle into flags and medicine
 * lists, then builds the adapter on the list view that ButterKnife bound in onCreateView, so that
 * binding has to come first. refreshActionBar uses backOnly, medicationType, canFinish and
 * entryType to pick the title layout and the listeners for the back and right buttons. goBack
 * either closes the whole activity, or saves prefOralList, uploads medicines, posts a
 * DiaryChangedEvent and returns to the previous screen.
 */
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
import com.dalverex.h2.event.DiaryChangedEvent;
import com.dalverex.h2.revamp.adapter.diaries.OralTypeAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.util.AppPreferences;
import com.h2.medication.MedicationCatalog;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OralTypeFragment extends CommonFragment {

    /**
     * Starts true and is cleared whenever the HAS_NEXT_PAGE key is present; the key's value is
     * never read.
     */
    private boolean hasNextPage = true;
    private boolean canFinish = false;
    private boolean backOnly = false;
    /**
     * Stays ORAL_MEDICINE unless the bundle carries MEDICATION_TYPE. In refreshActionBar, any
     * value other than ORAL_MEDICINE or BOTH gets neither a right button nor a back listener.
     */
    private MedicationType medicationType = MedicationType.ORAL_MEDICINE;
    private int entryType;

    /**
     * Each list starts empty and is replaced only when its bundle key exists. prefOralList is the
     * list given to the adapter, and goBack saves and broadcasts that same list.
     */
    ArrayList<OralMedicineEntry> selectedOralList = new ArrayList<OralMedicineEntry>();
    ArrayList<OralMedicineEntry> prefOralList = new ArrayList<OralMedicineEntry>();
    ArrayList<InsulinEntry> prefInsulinList = new ArrayList<InsulinEntry>();

    ArrayList<InsulinEntry> selectedInsulinList = new ArrayList<InsulinEntry>();
    ArrayList<Medicine> selectedCustomList = new ArrayList<Medicine>();
    ArrayList<Medicine> prefCustomList = new ArrayList<Medicine>();

    private OralTypeAdapter oralAdapter;
    private CustomActionBar actionBar;

    @BindView(R.id.oral_listview)
    ListView oralListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.h2_fragment_oral_type, container, false);
        // Fills oralListView, which onActivityCreated needs when it sets the adapter.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.oralSelection);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // Only the key's presence matters: a HAS_NEXT_PAGE set to any value turns hasNextPage
            // off.
            if (b.containsKey("HAS_NEXT_PAGE")) {
                hasNextPage = false;
            }

            if (b.containsKey("INSULIN_LIST")) {
                prefInsulinList = (ArrayList<InsulinEntry>) b.getSerializable("INSULIN_LIST");
                System.out.println("get pref list: " + prefInsulinList.size());

            }

            if (b.containsKey("SELECTED_INSULIN_LIST")) {
                selectedInsulinList = (ArrayList<InsulinEntry>) b.getSerializable("SELECTED_INSULIN_LIST");

            }

            if (b.containsKey("PREF_ORAL_LIST")) {
                prefOralList = (ArrayList<OralMedicineEntry>) b.getSerializable("PREF_ORAL_LIST");
            }

            if (b.containsKey("SELECTED_ORAL_LIST")) {
                selectedOralList = (ArrayList<OralMedicineEntry>) b.getSerializable("SELECTED_ORAL_LIST");
            }

            // Without a PREF_CUSTOM_LIST argument, the stored custom medicines are loaded instead.
            // This fallback only runs when a bundle exists; with no arguments at all the list
            // stays empty.
            if (b.containsKey("PREF_CUSTOM_LIST")) {
                prefCustomList = (ArrayList<Medicine>) b.getSerializable("PREF_CUSTOM_LIST");
            }
            else
            {
                prefCustomList = AppPreferences.getCustomMedicines(true);
            }

            if (b.containsKey("SELECTED_CUSTOM_LIST")) {
                selectedCustomList = (ArrayList<Medicine>) b.getSerializable("SELECTED_CUSTOM_LIST");
            }

            if (b != null && b.containsKey("MEDICATION_TYPE"))
            {
                medicationType = (MedicationType) b.getSerializable("MEDICATION_TYPE");
            }

            if (b != null && b.containsKey("CAN_FINISH"))
            {
                canFinish = b.getBoolean("CAN_FINISH");
            }

            if (b != null && b.containsKey("BACK_ONLY"))
            {
                backOnly = b.getBoolean("BACK_ONLY");
            }
            // entryType stays 0 when absent. refreshActionBar treats every value except 1 as "hide
            // the logo".
            if (b != null && b.containsKey("entry_type"))
            {
                entryType = b.getInt("entry_type");
            }
        }

        // The rows always come from the full catalog, whatever the arguments held; prefOralList is
        // passed along beside them.
        List<OralMedicineEntry> oralMedicineTypes = MedicationCatalog.getInstance().getOralMedicineTypes();
        oralAdapter = new OralTypeAdapter(getActivity(), R.layout.h2_medicine_item,
                oralMedicineTypes, prefOralList);
        oralListView.setAdapter(oralAdapter);

    }

    @Override
    public void refreshActionBar() {
        ActionBar originalActionbar = getActivity().getActionBar();
        // Setting only DISPLAY_SHOW_CUSTOM replaces all other display options, so only the custom
        // view set at the end of this method is shown.
        originalActionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar = new CustomActionBar(getActivity());
        // Two layouts: a centered title with left and right items when not backOnly, or a plain
        // left title with a back button. Within the centered layout, BOTH shows a back arrow and
        // every other type shows a "cancel" title without one.
        if (!backOnly) {
            actionBar.setMode(TitleStyle.CENTER_WITH_LR);
            actionBar.setCenterTitle(getString(R.string.select_oral_title));
            if (medicationType != MedicationType.BOTH)
            {
                actionBar.setTitle(getString(R.string.cancel));
                actionBar.showBackButton(false);
            }
            else
            {
                actionBar.showBackButton(true);
            }
        } else {
            if (entryType != 1) {
                actionBar.hideLogo();
            }
            actionBar.setMode(TitleStyle.TITLE);
            actionBar.hideFakeSpace();
            actionBar.setTitle(getString(R.string.select_oral_title));
            actionBar.showBackButton(true);
        }

        // Right button choice, for example: ORAL_MEDICINE with canFinish shows "done";
        // ORAL_MEDICINE, not canFinish and not backOnly shows "next"; ORAL_MEDICINE, backOnly and
        // not canFinish gets no right text. BOTH always shows "done" or "next", the latter leading
        // to insulin.
        if(medicationType==MedicationType.ORAL_MEDICINE) {
            if (canFinish) {
                actionBar.setRightText(getString(R.string.done));
                actionBar.setRightTextVisible(true, new OralTypeNextClickListener(this));
            } else if (!backOnly) {
                actionBar.setRightText(getString(R.string.next));
                actionBar.setRightTextVisible(true, new OralTypeSelectMedicationClickListener(this));
            }
            actionBar.setBackButtonClickListener(new OralTypeBackClickListener(this));
        }
        else if(medicationType == MedicationType.BOTH)
        {
            if(canFinish)
            {
                actionBar.setRightText(getString(R.string.done));
                actionBar.setRightTextVisible(true, new OralTypeDoneClickListener(this));
            }
            else
            {
                actionBar.setRightText(getString(R.string.next));
                actionBar.setRightTextVisible(true, new OralTypeInsulinClickListener(this));
            }
            actionBar.setBackButtonClickListener(new OralTypeCloseClickListener(this));
        }
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        // Logged as a cancel tap on every call, whichever branch follows.
        Analytics.logEventLegacy(getActivity(), Analytics.oralSelection, Analytics.userAction, Analytics.tap, "cancel", null);
        boolean isback = true;
        // Outside backOnly mode, going back closes the host activity with a slide-down exit and
        // always reports true.
        if (!backOnly) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.slide_down);
        } else {

            // Servings are saved, the report is flagged for sync and medicines are uploaded only
            // when saving the list returns true. The change event is posted either way.
            if(AppPreferences.saveOralMedicineList(prefOralList)) {
                AppPreferences.saveOralMedicineServings(prefOralList);
                AppPreferences.needsReportSync = true;
                H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
            }
            EventBus.getDefault().post(new DiaryChangedEvent(null, prefOralList, null));
            // The result comes from the base class's navigation, unlike the non-backOnly branch,
            // which is fixed at true.
            isback = super.goBack();

        }
        return isback;
    }
}
