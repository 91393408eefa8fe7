/*
 * Binds the profile screen's view fields to views found under source. These cover the root
 * container, app bar and collapsing toolbar, the tabs and pager, the profile header, two side
 * buttons, the join and accept controls and the completion progress. unbind clears every field the
 * constructor set and drops the target, so a binding can be used only once.
 */
package com.h2.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.h2.view.GreenRoundedButton;
import com.evvezo.cn.android.h2syncapp.R;

public class PeerProfileActivity_ViewBinding implements Unbinder {
  private PeerProfileActivity target;

  public PeerProfileActivity_ViewBinding(PeerProfileActivity target, View source) {
    // Stored so unbind can reach the same activity later and can tell whether it has already run.
    this.target = target;

    // findRequiredView returns a plain View with no cast, so the fields filled this way only get
    // the View type.
    target.mRootView = Utils.findRequiredView(source, R.id.coordinator_container, "field 'mRootView'");
    // findRequiredViewAsType also casts to the given class; a layout view of any other class makes
    // the lookup throw an IllegalStateException that names the field.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleTextView'", TextView.class);
    target.mToolbarBackView = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mToolbarBackView'", ImageView.class);
    target.mToolbarSetting = Utils.findRequiredViewAsType(source, R.id.ib_setting, "field 'mToolbarSetting'", ImageButton.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mNickNameAndAgeTextView = Utils.findRequiredViewAsType(source, R.id.tv_nickname_and_age, "field 'mNickNameAndAgeTextView'", TextView.class);
    target.mDiabetTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mDiabetTypeTextView'", TextView.class);
    target.mDiabetPeriodTextView = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mDiabetPeriodTextView'", TextView.class);
    target.mA1cTextView = Utils.findRequiredViewAsType(source, R.id.tv_a1c, "field 'mA1cTextView'", TextView.class);
    target.mBmiTextView = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'mBmiTextView'", TextView.class);
    target.mBmiContainerView = Utils.findRequiredView(source, R.id.bmi_container, "field 'mBmiContainerView'");
    target.mBmiTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_bmi_title, "field 'mBmiTitleTextView'", TextView.class);
    target.mFollowerNumberTextView = Utils.findRequiredViewAsType(source, R.id.tv_follower_number, "field 'mFollowerNumberTextView'", TextView.class);
    // Each side button is bound as three views: the outer view by btn_left or btn_right, then an
    // image and a text view by their own IDs.
    target.mLeftButtonView = Utils.findRequiredView(source, R.id.btn_left, "field 'mLeftButtonView'");
    target.mLeftBtnImageView = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mLeftBtnImageView'", ImageView.class);
    target.mLeftBtnTextView = Utils.findRequiredViewAsType(source, R.id.tv_btn_left, "field 'mLeftBtnTextView'", TextView.class);
    target.mRightButtonView = Utils.findRequiredView(source, R.id.btn_right, "field 'mRightButtonView'");
    target.mRightBtnImageView = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mRightBtnImageView'", ImageView.class);
    target.mRightBtnTextView = Utils.findRequiredViewAsType(source, R.id.tv_btn_right, "field 'mRightBtnTextView'", TextView.class);
    target.mJoinPeerButtonView = Utils.findRequiredView(source, R.id.join_peer_layout, "field 'mJoinPeerButtonView'");
    // The cast here is to the app's own GreenRoundedButton, so the accept_button view in the
    // layout must be that class or a subclass.
    target.mAcceptButton = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'mAcceptButton'", GreenRoundedButton.class);
    target.mCompletionView = Utils.findRequiredView(source, R.id.completion_layout, "field 'mCompletionView'");
    target.mCompletionTextView = Utils.findRequiredViewAsType(source, R.id.tv_profile_completion, "field 'mCompletionTextView'", TextView.class);
    target.mCompletionProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_completion, "field 'mCompletionProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PeerProfileActivity target = this.target;
    // A second call finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset to null, so the activity keeps no reference to
    // these views; any code that reads them after unbind sees null.
    target.mRootView = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mToolbarTitleTextView = null;
    target.mToolbarBackView = null;
    target.mToolbarSetting = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAvatarImageView = null;
    target.mNickNameAndAgeTextView = null;
    target.mDiabetTypeTextView = null;
    target.mDiabetPeriodTextView = null;
    target.mA1cTextView = null;
    target.mBmiTextView = null;
    target.mBmiContainerView = null;
    target.mBmiTitleTextView = null;
    target.mFollowerNumberTextView = null;
    target.mLeftButtonView = null;
    target.mLeftBtnImageView = null;
    target.mLeftBtnTextView = null;
    target.mRightButtonView = null;
    target.mRightBtnImageView = null;
    target.mRightBtnTextView = null;
    target.mJoinPeerButtonView = null;
    target.mAcceptButton = null;
    target.mCompletionView = null;
    target.mCompletionTextView = null;
    target.mCompletionProgressBar = null;
  }
}
