/*
 * ButterKnife binding for ServiceInfoFragment. The constructor looks up each annotated view, casts
 * it into the fragment's field, and attaches click listeners to the lecture row and the repurchase
 * text. unbind clears those fields and detaches both listeners. The two clicked views are kept in
 * fields so unbind can still reach them after the fragment's references are nulled.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.evvezo.cn.android.h2syncapp.R;

public class ServiceInfoFragment_ViewBinding implements Unbinder {
  private ServiceInfoFragment target;

  /**
   * Lecture row held for unbind; the next field holds the repurchase view.
   */
  private View view2131756024;

  private View view2131756025;

  public ServiceInfoFragment_ViewBinding(final ServiceInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws when an ID is missing or the view has another type, naming the quoted field in the
    // message.
    target.coachingProgramImageView = Utils.findRequiredViewAsType(source, R.id.coaching_program_imageview, "field 'coachingProgramImageView'", NetworkImageView.class);
    target.courseNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_course_name, "field 'courseNameTextView'", TextView.class);
    target.courseDurationDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_course_duration_date, "field 'courseDurationDateTextView'", TextView.class);
    target.courseItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'courseItemRecyclerView'", RecyclerView.class);
    target.lectureLayout = Utils.findRequiredViewAsType(source, R.id.layout_lecture, "field 'lectureLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_lecture, "field 'lectureRow' and method 'onClick'");
    target.lectureRow = Utils.castView(view, R.id.item_lecture, "field 'lectureRow'", RelativeLayout.class);
    view2131756024 = view;
    // Lecture-row taps go through ServiceInfoButtonClickListener, built from this binding and the
    // fragment.
    view.setOnClickListener(new ServiceInfoButtonClickListener(this, target));
    target.lectureTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_item_title, "field 'lectureTitleTextView'", TextView.class);
    target.lectureRowExpandArrowImg = Utils.findRequiredViewAsType(source, R.id.img_button_expand_arrow, "field 'lectureRowExpandArrowImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textview_repurchase, "field 'repurchaseTextView' and method 'onClick'");
    target.repurchaseTextView = Utils.castView(view, R.id.textview_repurchase, "field 'repurchaseTextView'", TextView.class);
    view2131756025 = view;
    // Repurchase taps go through ServiceInfoLinkClickListener, built the same way.
    view.setOnClickListener(new ServiceInfoLinkClickListener(this, target));
  }

  @Override
  public void unbind() {
    ServiceInfoFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coachingProgramImageView = null;
    target.courseNameTextView = null;
    target.courseDurationDateTextView = null;
    target.courseItemRecyclerView = null;
    target.lectureLayout = null;
    target.lectureRow = null;
    target.lectureTitleTextView = null;
    target.lectureRowExpandArrowImg = null;
    target.repurchaseTextView = null;

    // Listeners are removed from the stored views before those references are dropped, so the
    // views stop calling into the fragment.
    view2131756024.setOnClickListener(null);
    view2131756024 = null;
    view2131756025.setOnClickListener(null);
    view2131756025 = null;
  }
}
