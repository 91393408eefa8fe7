package com.h2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Holds one page's views. The constructor binds them and sets which action controls show.
 */
public class ImageSliderActivity$ViewHolder {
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

    public ImageSliderActivity$ViewHolder(View view, boolean isDeleteEnabled, boolean isReportEnabled, ImageSliderActionListener listener) {
        this.itemView = view;
        // Binding must come first, because the visibility calls and listeners below read the bound
        // fields.
        ButterKnife.bind(this, view);

        // The separator follows the report flag, not the delete flag.
        separatorImageView.setVisibility(isReportEnabled ? View.VISIBLE : View.GONE);
        reportTextView.setVisibility(isReportEnabled ? View.VISIBLE : View.GONE);
        deleteImageView.setVisibility(isDeleteEnabled ? View.VISIBLE : View.GONE);

        bindListeners(listener);
    }

    /**
     * All three listeners get this holder and the same action listener. They are wired whatever
     * the flags, and hidden (GONE) views take no clicks.
     */
    private void bindListeners(ImageSliderActionListener listener) {
        deleteImageView.setOnClickListener(new DeleteClickListener(this, listener));
        closeImageView.setOnClickListener(new CloseClickListener(this, listener));
        reportTextView.setOnClickListener(new ReportClickListener(this, listener));
    }
}
