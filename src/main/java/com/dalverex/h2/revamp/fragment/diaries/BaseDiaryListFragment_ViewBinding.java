/*
 * ButterKnife view binding for BaseDiaryListFragment: the constructor finds each view id inside
 * the inflated layout and assigns it to the fragment's matching field. unbind detaches the
 * fragment and sets those fields back to null.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BaseDiaryListFragment_ViewBinding implements Unbinder {
  private BaseDiaryListFragment target;

  /**
   * findRequiredViewAsType throws when the id is missing or the view has another type; the string
   * names the field in that error.
   */
  public BaseDiaryListFragment_ViewBinding(BaseDiaryListFragment target, View source) {
    this.target = target;

    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'baseLayout'", LinearLayout.class);
    target.mDiaryListView = Utils.findRequiredViewAsType(source, R.id.list_diaries, "field 'mDiaryListView'", StickyListHeadersListView.class);
    target.tableListLayout = Utils.findRequiredViewAsType(source, R.id.diary_list_table_view, "field 'tableListLayout'", LinearLayout.class);
    target.diariesListView = Utils.findRequiredViewAsType(source, R.id.diary_records, "field 'diariesListView'", ListView.class);
    target.noDiaryRefreshLayout = Utils.findRequiredViewAsType(source, R.id.no_diary_refresh_layout, "field 'noDiaryRefreshLayout'", PtrFrameLayout.class);
    target.listViewRefreshLayout = Utils.findRequiredViewAsType(source, R.id.listview_refresh_layout, "field 'listViewRefreshLayout'", PtrFrameLayout.class);
    target.tableViewRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tableview_refresh_layout, "field 'tableViewRefreshLayout'", PtrFrameLayout.class);
    target.noReadingImage = Utils.findRequiredViewAsType(source, R.id.no_reading_img, "field 'noReadingImage'", ImageView.class);
    target.noFilteredDataImage = Utils.findRequiredViewAsType(source, R.id.no_filterd_data_img, "field 'noFilteredDataImage'", ImageView.class);
    target.backgroundListHintImage = Utils.findRequiredViewAsType(source, R.id.background_list_hint_img, "field 'backgroundListHintImage'", ImageView.class);
    target.backgroundgridHintImage = Utils.findRequiredViewAsType(source, R.id.background_grid_hint_img, "field 'backgroundgridHintImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseDiaryListFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the inflated views.
    target.baseLayout = null;
    target.mDiaryListView = null;
    target.tableListLayout = null;
    target.diariesListView = null;
    target.noDiaryRefreshLayout = null;
    target.listViewRefreshLayout = null;
    target.tableViewRefreshLayout = null;
    target.noReadingImage = null;
    target.noFilteredDataImage = null;
    target.backgroundListHintImage = null;
    target.backgroundgridHintImage = null;
  }
}
