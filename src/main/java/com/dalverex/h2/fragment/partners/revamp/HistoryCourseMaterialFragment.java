/*
 * Lists course materials from every course except the one passed in the fragment arguments, in a
 * sticky-header list. onCreateView inflates the layout and binds the list view, and
 * onActivityCreated reads the current service plan from the arguments. It then builds adapter
 * items from PaymentManager's course list and attaches the adapter and an item click listener.
 * When the argument is missing, the screen goes back instead. refreshActionBar installs a custom
 * bar with a centered title and a back button, and goBack logs an analytics event before
 * delegating.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.adapter.coaching.CourseMaterialAdapterItem;
import com.dalverex.h2.revamp.adapter.coaching.HistoryMaterialListAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.h2.model.payment.Course;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HistoryCourseMaterialFragment extends CommonFragment {

    @BindView(R.id.listview_history_material)
    StickyListHeadersListView historyMaterialListView;

    /**
     * Service plan read from the arguments; its id marks the course whose materials are left out.
     */
    private ServicePlan course;
    /**
     * Built once in onActivityCreated, and the adapter receives this same list.
     */
    List<CourseMaterialAdapterItem> materialItems;
    private Bundle arguments;

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        Activity activity = getActivity();
        ActionBar actionbar = activity.getActionBar();
        // Without an action bar the method only logs a warning and leaves the bar untouched.
        if (actionbar == null) Log.w("CoachingListFragment", "actionbar == null");
        else {
            CustomActionBar ca = new CustomActionBar(activity);
            ca.setMode(TitleStyle.CENTER_TITLE);
            ca.hideFakeSpace();
            ca.showBackButton(true);
            ca.setCenterTitle(H2Application.getInstance().getString(R.string.course_history_material));
            ca.setBackButtonClickListener(new HistoryMaterialRetryClickListener(this));
            // Setting DISPLAY_SHOW_CUSTOM alone clears the other display flags, so only the custom
            // view is shown.
            actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionbar.setCustomView(ca);
            actionbar.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_course_material, container, false);
        // Binding has to happen here, because onActivityCreated runs later and uses
        // historyMaterialListView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        // Both a null bundle and a bundle without the key lead to goBack, and the early return
        // leaves no adapter set.
        if (arguments != null && arguments.containsKey("bundle.current.course.key")) {
            course = (ServicePlan) arguments.getSerializable("bundle.current.course.key");
        } else {
            goBack();
            return;
        }
        List<Course> courses = PaymentManager.getInstance().getCourses();
        materialItems = buildMaterialItems(course.getId(), courses);
        HistoryMaterialListAdapter historyMaterialAdapter = new HistoryMaterialListAdapter(getActivity(), materialItems);
        historyMaterialListView.setAdapter(historyMaterialAdapter);
        historyMaterialListView.setOnItemClickListener(new HistoryMaterialItemClickListener(this));
    }

    /**
     * Keeps input order and adds one item per material. Courses whose material list is empty are
     * skipped, as is the course whose id equals servicePlanId. Example: with servicePlanId 1 and
     * courses id 1 (two materials), id 2 (no materials) and id 3 (one material), the result is the
     * single material of course 3.
     */
    private List<CourseMaterialAdapterItem> buildMaterialItems(int servicePlanId, List<Course> allCourses) {
        List<CourseMaterialAdapterItem> items = new ArrayList<>();
        for (Course course : allCourses) {
            if (CollectionUtils.isEmpty(course.getMaterialList())) {
                continue;
            }
            if (course.getId() != servicePlanId) {
                for (Course.Material material : course.getMaterialList()) {
                    CourseMaterialAdapterItem item = new CourseMaterialAdapterItem(course.getId(), course.getName(), material.getId(),
                            material.getTitle());
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public boolean goBack() {
        FragmentActivity activity = getActivity();
        // When the fragment is detached there is no context for logging, so only the event is
        // skipped and super.goBack still runs.
        if (activity != null) {
            Analytics.logEventLegacy(activity, "H2_Old_Materials", Analytics.userAction, Analytics.tap, Analytics.back, null);
        }
        return super.goBack();
    }
}
