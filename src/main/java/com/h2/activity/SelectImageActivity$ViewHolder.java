package com.h2.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Holds one grid cell's photo and selection-mark views. Photo taps go to whichever listener was
 * set last.
 */
public class SelectImageActivity$ViewHolder {
        @BindView(R.id.iv_photo) ImageView mImageView;
        @BindView(R.id.iv_selected) ImageView mSelectedImageView;

        public SelectImageActivity$ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public ImageView getSelectedImageView() {
            return mSelectedImageView;
        }

        private View.OnClickListener clickListener;

        public void setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * If no listener has been set yet, the tap is ignored.
         */
        @OnClick(R.id.iv_photo)
        void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
