/*
 * Holds the views of one service plan row, found once when the row view is inflated.
 * ServicePlanAdapter.getView keeps the holder in the view's tag and refills a recycled row through
 * it.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

class ServicePlanAdapter$ViewHolder {
        @BindView(R.id.plan_content_title)
        TextView planTitle;
        @BindView(R.id.plan_price)
        TextView planPrice;
        @BindView(R.id.original_price)
        TextView originalPrice;
        @BindView(R.id.plan_instruction)
        TextView planInstruction;
        @BindView(R.id.option_selected_image)
        ImageView optionSelectedImage;
        final ServicePlanAdapter adapter;

        public ServicePlanAdapter$ViewHolder(ServicePlanAdapter adapter, View view) {
            this.adapter = adapter;
            // Fills each annotated field from the view by its id; getView reads the fields right
            // after construction.
            ButterKnife.bind(this, view);
        }
    }
