/*
 * Edits the period (state) and meal of a Diary passed in arguments, using two expandable grids.
 * loadPeriods copies the shared DiaryItemMap.periods entries into a period list and a meal list by
 * kind. Adapters and click listeners are attached, and then bindDiary marks the entries matching
 * the diary's state and meal and shows or hides the meal section. goBack stays on screen until a
 * state is set, plus a meal when the state contains "meal", then returns the diary under
 * DIARY_ENTRY.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.DiaryItemMap;
import com.dalverex.h2.revamp.adapter.PeriodAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.ScheduleEntry;
import com.dalverex.h2.revamp.model.ScheduleKind;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class PeriodFragment extends CommonFragment {

    private ExpandableHeightGridView periodGridView;

    private ExpandableHeightGridView mealGridView;

    PeriodAdapter periodAdapter;

    PeriodAdapter mealAdapter;

    private CustomActionBar actionBar;

    Diary diary;

    /**
     * Filled once by loadPeriods with cloned entries, so done marks set here stay on copies owned
     * by this fragment. The lists are final, so the adapters always see the same instances.
     */
    final List<ScheduleEntry> periodItems = new ArrayList<ScheduleEntry>();

    final List<ScheduleEntry> mealItems = new ArrayList<ScheduleEntry>();

    @BindView(R.id.period_scroll_view)
    ScrollView periodScrollView;

    @BindView(R.id.period_select_meal_layout)
    LinearLayout periodSelectMealLayout;

    /**
     * Created at field initialisation with this fragment, so they exist before onActivityCreated
     * attaches them.
     */
    private AdapterView.OnItemClickListener periodClickListener = new PeriodDayItemClickListener(this);

    private AdapterView.OnItemClickListener mealClickListener = new PeriodMealItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.h2_fragment_period, container, false);

        // The grids are looked up by hand rather than through ButterKnife. setExpanded(true) is
        // set before any adapter is attached.
        periodGridView = (ExpandableHeightGridView) v.findViewById(R.id.period_grid_view);
        mealGridView = (ExpandableHeightGridView) v.findViewById(R.id.meal_grid_view);
        periodGridView.setExpanded(true);
        mealGridView.setExpanded(true);

        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Must run before the adapters are built so both lists are filled. bindDiary comes last
        // because it calls mealAdapter.notifyDataSetChanged.
        loadPeriods();

        periodAdapter = new PeriodAdapter(getActivity(), R.layout.h2_fragment_period_item, periodItems);
        mealAdapter = new PeriodAdapter(getActivity(), R.layout.h2_fragment_period_item, mealItems);

        periodGridView.setAdapter(periodAdapter);
        mealGridView.setAdapter(mealAdapter);

        periodGridView.setOnItemClickListener(periodClickListener);
        mealGridView.setOnItemClickListener(mealClickListener);

        Bundle bundle = getArguments();
        bindDiary(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshActionBar() {

        ActionBar originalActionbar = getActivity().getActionBar();
        originalActionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_TITLE);
        actionBar.setCenterTitle(getString(R.string.edit_period));
        actionBar.showBackButton(true);

        actionBar.setBackButtonClickListener(new PeriodCloseClickListener(this));

        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        boolean isback = false;
        // Example: state "xmeal" with meal null shows a message and returns false, keeping this
        // screen. State null is refused the same way. A non-null meal passes, even an empty one.
        if (diary.getState() == null || (diary.getState().contains("meal") && diary.getMeal() == null))
        {
            DialogHelper.showMessage(getActivity(), getString(R.string.period_not_select_meal_text));
        }
        else {
            Bundle b = new Bundle();
            b.putSerializable("DIARY_ENTRY", diary);
            isback = super.goBackWithResult(b);
        }
        return isback;
    }

    /**
     * Reuses bindDiary, so a restored bundle needs the same DIARY_ENTRY key.
     */
    @Override
    public void restoreState(Bundle bundle) {
        bindDiary(bundle);
    }

    /**
     * Does nothing unless the bundle has DIARY_ENTRY. Period marks are only added, never cleared
     * here. The meal list is cleared and refreshed when the diary has no meal, and its section is
     * made INVISIBLE, which still keeps its space in the layout.
     */
    private void bindDiary(Bundle bundle) {
        if (bundle.containsKey("DIARY_ENTRY")) {
            diary = (Diary) bundle.getSerializable("DIARY_ENTRY");

            if (diary.getState() != null && !(diary.getState().isEmpty()))
                markSelected(periodItems, diary.getState());

            if (diary.getMeal() != null && !(diary.getMeal().isEmpty()))
            {
                markSelected(mealItems, diary.getMeal());
                periodSelectMealLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                clearSelection(mealItems);
                mealAdapter.notifyDataSetChanged();
                periodSelectMealLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Marks only the first entry whose label equals state exactly; with no match, nothing changes.
     */
    private void markSelected(List<ScheduleEntry> scheduleEntries, String state) {
        for (ScheduleEntry item : scheduleEntries) {
            if (item.getLabel().equals(state)) {
                item.setDone(true);
                break;
            }
        }
    }

    /**
     * Resets every entry to not done without notifying an adapter; callers refresh the grid
     * themselves, as bindDiary does.
     */
    void clearSelection(List<ScheduleEntry> scheduleEntries) {
        for (ScheduleEntry item : scheduleEntries) {
            item.setDone(false);
        }
    }

    /**
     * PERIOD entries go to the period grid and every other kind to the meal grid. An entry whose
     * clone fails is logged and left out of both.
     */
    private void loadPeriods() {
        for (ScheduleEntry item : DiaryItemMap.periods) {
            try {
                ScheduleEntry clone = (ScheduleEntry) item.clone();
                if (clone.getKind() == ScheduleKind.PERIOD)
                    periodItems.add(clone);
                else
                    mealItems.add(clone);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
