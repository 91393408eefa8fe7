/*
 * Shows one course subscription passed in the arguments: cover image, plan name, service period or
 * an over notice, syllabus, content and cooperation sections, a course-material row and a
 * repurchase link. onActivityCreated reads the arguments and fills the views, so the ButterKnife
 * binding in onCreateView must come first. Two flags are computed once from PaymentManager's
 * course list; the material row's title and its tap target both read them. The repurchase link
 * starts a SubscriptionFlow for the plan, and the action bar carries back and share handlers.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.RequestQueueManager;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.launch.SubscriptionFlow;
import com.dalverex.h2.model.payment.CourseInfoItem;
import com.dalverex.h2.model.payment.CourseSubscription;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.adapter.coaching.CourseInfoAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.ServerUrlRewriter;
import com.h2.model.payment.Course;
import com.h2.util.CollectionUtils;
import com.h2.util.DateUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ServiceInfoFragment extends CommonFragment {

    @BindView(R.id.coaching_program_imageview) NetworkImageView coachingProgramImageView;
    @BindView(R.id.textview_course_name) TextView courseNameTextView;
    @BindView(R.id.textview_course_duration_date) TextView courseDurationDateTextView;

    @BindView(R.id.recycler_view) RecyclerView courseItemRecyclerView;
    private CourseInfoAdapter courseItemAdapter;

    @BindView(R.id.layout_lecture) LinearLayout lectureLayout;
    @BindView(R.id.item_lecture) RelativeLayout lectureRow;
    @BindView(R.id.textview_item_title) TextView lectureTitleTextView;
    @BindView(R.id.img_button_expand_arrow) ImageView lectureRowExpandArrowImg;

    @BindView(R.id.textview_repurchase) TextView repurchaseTextView;

    /**
     * Arguments must carry it under bundle.current.course.key, since every later step dereferences
     * it without a check.
     */
    CourseSubscription subscription;
    ServicePlan servicePlan;
    private List<Course> courses;

    /**
     * hasCurrentMaterial means a course with this plan's ID has materials; hasHistoryMaterial
     * becomes true for any course at all.
     */
    private boolean hasCurrentMaterial = false;
    private boolean hasHistoryMaterial = false;

    /**
     * Static, built once at class load with DateUtils' pattern and the locale of that moment, and
     * shared by every instance.
     */
    public static DateFormat dateFormat = new SimpleDateFormat(DateUtils.getDatePattern(), Locale.getDefault());

    /**
     * Cache passed to the Volley ImageLoader built in loadCoverImage for the cover picture.
     */
    private ImageLoader.ImageCache imageListener = new ServiceInfoImageCache(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_service_info, container, false);
        // Fills the @BindView fields that onActivityCreated and the click handler rely on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        final Activity activity = getActivity();

        // Without an action bar, the centred title, back button and share text are not installed.
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            Log.w("CoachingListFragment", "actionbar == null");
            return;
        }
        final CustomActionBar customActionBar = new CustomActionBar(activity);
        customActionBar.setMode(TitleStyle.CENTER_TITLE);
        customActionBar.hideFakeSpace();
        customActionBar.showBackButton(true);
        customActionBar.setCenterTitle(H2Application.getInstance().getString(R.string.course_service_info));
        // The back button uses ServiceInfoRefreshClickListener and the right-hand text
        // ServiceInfoShareClickListener, each given this fragment.
        customActionBar.setBackButtonClickListener(new ServiceInfoRefreshClickListener(this));
        customActionBar.setRightText(H2Application.getInstance().getString(R.string.course_share));
        customActionBar.setRightTextVisible(true, new ServiceInfoShareClickListener(this));

        // Only the custom-view flag is set, so the custom bar replaces the default title and icon.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBar);
        actionBar.show();
    }

    @Override
    public boolean goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            // The whole activity is finished; the back event is logged only when an activity
            // exists.
            activity.finish();

            Analytics.logEventLegacy(activity, "H2_Course_Info", Analytics.userAction, Analytics.tap, Analytics.back, null);
        }
        // The back press is reported as handled even with no activity.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        boolean expire = false;
        Bundle bundle = getArguments();
        // Without the course key, subscription keeps its prior value and expire stays false.
        if (bundle != null && bundle.containsKey("bundle.current.course.key")) {
            subscription = (CourseSubscription) bundle.getSerializable("bundle.current.course.key");
            expire = bundle.getBoolean("bundle.current.course.key.is.expire");
        }

        // Needs only the subscription's cover URL, so it runs before the plan is read.
        loadCoverImage();
        servicePlan = subscription.getServicePlan();

        courseNameTextView.setText(servicePlan.getName());

        String duration = dateFormat.format(subscription.getStartDate()) + " - " + dateFormat.format(subscription.getDueDate());

        // The period is replaced by the service-over text when now is past the due date or the
        // caller flagged expiry, even if the due date is still ahead.
        if (Calendar.getInstance().getTime().after(subscription.getDueDate()) || expire) {
            duration = H2Application.getInstance().getString(R.string.service_over);
        }

        courseDurationDateTextView.setText(duration);

        // Sections are added in the order syllabus, service content, cooperation, each only when
        // its text is non-empty, so the list may be empty.
        List<CourseInfoItem> items = new ArrayList<>();
        String syllabus = servicePlan.getSyllabus();
        if (!TextUtils.isEmpty(syllabus)) {
            items.add(new CourseInfoItem(H2Application.getInstance().getString(R.string.course_syllabus_title), Collections.singletonList(syllabus)));
        }

        // joinItems turns [A, B] into "- A\n- B\n"; an empty list gives "" and skips the section.
        String details = joinItems(servicePlan.getDetails());
        if (!TextUtils.isEmpty(details)) {
            items.add(new CourseInfoItem(H2Application.getInstance().getString(R.string.course_service_content_title), Collections.singletonList(details)));
        }

        String coordinates = joinItems(servicePlan.getCoordinates());
        if (!TextUtils.isEmpty(coordinates)) {
            items.add(new CourseInfoItem(H2Application.getInstance().getString(R.string.course_cooperation_title), Collections.singletonList(coordinates)));
        }

        FragmentActivity context = getActivity();
        courseItemAdapter = new CourseInfoAdapter(context, items);
        courseItemRecyclerView.setAdapter(courseItemAdapter);
        courseItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        lectureRow.setBackgroundDrawable(H2Application.getInstance().getResources().getDrawable(R.drawable.custom_textfield_selector_inside));
        lectureRowExpandArrowImg.setImageResource(R.drawable.right_arrow);

        courses = PaymentManager.getInstance().getCourses();

        // Any course sets hasHistoryMaterial; the scan stops at the first course with this plan's
        // ID and a non-empty material list. Example: A(id 3, no materials), B(id 5, materials)
        // with plan 5 sets both flags; with plan 7, only hasHistoryMaterial.
        for (Course groupValue : courses) {
            hasHistoryMaterial = true;
            if (!CollectionUtils.isEmpty(groupValue.getMaterialList()) && groupValue.getId() == subscription.getServicePlan().getId()) {
                hasCurrentMaterial = true;
                break;
            }
        }
        // Both need the flags and subscription set above, so they run last.
        updateLectureRow();
        updateRepurchaseVisibility();

    }

    private void updateLectureRow() {
        // Since any course sets hasHistoryMaterial, a visible row always gets one of the two
        // titles.
        if (CollectionUtils.isNotEmpty(courses)) {
            lectureLayout.setVisibility(View.VISIBLE);
        } else {
            lectureLayout.setVisibility(View.GONE);
            return;
        }

        if (hasCurrentMaterial) {
            lectureTitleTextView.setText(H2Application.getInstance().getString(R.string.course_current_material));
        } else if (hasHistoryMaterial) {
            lectureTitleTextView.setText(H2Application.getInstance().getString(R.string.course_history_material));
        }
    }

    private void updateRepurchaseVisibility() {
        // Follows only canRenew(), not the expired state shown in the period text.
        if (subscription.canRenew()) {
            repurchaseTextView.setVisibility(View.VISIBLE);
        } else {
            repurchaseTextView.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for both bound views, chosen by view ID; ServiceInfoFragment_ViewBinding
     * attaches the listeners that call it.
     */
    @OnClick({R.id.item_lecture, R.id.textview_repurchase}) public void onClick(View v) {

        switch (v.getId()) {
        case R.id.textview_repurchase: {
            // The flow gets the current activity and a CoachingPaymentCallback tied to this
            // fragment, then fetches the plan by ID.
            SubscriptionFlow flow = new SubscriptionFlow(getActivity(), new CoachingPaymentCallback(this));
            flow.fetchPlan(servicePlan.getId());

            if (getActivity() != null) {
                Analytics.logEventLegacy(getActivity(), "H2_Course_Info", Analytics.userAction, Analytics.tap, "renew", null);
            }
            break;
        }
        case R.id.item_lecture: {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("bundle.current.course.key", servicePlan);
            // The plan, not the subscription, goes under the course key; current materials win
            // over history, and with neither flag nothing opens, though the tap is still logged.
            if (hasCurrentMaterial) {
                navigateTo(CurrentCourseMaterialFragment.class.getName(), bundle);
            } else if (hasHistoryMaterial) {
                navigateTo(HistoryCourseMaterialFragment.class.getName(), bundle);
            }
            if (getActivity() != null) {
                Analytics.logEventLegacy(getActivity(), "H2_Course_Info", Analytics.userAction, Analytics.tap, "course_materials", null);
            }
            break;
        }
        }
    }

    private String joinItems(List<String> items) {

        final StringBuffer sb = new StringBuffer();

        // Every item, the last one included, ends with a newline.
        for (String item : items) {
            sb.append("- " + item);
            sb.append("\n");
        }
        return sb.toString();
    }

    private void loadCoverImage() {
        final RequestQueue requestQueue = RequestQueueManager.getInstance().getQueue(H2Application.getInstance().getApplicationContext());
        final ImageLoader imageLoader = new ImageLoader(requestQueue, imageListener);

        final String coverImageUrl = subscription.getCoverUrl();
        // A null, empty or literal "null" URL leaves the image view as it is.
        if (coverImageUrl != null && !coverImageUrl.equals("") && !coverImageUrl.equals("null")) {
            final String rewritedUrl = ServerUrlRewriter.rewriteLocalhost(coverImageUrl);
            coachingProgramImageView.setImageUrl(rewritedUrl, imageLoader);
        }
    }
}
