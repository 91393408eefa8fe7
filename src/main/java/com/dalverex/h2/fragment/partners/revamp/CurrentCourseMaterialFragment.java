/*
 * Lists the materials of the current course and links to those of past courses. onActivityCreated
 * needs a ServicePlan under "bundle.current.course.key" and goes back without one; otherwise it
 * splits every course from PaymentManager by whether its id matches the plan's id. Materials of
 * matching courses fill the list through an adapter of their titles, and all others go to
 * historyMaterials. Because currentMaterials and the adapter's titles keep the same order, a
 * tapped position maps straight to its material. The history row shows only when past materials
 * exist, and it passes the same arguments on.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.InteractiveFormManager;
import com.h2.model.payment.Course;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class CurrentCourseMaterialFragment extends CommonFragment {
    @BindView(R.id.listview_current_materials) ExpandableListView currentMaterialsListView;
    @BindView(R.id.item_history_material) RelativeLayout historyMaterialItem;
    @BindView(R.id.layout_history_material) LinearLayout historyMaterialLayout;
    @BindView(R.id.textview_item_title) TextView historyMaterialTitleTextView;
    @BindView(R.id.img_button_expand_arrow) ImageView historyRowExpandArrowImg;

    private List<Course.Material> currentMaterials = new ArrayList<>();
    private List<Course.Material> historyMaterials = new ArrayList<>();

    private List<Course> courses;
    private ArrayAdapter<String> materialAdapter;
    private ServicePlan servicePlan;

    /**
     * Kept so the same bundle, plan included, can be passed to HistoryCourseMaterialFragment.
     */
    private Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_current_course_material, container, false);
        ButterKnife.bind(this, v);
        currentMaterialsListView.setExpanded(true);
        return v;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();

        Activity activity = getActivity();
        ActionBar actionBar = activity.getActionBar();
        // With no action bar, the method leaves the title as it is.
        if (actionBar == null) {
            Log.w("CoachingListFragment", "actionbar == null");
            return;
        }

        // A new custom bar is built on each refresh, and its back button gets a listener built
        // with this fragment.
        CustomActionBar customActionBar = new CustomActionBar(activity);
        customActionBar.setMode(TitleStyle.CENTER_TITLE);
        customActionBar.hideFakeSpace();
        customActionBar.showBackButton(true);
        customActionBar.setCenterTitle(H2Application.getInstance().getString(R.string.course_current_material));
        customActionBar.setBackButtonClickListener(new CourseMaterialRetryClickListener(this));
        // setDisplayOptions replaces all options, so only the custom view is shown, with no
        // default title or home icon.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBar);
        actionBar.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        // Without the plan the screen goes back and returns before touching any view.
        if (arguments != null && arguments.containsKey("bundle.current.course.key")) {
            servicePlan = (ServicePlan) arguments.getSerializable("bundle.current.course.key");
        } else {
            goBack();
            return;
        }
        historyMaterialTitleTextView.setText(H2Application.getInstance().getString(R.string.course_history_material));
        historyMaterialItem.setBackgroundDrawable(H2Application.getInstance().getResources().getDrawable(R.drawable.custom_textfield_selector_inside));
        historyRowExpandArrowImg.setImageResource(R.drawable.right_arrow);

        courses = PaymentManager.getInstance().getCourses();
        // E.g. for plan id 7 and courses 7 and 3, course 7's materials are current and course 3's
        // are history; every course whose id matches goes to current.
        for (Course course : courses) {
            if (course.getId() == servicePlan.getId()) {
                currentMaterials.addAll(course.getMaterialList());
            } else {
                historyMaterials.addAll(course.getMaterialList());
            }
        }
        // Titles are added in the same order as currentMaterials, so list positions match.
        List<String> currentMaterial = new ArrayList<>();
        for (Course.Material material : currentMaterials) {
            currentMaterial.add(material.getTitle());
        }
        materialAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_one_textview, currentMaterial);
        currentMaterialsListView.setAdapter(materialAdapter);
        if (CollectionUtils.isNotEmpty(historyMaterials)) {
            historyMaterialLayout.setVisibility(View.VISIBLE);
        } else {
            historyMaterialLayout.setVisibility(View.GONE);
        }
    }

    @OnItemClick(R.id.listview_current_materials)
    public void onItemClick(int position) {
        // position indexes currentMaterials directly, which holds because the adapter was built
        // from that list in the same order.
        InteractiveFormManager.loadForm(getActivity(), currentMaterials.get(position).getId());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Analytics.logEventLegacy(activity, "H2_Current_Materials", Analytics.userAction, Analytics.tap, "material", null);
        }
    }

    @OnClick(R.id.item_history_material)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_history_material:
                // With no past materials the click does nothing.
                if (CollectionUtils.isNotEmpty(historyMaterials)) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Analytics.logEventLegacy(activity, "H2_Current_Materials", Analytics.userAction, Analytics.tap, "old_materials", null);
                    }
                    navigateTo(HistoryCourseMaterialFragment.class.getName(), arguments);
                }
                break;
        }
    }

    @Override
    public boolean goBack() {
        FragmentActivity activity = getActivity();
        // The back tap is logged only when an activity is attached.
        if (activity != null) {
            Analytics.logEventLegacy(activity, "H2_Current_Materials", Analytics.userAction, Analytics.tap, Analytics.back, null);
        }
        return super.goBack();
    }
}
