/*
 * Builds a scrolling grid of selectable diary item views, four per row, from the items a subclass
 * supplies. Items stored in the arguments under the subclass's key start out selected. On back,
 * the selected items are stored under that same key, together with any subclass extras, and
 * returned as the page result. Subclasses supply the title, the items and the key; onLayoutReady
 * and putExtras are optional hooks.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dalverex.h2.customview.BaseDiaryItemView;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.BaseDiaryItem;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseDiaryItemFragment extends BaseFragment {
    /**
     * Holds one view per item, in getItems order; getSelectedItems reads selection state from
     * these views.
     */
    protected List<BaseDiaryItemView> itemViews = new LinkedList<BaseDiaryItemView>();

    private View.OnClickListener backClickListener = new DiaryItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setClickable(true);
        rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.graphs_fragment_bg_color));
        rootView.setOrientation(LinearLayout.VERTICAL);
        List<BaseDiaryItem> tempSelectedItems = new LinkedList<BaseDiaryItem>();
        // Requires non-null arguments. Pre-selection uses List.contains, so it depends on
        // BaseDiaryItem equality rather than on identity.
        if (getArguments().containsKey(getItemsKey())) {
            tempSelectedItems = (List<BaseDiaryItem>) getArguments().get(getItemsKey());
        }

        LinearLayout rowLayout = null;
        for (int position = 0; position < getItems().length; position++) {
            // A new row starts at positions 0, 4, 8 and so on, and the item views that follow are
            // added to it.
            if (position % 4 == 0) {
                rowLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int dimenVal = H2Utils.dimenResToPx(getActivity(), R.dimen.diary_tag_margin);
                // Only a row that starts within four items of the end gets a bottom margin. With
                // 10 items, the row at 8 gets one (8+4=12>10), while the row at 4 does not (8>10
                // is false).
                int bottomSpacing = (position + 4 > getItems().length) ? dimenVal : 0;
                // The first row's top margin equals the side margin; later rows are separated by
                // the vertical spacing instead.
                if (position == 0) {
                    rowParams.setMargins(dimenVal,
                            dimenVal,
                            dimenVal,
                            bottomSpacing);
                } else {
                    rowParams.setMargins(dimenVal,
                            H2Utils.dimenResToPx(getActivity(), R.dimen.diary_tag_vertical_spacing),
                            dimenVal,
                            bottomSpacing);
                }
                rowLayout.setLayoutParams(rowParams);
                rootView.addView(rowLayout);
            }

            // Create new view for diary item
            BaseDiaryItemView itemView = new BaseDiaryItemView(getActivity(), getItems()[position]);
            itemView.setGaScreenName(getTitle());
            if (tempSelectedItems.contains(itemView.getDiaryItem()))
                itemView.setSelected(true);
            // The fourth item of each row (positions 3, 7, …) gets no right margin, so four widths
            // plus three gaps fill the row.
            LinearLayout.LayoutParams itemParams = createItemParams((((position + 1) % 4) == 0));
            rowLayout.addView(itemView, itemParams);
            itemViews.add(itemView);
        }
        // Subclasses see the finished item rows here, before the layout is wrapped in the
        // ScrollView.
        onLayoutReady(rootView);

        ScrollView scrollView = new ScrollView(getActivity());
        // fillViewport stretches the coloured root to the screen height when there are too few
        // rows to scroll.
        scrollView.setFillViewport(true);
        scrollView.addView(rootView);

        return scrollView;
    }


    protected void onLayoutReady(LinearLayout rootView) {

    }

    /**
     * Width is (screen − 2·side margin − 3·spacing) / 4 with integer division. For example, 1080px
     * screen, 40px margin and 20px spacing give (1080−80−60)/4 = 235px.
     */
    private LinearLayout.LayoutParams createItemParams(boolean addRightMargin) {
        LinearLayout.LayoutParams itemParams;
        int screenWidth = H2Utils.getScreenWidth(getActivity());
        int locationLeftRight = H2Utils.dimenResToPx(getActivity(), R.dimen.diary_tag_margin);
        int itemSpaceWith = H2Utils.dimenResToPx(getActivity(), R.dimen.diary_tag_horizontal_spacing);
        int itemWidth = (screenWidth - locationLeftRight * 2 - itemSpaceWith * 3) / 4;
        itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.rightMargin = addRightMargin ? 0 : H2Utils.dimenResToPx(getActivity(), R.dimen.diary_tag_horizontal_spacing);
        return itemParams;
    }

    /**
     * Returns items in display order, built fresh from the views' current selection on each call.
     */
    public List<BaseDiaryItem> getSelectedItems() {
        List<BaseDiaryItem> selectedItems = new LinkedList<BaseDiaryItem>();
        for (BaseDiaryItemView item : itemViews) {
            if (item.isSelected()) {
                selectedItems.add(item.getDiaryItem());
            }
        }
        return selectedItems;
    }

    protected abstract String getActionBarTitle();

    protected abstract BaseDiaryItem[] getItems();

    protected abstract String getItemsKey();

    /**
     * Runs in goBack after the selected items are stored, so anything added here travels in the
     * same result bundle.
     */
    protected void putExtras(Bundle bundle) {
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getActionBarTitle());
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(backClickListener);
    }

    @Override
    public boolean goBack() {
        Bundle b = getPageBundle();
        // The cast holds because getSelectedItems returns a LinkedList, which is Serializable.
        b.putSerializable(getItemsKey(), (Serializable) getSelectedItems());
        putExtras(b);
        return super.goBackWithResult(b);
    }


}
