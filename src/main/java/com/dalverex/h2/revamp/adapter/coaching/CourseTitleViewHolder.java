/*
 * A parent row that shows a course title, an expand arrow and a border. setExpanded sets the
 * arrow's resting angle with no animation. onExpansionToggled animates the arrow and shows the
 * border only while the row is expanding.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

class CourseTitleViewHolder extends ParentViewHolder {
    RelativeLayout itemLayout;
    TextView titleView;
    ImageView arrowView;
    View borderView;
    final CourseInfoAdapter adapter;

    CourseTitleViewHolder(CourseInfoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_course_item);
        titleView = (TextView) itemView.findViewById(R.id.textview_item_title);
        arrowView = (ImageView) itemView.findViewById(R.id.img_button_expand_arrow);
        borderView = itemView.findViewById(R.id.parent_border);
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        super.setExpanded(isExpanded);
        // Expanded rows point the arrow at 180 degrees and collapsed rows at 0.
        if (isExpanded) {
            arrowView.setRotation(180);
        } else {
            arrowView.setRotation(0);
        }

    }

    @Override
    public void onExpansionToggled(boolean isExpanding) {
        super.onExpansionToggled(isExpanding);
        RotateAnimation rotateAnimation;
        if (isExpanding) {
            this.setBorderVisible(true);
            // Both animations turn about the arrow's centre and end at 0. They start at 180 and
            // -180 degrees, so they spin in opposite directions.
            rotateAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            this.setBorderVisible(false);
            rotateAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(150);
        // The animation lasts 150 ms. Fill-after keeps its final transform once it ends, instead
        // of snapping back.
        rotateAnimation.setFillAfter(true);
        arrowView.startAnimation(rotateAnimation);
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    void setBorderVisible(boolean visible) {
        if (visible) {
            borderView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden border takes no space.
            borderView.setVisibility(View.GONE);
        }
    }

}
