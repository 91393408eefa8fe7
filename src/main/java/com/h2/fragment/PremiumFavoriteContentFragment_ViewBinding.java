/*
 * Connects PremiumFavoriteContentFragment to its layout. The constructor looks up the title, the
 * two state layouts and the three item views, stores them on the fragment, and attaches debouncing
 * click listeners that call onItemClick, onBackClick and onUpgradePremiumClick. unbind reverses
 * this by clearing the fragment's view fields and removing every listener it attached.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PremiumFavoriteContentFragment_ViewBinding implements Unbinder {
  private PremiumFavoriteContentFragment target;

  /**
   * Private copies of each clickable view are kept so unbind can detach their listeners after the
   * fragment's own fields are nulled; the back and upgrade views have no fragment field at all.
   */
  private View educationalItemView;

  private View monthlyReportItemView;

  private View analysisItemView;

  private View backView;

  private View upgradePremiumView;

  public PremiumFavoriteContentFragment_ViewBinding(final PremiumFavoriteContentFragment target,
      View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitle'", TextView.class);
    target.mCollectionView = Utils.findRequiredView(source, R.id.layout_collection, "field 'mCollectionView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'mEmptyView'");
    // A required lookup throws with a message naming the field and method when the id is missing,
    // so a layout lacking any of these ids cannot be bound.
    view = Utils.findRequiredView(source, R.id.item_educational, "field 'mEducationalItemView' and method 'onItemClick'");
    target.mEducationalItemView = view;
    educationalItemView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so a fast double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_monthly_report, "field 'mMonthlyReportItemView' and method 'onItemClick'");
    target.mMonthlyReportItemView = view;
    monthlyReportItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_analysis, "field 'mAnalysisItemView' and method 'onItemClick'");
    target.mAnalysisItemView = view;
    analysisItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_upgrade_premium, "method 'onUpgradePremiumClick'");
    upgradePremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpgradePremiumClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PremiumFavoriteContentFragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mCollectionView = null;
    target.mEmptyView = null;
    target.mEducationalItemView = null;
    target.mMonthlyReportItemView = null;
    target.mAnalysisItemView = null;

    educationalItemView.setOnClickListener(null);
    educationalItemView = null;
    monthlyReportItemView.setOnClickListener(null);
    monthlyReportItemView = null;
    analysisItemView.setOnClickListener(null);
    analysisItemView = null;
    backView.setOnClickListener(null);
    backView = null;
    upgradePremiumView.setOnClickListener(null);
    upgradePremiumView = null;
  }
}
