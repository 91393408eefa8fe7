/*
 * Turns a list of course items, each with its child content, into an expandable list: course
 * titles are parent rows and each child is a content row. The library callbacks hand off to
 * helpers that inflate and bind holders. Each title holder created is recorded in titleHolders,
 * which ExpandItemTask later reads. A content row's mode is found by walking back through the
 * flattened list to the nearest parent entry. Expanding a parent records it as selectedCourse and
 * logs an analytics tap tagged by its position.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.payment.CourseInfoItem;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoAdapter extends ExpandableRecyclerAdapter {

    /**
     * The course last expanded, set in onParentListItemExpanded.
     */
    private CourseInfoItem selectedCourse;
    /**
     * Package-visible so content holders can build table views with it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Grows by one for each title holder created and is never cleared, so index 0 is always the
     * first holder created.
     */
    List<CourseTitleViewHolder> titleHolders = new ArrayList<>();

    // Library callbacks delegate to the typed helpers below.
    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parent) {
        return newTitleViewHolder(parent);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int position, Object item) {
        bindContent((CourseContentViewHolder) holder, position, item);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder holder, int position, ParentListItem item) {
        bindTitle((CourseTitleViewHolder) holder, position, item);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return newContentViewHolder(parent);
    }

    /**
     * The list holds the parent items handed to the library. The inflater is taken from the same
     * context.
     */
    public CourseInfoAdapter(Context context, List list) {
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public CourseTitleViewHolder newTitleViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.course_info_title_list_item, parent, false);
        CourseTitleViewHolder titleViewHolder = new CourseTitleViewHolder(this, view);
        titleHolders.add(titleViewHolder);
        return titleViewHolder;
    }

    public CourseContentViewHolder newContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.course_info_content_list_item, parent, false);
        CourseContentViewHolder contentViewHolder = new CourseContentViewHolder(this, view);
        return contentViewHolder;
    }

    public void bindTitle(CourseTitleViewHolder holder, int position, ParentListItem item) {
        CourseInfoItem courseInfoItem = (CourseInfoItem) item;
        holder.setTitle(courseInfoItem.getTitle());
        // Auto-expands only while exactly one title holder exists, and only when the title starts
        // with the given prefix.
        if (titleHolders.size() == 1 && courseInfoItem.getTitle().startsWith("服務")) {
            // The expansion is posted rather than run here, so the list is not changed while it is
            // still binding a row.
            scheduleExpand(position);
        }
    }

    /**
     * The mode comes from the course of the title row above the item being bound.
     * Without such a row, rows fall back to the table.
     */
    public void bindContent(CourseContentViewHolder holder, int position, Object item) {
        // String.valueOf turns a null child into the text "null".
        String content = String.valueOf(item);
        CourseInfoItem parentCourse = findParentCourse(position);
        // An exact title match selects the web view. Any other title, or having no parent, selects
        // the table.
        if (parentCourse != null && parentCourse.getTitle().equals("課程大綱")) {
            holder.setContentMode(ContentMode.WEBVIEW);
        } else {
            holder.setContentMode(ContentMode.TEXTVIEW);
        }
        holder.bindContent(content);
    }

    /**
     * super runs first; after that the selection and the analytics tag are derived from
     * position.
     */
    @Override
    public void onParentListItemExpanded(int position) {
        super.onParentListItemExpanded(position);
        String tag = "agenda";
        Object obj = getListItem(position);
        // When the object at position is a ParentWrapper, its item must be a CourseInfoItem or the
        // cast throws.
        if (obj instanceof ParentWrapper) {
            CourseInfoItem courseInfoItem = (CourseInfoItem) ((ParentWrapper) obj).getParentListItem();
            selectedCourse = courseInfoItem;
        }
        // Position counts rows of the flattened list, children included. For example, if the
        // parent at 0 is expanded with three children, the next parent sits at 4 and is logged as
        // "agenda". Every position other than 1 or 2 keeps "agenda".
        if (position == 1) {
            tag = "service_details";
        } else if (position == 2) {
            tag = "coop_requirements";
        }
        Analytics.logEventLegacy(this.context, "H2_Course_Info", Analytics.userAction, Analytics.tap, tag, null);
    }

    private void scheduleExpand(int position) {
        // A Handler made with no arguments posts to the current thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.post(new ExpandItemTask(this, position));
    }

    /**
     * Children follow their parent in the flattened list, so the first parent entry found scanning
     * backwards is the owner. For example, in [P0, c, c, P1, c], position 4 finds P1 at 3.
     * Position 0 returns null at once.
     */
    private CourseInfoItem findParentCourse(int position) {
        for (int i = position - 1; i >= 0; i--) {
            Object obj = getListItem(i);
            if (obj instanceof ParentWrapper) {
                return (CourseInfoItem) ((ParentWrapper) obj).getParentListItem();
            }
        }
        return null;
    }
}
