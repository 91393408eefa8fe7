/*
 * Shows a list of FoodPhotoItem images in a full-screen pager and lets each page delete or report
 * its image through ImagePagerAdapter and an action handler. It then reports which starting
 * positions were removed. Callers build the launch intent with createIntent or
 * createSingleImageIntent. onCreate reads those extras, records each image URL's starting position
 * in indexMap and hands the list to the adapter. buildResultIntent later compares the adapter's
 * remaining items with indexMap to find the removed positions.
 */
package com.h2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.util.DialogHelper;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;

public class ImageSliderActivity extends AppCompatActivity {
    // image key -> original position in the list passed in
    private ArrayMap<String, Integer> indexMap;

    /**
     * Created in onCreate and nulled in onDestroy; buildResultIntent reads its current items, so a
     * result can only be built between those two.
     */
    ImagePagerAdapter adapter;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    String screenName;

    private ViewPager.OnPageChangeListener pageChangeListener = new PageDirectionListener(this);

    /**
     * Puts the extras onCreate reads, under the same keys. A null or empty list is left out, so
     * onCreate then gets null for IMAGE_LIST and builds no index map.
     */
    public static Intent createIntent(Context context, String screenName, ArrayList<FoodPhotoItem> imageList,
                                      int startIndex, boolean isDeleteEnabled, boolean isReportEnabled) {
        Intent intent = new Intent(context, ImageSliderActivity.class);
        intent.putExtra("SCREEN_NAME", screenName);
        if (CollectionUtils.isNotEmpty(imageList)) {
            intent.putExtra("IMAGE_LIST", imageList);
        }
        intent.putExtra("START_INDEX", startIndex);
        intent.putExtra("IS_DELETE_ENABLED", isDeleteEnabled);
        intent.putExtra("IS_REPORT_ENABLED", isReportEnabled);
        return intent;
    }

    /**
     * Wraps one URL in a FoodPhotoItem, with 0 as the first argument and the URL for all three
     * string arguments. Delete and report are turned off, so the single page hides both controls.
     */
    public static Intent createSingleImageIntent(Context context, String screenName, String imageUrl) {
        Intent intent = new Intent(context, ImageSliderActivity.class);
        intent.putExtra("SCREEN_NAME", screenName);
        FoodPhotoItem imageItem = new FoodPhotoItem(0, imageUrl, imageUrl, imageUrl);
        ArrayList<FoodPhotoItem> objectList = new ArrayList<>();
        objectList.add(imageItem);
        intent.putExtra("IMAGE_LIST", objectList);
        intent.putExtra("START_INDEX", 0);
        intent.putExtra("IS_DELETE_ENABLED", false);
        intent.putExtra("IS_REPORT_ENABLED", false);
        return intent;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        // A missing delete flag defaults to enabled and a missing report flag to disabled; both
        // factory methods always set them.
        boolean isDeleteEnabled = intent.getBooleanExtra("IS_DELETE_ENABLED", true);
        boolean isReportEnabled = intent.getBooleanExtra("IS_REPORT_ENABLED", false);
        int index = intent.getIntExtra("START_INDEX", 0);
        ArrayList<FoodPhotoItem> objectList = (ArrayList<FoodPhotoItem>) intent.getExtras().getSerializable("IMAGE_LIST");
        screenName = intent.getStringExtra("SCREEN_NAME");

        // Maps each image URL to its starting position; for example, [a, b, c] gives {a:0, b:1,
        // c:2}. Items that share a URL keep only the last position.
        if (CollectionUtils.isNotEmpty(objectList)) {
            indexMap = new ArrayMap<>();
            for (int i = 0; i < objectList.size(); i++) {
                indexMap.put(objectList.get(i).getImageUrl(), i);
            }
        }

        adapter = new ImagePagerAdapter(this, objectList, isDeleteEnabled, isReportEnabled);
        adapter.setListener(new ImageSliderActionHandler(this));

        mViewPager.setAdapter(adapter);
        // The start page is set before the page listener is added, so that listener is not told
        // about this first jump.
        mViewPager.setCurrentItem(index);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops the adapter from calling back into this activity after it
        // is destroyed.
        if (adapter != null) {
            adapter.setListener(null);
            adapter = null;
        }
        super.onDestroy();
    }

    /**
     * build the result intent
     *
     * @return Intent intent
     */
    final Intent buildResultIntent() {
        // Removing every URL still held by the adapter leaves only the positions of removed images
        // in indexMap, which is changed in place. For example, starting with [a, b, c, d] and
        // keeping [a, c] leaves {b:1, d:3}, so the list holds 1 and 3, ordered by
        // ReverseIntegerComparator.
        ArrayList<FoodPhotoItem> foodPhotoItemList = adapter.getItems();
        if (CollectionUtils.isNotEmpty(foodPhotoItemList)) {
            for (FoodPhotoItem object : foodPhotoItemList) {
                indexMap.remove(object.getImageUrl());
            }
        }

        // Stays null when nothing was removed, and that null is what goes into the result extra.
        ArrayList<Integer> removeIndexList = null;
        if (CollectionUtils.isNotEmpty(indexMap)) {
            removeIndexList = new ArrayList<>(indexMap.values());
            Collections.sort(removeIndexList, new ReverseIntegerComparator(this));
        }

        Intent resultIntent = new Intent();
        resultIntent.putIntegerArrayListExtra("REMOVE_INDEX_LIST_DESC", removeIndexList);
        return resultIntent;
    }

    /**
     * Asks the user to confirm reporting the item; only the confirm listener receives the item,
     * while the cancel listener gets just this activity.
     */
    void showReportDialog(final FoodPhotoItem object) {
        DialogHelper.createCustomDialog(this,
                R.string.non_food_dialog_title,
                getString(R.string.non_food_dialog_content),
                R.string.non_food_dialog_cancel_report,
                new ReportCancelListener(this),
                R.string.non_food_dialog_confirm,
                new ReportConfirmListener(this, object),
                false, false, true);
    }

    /**
     * Holds the views of one pager page; the annotated fields stay null until ButterKnife.bind
     * runs in the constructor.
     */
    public static class ViewHolder {
        public View itemView;

        @BindView(R.id.tv_report)
        TextView reportTextView;

        @BindView(R.id.tv_title)
        TextView titleTextView;

        @BindView(R.id.iv_close)
        ImageView closeImageView;

        @BindView(R.id.iv_delete)
        ImageView deleteImageView;

        @BindView(R.id.iv_separator)
        ImageView separatorImageView;

        @BindView(R.id.iv_image)
        ImageView imageView;

        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        @BindView(R.id.layout_status)
        LinearLayout statusLayout;

        @BindView(R.id.iv_bg_icon)
        ImageView bgIconImageView;

        @BindView(R.id.tv_bg_amount)
        TextView bgAmountTextView;

        @BindView(R.id.tv_bg_progress)
        TextView bgProgressTextView;

        public ViewHolder(View view, boolean isDeleteEnabled, boolean isReportEnabled, ImageSliderActionListener listener) {
            this.itemView = view;
            ButterKnife.bind(this, view);

            // The separator and the report link appear only when report is enabled, and delete
            // only when delete is enabled; GONE also frees their layout space.
            separatorImageView.setVisibility(isReportEnabled ? View.VISIBLE : View.GONE);
            reportTextView.setVisibility(isReportEnabled ? View.VISIBLE : View.GONE);
            deleteImageView.setVisibility(isDeleteEnabled ? View.VISIBLE : View.GONE);

            bindListeners(listener);
        }

        private void bindListeners(ImageSliderActionListener listener) {
            // Each click listener gets this holder together with the action listener passed in.
            deleteImageView.setOnClickListener(new DeleteClickListener(this, listener));
            closeImageView.setOnClickListener(new CloseClickListener(this, listener));
            reportTextView.setOnClickListener(new ReportClickListener(this, listener));
        }
    }
}
