/*
 * Shows a medication picker with insulin, oral and custom sections and, on leaving, reports what
 * was checked. Arguments read in onActivityCreated fill the preference and selected lists. Each
 * section's display list is their de-duplicated merge, sorted, with matching entries flagged
 * selected and given the selected amount or value. DiaryChangedEvent messages from EventBus
 * replace a preference list and rebuild that section in place. goBack saves checked items that are
 * absent from snapshots of the diary entry into AppPreferences, then posts a
 * MedicationChangedEvent with all checked items and the parsed carbs.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryChangedEvent;
import com.dalverex.h2.event.MedicationChangedEvent;
import com.dalverex.h2.revamp.adapter.DialogOptionsAdapter;
import com.dalverex.h2.revamp.adapter.diaries.MedicineAdapter;
import com.dalverex.h2.revamp.adapter.diaries.SelectCustomMedicineAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.Choice;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Item;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.TrackerItemUtils;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectMedicationFragment extends CommonFragment {

	/**
	 * Section containers and lists bound by Butter Knife; readArguments and the refresh methods
	 * show or hide each layout depending on whether its display list has entries.
	 */
	@BindView(R.id.insulin_layout) LinearLayout insulinLayout;
	@BindView(R.id.oral_layout) LinearLayout oralLayout;
	@BindView(R.id.insulin_listview) ExpandableListView insulinListview;
	@BindView(R.id.oral_listview) ExpandableListView oralListview;	
	@BindView(R.id.custom_listview) ExpandableListView customListview;
	@BindView(R.id.custom_layout) LinearLayout customLayout;
	@BindView(R.id.add_new_custom_layout) LinearLayout addNewCustomLayout;
	
	/**
	 * Tapping this text opens the medication type dialog; it is hidden when showAddRemovePref is
	 * false.
	 */
	@BindView(R.id.add_remove_medication) TextView addMedicationText;
	@BindView(R.id.carbs_label) TextView carbsLabelText;
	@BindView(R.id.carbs_unit_text) TextView carbsUnitText;
	/**
	 * Carbs input; goBack parses its text and treats empty text as 0.
	 */
	@BindView(R.id.carbs_value_edit_text) CustomEditText carbsEditText;
		
	private CustomActionBar actionBar;
	
	/**
	 * Each adapter is created the first time its section has entries and is afterwards only
	 * notified, because it holds the display list object, which the refresh methods refill in
	 * place.
	 */
	private MedicineAdapter insulinAdapter;
	private MedicineAdapter oralAdapter;
	private SelectCustomMedicineAdapter customAdapter;
	
	/**
	 * Insulin sources: insulinList holds the available entries from arguments or events, and
	 * selectedInsulinList holds those already chosen; both feed insulinDisplayList.
	 */
	ArrayList<InsulinEntry> selectedInsulinList = new ArrayList<InsulinEntry>();
	ArrayList<InsulinEntry> insulinList = new ArrayList<InsulinEntry>();
	private List<InsulinEntry> insulinDisplayList = new ArrayList<InsulinEntry>();
	
	/**
	 * The oral and custom sections use the same three roles: preference list, list bound to the
	 * adapter, and selected list.
	 */
	ArrayList<OralMedicineEntry> prefOralList = new ArrayList<OralMedicineEntry>();
	private List<OralMedicineEntry> oralDisplayList = new ArrayList<OralMedicineEntry>();
	ArrayList<OralMedicineEntry> selectedOralList = new ArrayList<OralMedicineEntry>();
	
	ArrayList<Medicine> prefCustomList = new ArrayList<Medicine>();
	private List<Medicine> customDisplayList = new ArrayList<Medicine>();
	ArrayList<Medicine> selectedCustomList = new ArrayList<Medicine>();
	
	/**
	 * Both default to true when the argument is missing. displayDoneButton also decides whether
	 * the add-custom row is shown, and showAddRemovePref decides whether goBack saves and posts
	 * anything.
	 */
	private boolean displayDoneButton = true;
	private boolean showAddRemovePref = true;
	
	/**
	 * Replaced by the DIARY_ENTRY argument when present.
	 */
	private Diary diaryEntry = new Diary();
	
	//Copies of the diary entry's selected insulin, oral and custom items, compared against
	//the checked items when leaving the screen
	private List<InsulinEntry> selectedInsulinDisplay = new ArrayList<InsulinEntry>();
	private List<OralMedicineEntry> selectedOralDisplay = new ArrayList<OralMedicineEntry>();
	private List<Medicine> selectedCustomDisplay = new ArrayList<Medicine>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives DiaryChangedEvent for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h2_fragment_select_medication, container, false);
        // Binding has to happen here, before onActivityCreated, because readArguments writes to
        // the bound views.
        ButterKnife.bind(this, view);

        return view;
    }
    
    @Override
	public void onStart() {
		super.onStart();
		Analytics.logScreenLegacy(getActivity(), Analytics.medicationEntry);
	}
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments are read only after the views exist, because readArguments fills the carbs
		// field and toggles section visibility.
		readArguments(getArguments());
		// The pattern accepts up to three integer digits, an optional dot or comma, and at most
		// one digit after it. It also accepts partial forms such as "12." or ",5", so input such
		// as "120.5" fits while "1234" or "1.25" does not.
		carbsEditText.setFilter("([0-9]|[0-9]{2}|[0-9]{3}|[0-9][,.]|[0-9]{2}[,.]|[0-9]{3}[,.]|[0-9][,.][0-9]|[0-9]{2}[,.][0-9]|[0-9]{3}[,.][0-9]|[,.]|[,.][0-9])");
		carbsEditText.addTextChangedListener(new CarbsTextWatcher(this));
		carbsUnitText.setOnClickListener(new CarbsFocusClickListener(this));
		addNewCustomLayout.setOnClickListener(new AddCustomMedicineClickListener(this));
	}

    @Override
    public void refreshActionBar() {
    	getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar = new CustomActionBar(getActivity());
		actionBar.setMode(TitleStyle.CENTER_TITLE);
		actionBar.setCenterTitle(getString(R.string.medication_title));
		actionBar.showBackButton(true);
		actionBar.setFakeSpace();
		actionBar.setBackButtonClickListener(new MedicationBackClickListener(this));
		// The Done action is added only when the arguments did not turn it off.
		if (displayDoneButton) {
			actionBar.setRightText(getString(R.string.done));
			actionBar.setRightTextVisible(true, new MedicationDoneClickListener(this));
		}
		getActivity().getActionBar().setCustomView(actionBar);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// Only a saved state flagged HAS_UPDATED triggers a rebuild, and only of the custom
		// section.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("HAS_UPDATED")
				&& savedInstanceState.getBoolean("HAS_UPDATED")) {
			refreshCustomList();
		}
	}
	
	@Override
	public boolean goBack() {
		boolean result = false;
		try {
			// When add/remove is hidden, nothing is saved or posted and the screen simply goes
			// back.
			if (showAddRemovePref) {
				// Blank text counts as 0 carbs; any other text goes through
				// H2Utils.parseLocalizedFloat.
				float carbs = 0;
				if (!carbsEditText.getText().toString().isEmpty()) {
					carbs = H2Utils.parseLocalizedFloat(carbsEditText.getText().toString());
				}
				
				// Only checked entries missing from the diary snapshot are merged, and an entry
				// counts as present only when both uid and amount match. For example, changing uid
				// 5 from 2 to 3 units makes it count as new, so it is saved again.
				List<InsulinEntry> insulinSaveList = excludeContained(selectedInsulinDisplay, filterCheckedInsulin(insulinDisplayList));
				if (insulinSaveList.size() > 0) {
					AppPreferences.mergeInsulinServings(insulinSaveList);
				}
				List<OralMedicineEntry> oralSaveList = excludeContained(selectedOralDisplay, filterCheckedOral(oralDisplayList));
				if (oralSaveList.size() > 0) {
					AppPreferences.mergeOralMedicineServings(oralSaveList);
				}
				// Custom entries are matched by medicine id alone, so a changed value on a custom
				// medicine already in the diary is not resaved.
				List<Medicine> customMedicineSaveList = excludeSelectedCustom(selectedCustomDisplay, filterCheckedCustom(customDisplayList));
				if (customMedicineSaveList.size() > 0) {
					AppPreferences.updateCustomMedicineValues(customMedicineSaveList);	
				}
				// The event carries every checked entry, not only the newly saved ones, together
				// with the carbs value.
				EventBus.getDefault().post(new MedicationChangedEvent(filterCheckedInsulin(insulinDisplayList),
						filterCheckedOral(oralDisplayList), filterCheckedCustom(customDisplayList), carbs));
			}
			result = super.goBack();
		} catch (Exception e) {
			result = super.goBack();
		}
		return result;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Each key is read only if present, so the field defaults otherwise stay in place. All three
	 * sections are then built from the resulting lists.
	 */
	private void readArguments(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey("DISPLAY_DONE_BUTTON")) {
				displayDoneButton = bundle.getBoolean("DISPLAY_DONE_BUTTON");
			}
			if (bundle.containsKey("INSULIN_LIST")) {
				insulinList = (ArrayList<InsulinEntry>) bundle.getSerializable("INSULIN_LIST");
			}
			if (bundle.containsKey("SELECTED_INSULIN_LIST")) {
				selectedInsulinList = (ArrayList<InsulinEntry>) bundle.getSerializable("SELECTED_INSULIN_LIST");
			}
			if (bundle.containsKey("PREF_ORAL_LIST")) {
				prefOralList = (ArrayList<OralMedicineEntry>) 
						bundle.getSerializable("PREF_ORAL_LIST");
			}
			if (bundle.containsKey("SELECTED_ORAL_LIST")) {
				selectedOralList = (ArrayList<OralMedicineEntry>) 
						bundle.getSerializable("SELECTED_ORAL_LIST");
			}
			if (bundle.containsKey("PREF_CUSTOM_LIST")) {
				prefCustomList = (ArrayList<Medicine>) 
						bundle.getSerializable("PREF_CUSTOM_LIST");
			}
			if (bundle.containsKey("SELECTED_CUSTOM_LIST")) {
				selectedCustomList = (ArrayList<Medicine>) 
						bundle.getSerializable("SELECTED_CUSTOM_LIST");
			}
			// A diary entry replaces any SELECTED_* lists passed with it, but only for the kinds
			// it actually contains, and those kinds are snapshotted for goBack.
			if (bundle.containsKey("DIARY_ENTRY")) {
				diaryEntry = (Diary) bundle.getSerializable("DIARY_ENTRY");
				if (diaryEntry.hasInsulinItem()) {
					selectedInsulinList = diaryEntry.getInsulinItems();
					selectedInsulinDisplay = copyInsulinItems(selectedInsulinList);
				}
				if (diaryEntry.hasOralMedicine()) {
					selectedOralList = diaryEntry.getOralMedicines();
					selectedOralDisplay = copyOralItems(selectedOralList);
				}
				if (diaryEntry.getCustomMedicines() != null
						&& diaryEntry.getCustomMedicines().size() > 0) {
					selectedCustomList = diaryEntry.getCustomMedicines();
					selectedCustomDisplay = copyCustomItems(selectedCustomList);
				}
				// Zero carbs leave the field blank; a non-zero value is shown trimmed, and its
				// label and unit are recoloured.
				if (diaryEntry.getCarb().floatValue() != 0) {
					carbsLabelText.setTextColor(getResources().getColor(R.color.base_text_color));
					carbsEditText.setText(H2Utils.formatTrimmedDecimal(diaryEntry.getCarb().floatValue()));
					carbsUnitText.setTextColor(getResources().getColor(R.color.base_text_color));
				}
			}
			if (bundle.containsKey("SHOW_ADD_REMOVE_PREF")) {
				showAddRemovePref = bundle.getBoolean("SHOW_ADD_REMOVE_PREF");
			}
		}
		
		// The HashSet merge drops duplicates by equals and loses order, which is why the list is
		// sorted right after.
		insulinDisplayList = mergeUnique(insulinList, selectedInsulinList);
		Collections.sort(insulinDisplayList, new OralItemOrderComparator(this));
		if (insulinDisplayList == null || insulinDisplayList.size() == 0) {
			insulinLayout.setVisibility(View.GONE);
		} else {
			insulinAdapter = new MedicineAdapter<InsulinEntry>(getActivity(), 
					R.layout.h2_insulin_item, insulinDisplayList, 
					selectedInsulinList, 
					getString(R.string.insulin_unit_text), "insulin");
			insulinListview.setAdapter(insulinAdapter);
			insulinListview.setExpanded(true);
			insulinLayout.setVisibility(View.VISIBLE);
			// HashSet.addAll keeps the first equal instance, so a shown entry may be the
			// preference object. Each shown entry equal to a selected one is therefore flagged and
			// given the selected amount here.
			if (selectedInsulinList.size() > 0) {
				for (InsulinEntry i : insulinDisplayList) {
					for (InsulinEntry s : selectedInsulinList) {
						if (s.equals(i)) {
							i.setSelected(true);
							i.setAmount(s.getAmount());
							break;
						}
					}
				}
			}	
			insulinAdapter.notifyDataSetChanged();			
		}
		
		// Same steps as the insulin section, using the oral lists.
		oralDisplayList = mergeUnique(prefOralList, selectedOralList);
		Collections.sort(oralDisplayList, new InsulinItemOrderComparator(this));
		if (oralDisplayList == null || oralDisplayList.size() == 0) {
			oralLayout.setVisibility(View.GONE);
		} else {
			oralAdapter = new MedicineAdapter<OralMedicineEntry>(getActivity(), 
					R.layout.h2_insulin_item, oralDisplayList,  
					selectedOralList, 
					getString(R.string.oral_unit_text), "oral");
			oralListview.setAdapter(oralAdapter);
			oralListview.setExpanded(true);
			oralLayout.setVisibility(View.VISIBLE);
			if (selectedOralList.size() > 0) {
				for (OralMedicineEntry o : oralDisplayList) {
					for (OralMedicineEntry s: selectedOralList) {
						if (s.equals(o)) {
							o.setSelected(true);
							o.setAmount(s.getAmount());
							break;
						}
					}
				}
			}
			oralAdapter.notifyDataSetChanged();
		}

		customDisplayList = mergeUnique(prefCustomList, selectedCustomList);
		TrackerItemUtils.sortItems(customDisplayList);
		// With no custom entries the section stays visible when Done is enabled, so the add-new
		// row can still be reached.
		if (customDisplayList == null || customDisplayList.size() == 0) {
			if (displayDoneButton) {
				customLayout.setVisibility(View.VISIBLE);
				addNewCustomLayout.setVisibility(View.VISIBLE);
			} else {
				customLayout.setVisibility(View.GONE);
				addNewCustomLayout.setVisibility(View.GONE);
			}
		} else {
			customAdapter = new SelectCustomMedicineAdapter<Medicine>(getActivity(), 
					R.layout.h2_custom_medicine_entry_item, customDisplayList, selectedCustomList);
			customListview.setAdapter(customAdapter);
			customListview.setExpanded(true);
			customLayout.setVisibility(View.VISIBLE);
			if (selectedCustomList.size() > 0) {
				for (Medicine m: customDisplayList) {
					for (Medicine s : selectedCustomList) {
						if (s.equals(m)) {
							m.setSelected(true);
							m.setValue(s.getValue());
							break;
						}
					}
				}
			}
			customAdapter.notifyDataSetChanged();
			// With entries, the list is visible in both cases; only the add-new row depends on the
			// Done flag.
			if (displayDoneButton) {
				customLayout.setVisibility(View.VISIBLE);
				addNewCustomLayout.setVisibility(View.VISIBLE);
			} else {
				customLayout.setVisibility(View.VISIBLE);
				addNewCustomLayout.setVisibility(View.GONE);
			}
		}
		if (showAddRemovePref) {
			addMedicationText.setVisibility(View.VISIBLE);
		} else {
			addMedicationText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds the insulin section after insulinList changes. Selected entries are removed from
	 * the preference copy first, so the merge keeps the selected instances with their flags and
	 * amounts.
	 */
	private void refreshInsulinList() {
		ArrayList<InsulinEntry> prefList = new ArrayList<InsulinEntry>();
		for (InsulinEntry i : insulinList) {
			if (!selectedInsulinList.contains(i)) {
				prefList.add(i);
			}
		}
		// Cleared and refilled rather than replaced, because an existing adapter holds this very
		// list object.
		insulinDisplayList.clear();
		insulinDisplayList.addAll(mergeUnique(prefList, selectedInsulinList));
		Collections.sort(insulinDisplayList, new OralItemSortComparator(this));
		if (insulinDisplayList == null || insulinDisplayList.size() == 0) {
			insulinLayout.setVisibility(View.GONE);
		} else {
			if (insulinAdapter != null) {
				insulinAdapter.notifyDataSetChanged();
			} else {
				// Reached only when readArguments found the section empty and created no adapter.
				insulinAdapter = new MedicineAdapter<InsulinEntry>(getActivity(), 
						R.layout.h2_insulin_item, insulinDisplayList, 
						selectedInsulinList, 
						getString(R.string.insulin_unit_text), "insulin");
				insulinListview.setAdapter(insulinAdapter);
				insulinListview.setExpanded(true);
			}
			insulinLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Oral counterpart of refreshInsulinList.
	 */
	private void refreshOralList() {
		ArrayList<OralMedicineEntry> prefList = new ArrayList<OralMedicineEntry>();
		for (OralMedicineEntry i : prefOralList) {
			if (!selectedOralList.contains(i)) {
				prefList.add(i);
			}
		}
		oralDisplayList.clear();
		oralDisplayList.addAll(mergeUnique(prefList, selectedOralList));
		Collections.sort(oralDisplayList, new InsulinItemSortComparator(this));
		if (oralDisplayList == null || oralDisplayList.size() == 0) {
			oralLayout.setVisibility(View.GONE);
		} else {
			if (oralAdapter != null) {
				oralAdapter.notifyDataSetChanged();
			} else {
				oralAdapter = new MedicineAdapter<OralMedicineEntry>(getActivity(), 
						R.layout.h2_insulin_item, oralDisplayList, 
						selectedOralList, 
						getString(R.string.oral_unit_text), "oral");
				oralListview.setAdapter(oralAdapter);
				oralListview.setExpanded(true);
			}
			oralLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the custom section. A preference entry that equals a selected one takes the
	 * selected value, is flagged, and replaces it in the selected list, so both lists share one
	 * object. For example, if the preferences hold A and the selected list holds an equal A with
	 * value 10, the preference A gets 10 and takes that slot.
	 */
	private void refreshCustomList() {
		ArrayList<Medicine> prefList = new ArrayList<Medicine>();
		int selectedIndex = -1;
		for (Medicine i : prefCustomList) {
			// Keep values of selected items
			selectedIndex = selectedCustomList.indexOf(i);
			if (selectedIndex == -1) {
				prefList.add(i);
			} else {
				Medicine selected = selectedCustomList.get(selectedIndex);
				i.setValue(selected.getValue());
				i.setSelected(true);
				selectedCustomList.set(selectedIndex, i);
			}
		}
		customDisplayList.clear();
		customDisplayList.addAll(mergeUnique(prefList, selectedCustomList));
		TrackerItemUtils.sortItems(customDisplayList);
		if (customDisplayList == null || customDisplayList.size() == 0) {
			if (displayDoneButton) {
				customLayout.setVisibility(View.VISIBLE);
				addNewCustomLayout.setVisibility(View.VISIBLE);
			} else {
				customLayout.setVisibility(View.GONE);
				addNewCustomLayout.setVisibility(View.GONE);
			}
		} else {
			if (customAdapter != null) {
				customAdapter.notifyDataSetChanged();
			} else {
				customAdapter = new SelectCustomMedicineAdapter<Medicine>(getActivity(), 
						R.layout.h2_custom_medicine_entry_item, customDisplayList, selectedCustomList);
				customListview.setAdapter(customAdapter);
				customListview.setExpanded(true);
			}
			if (displayDoneButton) {
				customLayout.setVisibility(View.VISIBLE);
				addNewCustomLayout.setVisibility(View.VISIBLE);
			} else {
				customLayout.setVisibility(View.VISIBLE);
				addNewCustomLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Called by EventBus for each posted DiaryChangedEvent. Only a non-null list replaces its
	 * preference list and rebuilds that section.
	 */
	public void onEvent(DiaryChangedEvent event) {
		if (event.getInsulinList() != null) {
			insulinList = event.getInsulinList();
			refreshInsulinList();
		}
		if (event.getOralList() != null) {
			prefOralList = event.getOralList();
			refreshOralList();
		}
		if (event.getCustomList() != null) {
			prefCustomList = event.getCustomList();
			refreshCustomList();
		}
	}

	@OnClick(R.id.add_remove_medication)
	public void onClick(View v) {
		showMedicationTypeDialog();
		Analytics.logEventLegacy(getActivity(), Analytics.medicationEntry, Analytics.userAction, Analytics.tap, "add_remove", null);
	}
	
	/**
	 * Returns a new list of the flagged entries in list order; empty input gives an empty list.
	 */
	private ArrayList<InsulinEntry> filterCheckedInsulin(List<InsulinEntry> list) {
		ArrayList<InsulinEntry> filteredList = new ArrayList<InsulinEntry>();
		
		for (InsulinEntry item : list) {
			if (item.isSelected()) {
				filteredList.add(item);
			}
		}
		
		return filteredList;
	}
	
	/**
	 * Same as filterCheckedInsulin, for oral entries.
	 */
	private ArrayList<OralMedicineEntry> filterCheckedOral(List<OralMedicineEntry> list) {
		ArrayList<OralMedicineEntry> filteredList = new ArrayList<OralMedicineEntry>();
		
		for (OralMedicineEntry item : list) {
			if (item.isSelected()) {
				filteredList.add(item);
			}
		}
		
		return filteredList;
	}
	
	/**
	 * Same as filterCheckedInsulin, for custom medicines.
	 */
	private ArrayList<Medicine> filterCheckedCustom(List<Medicine> list) {
		ArrayList<Medicine> filteredList = new ArrayList<Medicine>();
		
		for (Medicine item : list) {
			if (item.isSelected()) {
				filteredList.add(item);
			}
		}
		
		return filteredList;
	}
	
	/**
	 * Builds a title-less dialog listing the three medication types. The item and cancel listeners
	 * each receive this fragment and the dialog.
	 */
	private void showMedicationTypeDialog() {
		final Dialog oralDialog = new Dialog(getActivity());
		oralDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = View.inflate(getActivity(), R.layout.h2_dialog_options_layout, null);
		TextView titleText = (TextView)v.findViewById(R.id.option_list_title_text);
		LinearLayout titleLayout = (LinearLayout)v.findViewById(R.id.option_title_layout); 
		ListView optionList = (ListView)v.findViewById(R.id.option_listview);
		titleText.setText(getString(R.string.medication_type_label));
		titleLayout.setVisibility(View.VISIBLE);
		DialogOptionsAdapter adapter = new DialogOptionsAdapter(getActivity(), 
				R.layout.h2_dialog_options_row, createMedicationTypeOptions());
		optionList.setAdapter(adapter);
		optionList.setOnItemClickListener(new MedicationTypeItemClickListener2(this, oralDialog));
		TextView cancelText = (TextView)v.findViewById(R.id.cancel_option_text);
		cancelText.setOnClickListener(new MedicationTypeCancelClickListener2(this, oralDialog));
		oralDialog.setContentView(v);
		// Makes the dialog full width, with height fitting its content.
		oralDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		oralDialog.show();
		Analytics.logScreenLegacy(getActivity(), Analytics.medicationType);
	}
	
	/**
	 * Merges two lists, removing duplicates.
	 * @return A list which contains both list
	 */
	public <T> List<T> mergeUnique(final List<T> list1, final List<T> list2) {
		// Duplicates are decided by T's equals and hashCode; the output order is the HashSet's
		// iteration order, which the callers fix by sorting.
		final Set<T> set = new HashSet<T>();
		set.addAll(list1);
		set.addAll(list2);
		return new ArrayList<T>(set);
	}
	
	/**
	 * Copies uid, amount and name into new entries. Later edits to shown items, which can be the
	 * same objects as the selected ones, then leave the snapshot unchanged. The selected flag is
	 * not copied.
	 */
	private List<InsulinEntry> copyInsulinItems(List<InsulinEntry> list) {
		List<InsulinEntry> copy = new ArrayList<InsulinEntry>(list.size());
		for (InsulinEntry item : list) {
			InsulinEntry i = new InsulinEntry();
			i.setUid(item.getUid());
			i.setAmount(item.getAmount());
			i.setName(item.getName());
			copy.add(i);
		}
		
		return copy;
	}
	
	private List<OralMedicineEntry> copyOralItems(List<OralMedicineEntry> list) {
		List<OralMedicineEntry> copy = new ArrayList<OralMedicineEntry>(list.size());
		for (OralMedicineEntry item : list) {
			OralMedicineEntry i = new OralMedicineEntry();
			i.setUid(item.getUid());
			i.setAmount(item.getAmount());
			i.setName(item.getName());
			copy.add(i);
		}
		
		return copy;
	}
	
	/**
	 * Field-by-field copy of custom medicines, used as the goBack baseline.
	 */
	private List<Medicine> copyCustomItems(List<Medicine> list) {
		List<Medicine> copy = new ArrayList<Medicine>(list.size());
		for (Medicine item : list) {
			Medicine i = new Medicine();
			i.setMedicineId(item.getMedicineId());
			i.setPreference(item.isPreference());
			i.setName(item.getName());
			i.setMedicineType(item.getMedicineType());
			i.setUnit(item.getUnit());
			i.setCustomUnit(item.getCustomUnit());
			i.setValue(item.getValue());
			i.setStatus(item.getStatus());
			copy.add(i);
		}
		
		return copy;
	}
	
	/**
	 * Returns the entries of list2 that have no uid-and-amount match in list1, keeping list2's
	 * order.
	 */
	private <T extends Item> List<T> excludeContained(List<T> list1, List<T> list2) {
		ArrayList<T> result = new ArrayList<T>();
		for (T i2 : list2) {
			if (!containsMedicine(list1, i2)) {
				result.add(i2);
			}
		}
		
		return result;
	}
	
	/**
	 * Keeps the entries of list2 whose medicine id, compared with ==, matches no entry of list1.
	 * The inner loop always scans all of list1.
	 */
	private List<Medicine> excludeSelectedCustom(List<Medicine> list1, List<Medicine> list2) {
		ArrayList<Medicine> result = new ArrayList<Medicine>();
		
		boolean fitConditoin;
		for (Medicine i2 : list2) {
			fitConditoin = true;
			for (Medicine i1 : list1) {
				fitConditoin = i2.getMedicineId() == i1.getMedicineId() ? false : fitConditoin;
			}
			if (fitConditoin) {
				result.add(i2);
			}
		}
		
		return result;
	}
	
	/**
	 * True at the first entry whose uid and amount both equal the item's under ==; false for an
	 * empty list.
	 */
	private <T extends Item> boolean containsMedicine(List<T> list, T item) {
		boolean result = false;
		for (T i : list) {
			if (item.getUid() == i.getUid() && item.getAmount() == i.getAmount())  {
				result = true;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Ids 0, 1 and 2 pair with the insulin, oral and custom titles, in display order.
	 */
	private List<Choice> createMedicationTypeOptions() {
		List<Choice> choices = new ArrayList<Choice>();
		choices.add(new Choice(0, getString(R.string.select_insulin_title)));
		choices.add(new Choice(1, getString(R.string.select_oral_title)));
		choices.add(new Choice(2, getString(R.string.medication_type_custom)));
		
		return choices;
	}
}
