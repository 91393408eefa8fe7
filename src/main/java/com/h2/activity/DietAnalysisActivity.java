/*
 * Shows the photo attachments of a diet analysis in a three-column grid and lets premium users
 * save or unsave the analysis. The data arrives as the serializable "data" extra written by
 * createIntent; if it is missing, or if it has no attachments, the activity closes immediately.
 * The grid's span sizes and photo taps are handled by helper objects that receive this activity.
 * Tapping save posts a Collection through PeerApiClient with DietSaveCallback as the reply
 * handler, and bindViews sets the button's label and icon from the saved flag.
 */
package com.h2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.h2.adapter.DietHabitAdapter;
import com.h2.adapter.DietHabitListener;
import com.h2.adapter.DietItemDecoration;
import com.h2.model.api.Collection;
import com.h2.peer.PeerApiClient;
import com.h2.util.CollectionUtils;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

public class DietAnalysisActivity extends H2BaseActivity {

    @BindView(R.id.tv_title)
    TextView mToolbarTitle;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_save)
    LinearLayout mBtnSaveLayout;

    @BindView(R.id.tv_btn_save)
    TextView mBtnSaveTextView;

    @BindView(R.id.iv_save_icon)
    ImageView mBtnSaveImageView;

    DietHabitAdapter adapter;

    DietAnalysisData data;

    /**
     * Created with this activity and handed to the adapter, which reports taps on photos through
     * it.
     */
    private DietHabitListener adapterListener = new DietPhotoClickListener(this);

    public static Intent createIntent(Context context, DietAnalysisData data) {

        Intent intent = new Intent(context, DietAnalysisActivity.class);
        // Stored under "data"; onCreate reads it back with getSerializableExtra and casts it.
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_diet_analysis);
        super.onCreate(savedInstanceState);
        // Finishing and returning here keeps the code below from dereferencing missing data.
        if (getIntent().getSerializableExtra("data") == null) {
            finish();
            return;
        }

        data = (DietAnalysisData) getIntent().getSerializableExtra("data");

        // With no attachments the grid would be empty, so the screen closes as well.
        if (CollectionUtils.isEmpty(data.getAttachments())) {
            finish();
            return;
        }

        mBtnSaveLayout.setVisibility(TextUtils.isEmpty(data.getText()) ? View.GONE : View.VISIBLE);

        bindViews();

        mToolbarTitle.setText(R.string.premium_food_photo_analysis_title);

        // The grid has three columns; DietSpanSizeLookup decides how many columns each item spans.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new DietSpanSizeLookup(this));

        int spacing = getResources().getDimensionPixelOffset(R.dimen.card_diet_item_spacing);
        // The decoration is given the same column count of 3 and the spacing read from resources
        // in pixels.
        DietItemDecoration itemDecoration = new DietItemDecoration(3, spacing, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setNestedScrollingEnabled(false);

        adapter = new DietHabitAdapter(data.getAttachments(), adapterListener);

        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.ib_back)
    void onBackClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btn_save)
    void onSaveClick(View view) {
        // The flag sent is the inverse of the current one; for example, an unsaved result (isFlag
        // false) sends true.
        Collection collection = new Collection(data.getText(), !data.isFlag());
        PeerApiClient.getInstance().postCollection(collection, new DietSaveCallback(this));
    }

    /**
     * Sets the button text and icon from data.isFlag(). Call it again after the saved state
     * changes. Non-premium users never see the button.
     */
    final void bindViews() {
        // Premium status alone decides the button's visibility here, overriding the text-based
        // visibility set earlier in onCreate.
        if (UserPreferences.getPremium().isActive()) {
            mBtnSaveLayout.setVisibility(View.VISIBLE);
            // When isFlag is true the button shows the unsave label with the green icon; otherwise
            // it shows the save label with the plain icon.
            mBtnSaveTextView.setText(getString(data.isFlag() ? R.string.unsave_analysis_result : R.string.save_analysis_result));
            mBtnSaveImageView.setImageResource(data.isFlag() ? R.drawable.ic_saver_green : R.drawable.ic_saver);
        } else {
            mBtnSaveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyEnterTransition() {
        enterSlideAnimation();
    }

    @Override
    protected void applyExitTransition() {
        exitSlideAnimation();
    }
}
