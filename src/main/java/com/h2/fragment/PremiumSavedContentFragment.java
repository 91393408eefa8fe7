/*
 * Shows saved content in a RecyclerView as one flat list. The factories put either a whole list or
 * a single Content into the arguments, along with a content type and screen name; onViewCreated
 * reads them back, flattens every Content into a header row followed by its item rows, and gives
 * those rows to PremiumSavedContentAdapter with a click listener that holds this fragment. The
 * "analysis" type also gets a long-click listener. trackSavedItem turns a tapped row into an
 * analytics tap event for the known collection screens.
 */
package com.h2.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.dalverex.h2.Analytics;
import com.h2.model.api.Content;
import com.h2.model.api.ContentItem;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This Fragment is used to show contents(List<Content> or Content).
 */
public class PremiumSavedContentFragment extends H2BaseFragment {
    static final String TAG = PremiumSavedContentFragment.class.getSimpleName();

    private String contentType;
    private boolean contentSingle;
    private ArrayList<Content> contents;
    String screenName;

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    /**
     * List variant: stored under content_all and read back as several contents with contentSingle
     * false.
     */
    public static PremiumSavedContentFragment newInstance(ArrayList<Content> contents, @Content.Type String contentType, String screenName) {
        LogUtils.logVerbose(TAG, "newInstance) " + CollectionUtils.size(contents));
        PremiumSavedContentFragment instance = new PremiumSavedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("content_all", contents);
        args.putString("content_type", contentType);
        args.putString("screen_name", screenName);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Single variant: stored under content_single; onViewCreated wraps it in a one-element list
     * and passes contentSingle true to the adapter.
     */
    public static PremiumSavedContentFragment newInstance(Content content, @Content.Type String contentType, String screenName) {
        LogUtils.logVerbose(TAG, "newInstance) " + (content == null ? "null" : content.logString()));
        PremiumSavedContentFragment instance = new PremiumSavedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("content_single", content);
        args.putString("content_type", contentType);
        args.putString("screen_name", screenName);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_premium_saved_content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logVerbose(TAG, "onViewCreated) ");

        Bundle args = getArguments();
        if (isActivityAlive() && args != null) {
            // Both keys are checked; if both were present the single content would replace the
            // list, since it is read second.
            if (args.getSerializable("content_all") != null) {
                contents = (ArrayList<Content>) args.getSerializable("content_all");
                contentSingle = false;
            }
            if (args.getSerializable("content_single") != null) {
                contents = new ArrayList<>();
                contents.add((Content) args.getSerializable("content_single"));
                contentSingle = true;
            }
            // contentType only decides whether long clicks are enabled; screenName is stored for
            // analytics.
            contentType = args.getString("content_type");
            screenName = args.getString("screen_name");
        }

        // Rows are built once here; the adapter receives the flattened rows, not the Content
        // objects.
        PremiumSavedContentAdapter adapter = new PremiumSavedContentAdapter(contentSingle, buildItems(contents), new SavedContentItemClickListener(this));
        if ("analysis".equals(contentType)) {
            adapter.setLongClickListener(new PremiumSavedContentLongClickListener(this));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Each row gets the shared divider drawable through a decoration that also holds this
        // fragment.
        RecyclerView.ItemDecoration itemDecoration = new PremiumSavedContentItemDecoration(this, ResourcesCompat.getDrawable(getResources(), R.drawable.divider, null));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Walks the contents in order, adding a header row built from the category alone, then one row
     * per ContentItem carrying the same category.
     */
    private ArrayList<SavedContentRow> buildItems(ArrayList<Content> contents) {
        ArrayList<SavedContentRow> items = new ArrayList<>();
        for (int i = 0; i< contents.size(); i++) {
            Content content = contents.get(i);

            items.add(new SavedContentRow(this, content.getCategory()));

            List<ContentItem> rows = content.getRows();
            // An empty or null row list moves on to the next content: this content's header is kept.
            // Example: A with 2 rows, B with none and C with 3 rows
            // gives 8 items: A, A1, A2, B, C, C1, C2, C3.
            if(CollectionUtils.isEmpty(rows)) {
                continue;
            }

            for (int j = 0; j < rows.size(); j++) {
                items.add(new SavedContentRow(this, content.getCategory(), rows.get(j)));
            }
        }

        return items;
    }

    /**
     * An empty screen name sends nothing. Analysis sends the row's category and articles its item
     * name as indexed parameters; reports send a plain tap event, and any other screen sends
     * nothing because itemName stays empty.
     */
    void trackSavedItem(String screenName, SavedContentRow item) {
        if (!TextUtils.isEmpty(screenName)) {
            String itemName = "";
            Map<Integer, String> params = null;
            if ("Analysis_Collection".equals(screenName)) {
                itemName = "analysis_content";
                params = Analytics.toIndexedMap(new String[]{item.getCategory()});
            } else if ("Articles_Collection".equals(screenName)) {
                itemName = "article";
                params = Analytics.toIndexedMap(new String[]{item.getContentItem().getName()});
            } else if ("Report_Collection".equals(screenName)) {
                itemName = "monthly_report";
            }

            if (!TextUtils.isEmpty(itemName)) {
                // Null params, as for reports, choose the event without parameters.
                if (CollectionUtils.isEmpty(params)) {
                    Analytics.sendTapEvent(screenName, itemName);
                } else {
                    Analytics.sendTapEventWithParams(screenName, itemName, params);
                }
            }
        }
    }
}
