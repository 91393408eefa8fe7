/*
 * Shows the premium plans as RecyclerView rows, reading each SKU's month count from the fragment's
 * skuMonthsMap. Each multi-month row is compared with the one-month price times its months. That
 * product is shown struck through beside a discount tag. Other rows show only the sell price and
 * the month count.
 */
package com.h2.fragment;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.h2.util.CollectionUtils;
import com.h2.util.PercentUtils;
import com.h2.view.CommonViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

/**
 * Recycler view adapter, display premium price plan
 */
public class PremiumPriceAdapter extends RecyclerView.Adapter {
    final PremiumBenefitsFragment fragment;
    private List<SkuDetails> products;
    /**
     * Holds the one-month plan's price in micros. It stays 0 when no plan lasts one month, and
     * that switches every discount display off.
     */
    private long lowestPrice = 0;

    public PremiumPriceAdapter(PremiumBenefitsFragment fragment, List<SkuDetails> products) {
        this.fragment = fragment;
        this.products = products;
        // get the one-month price
        for (SkuDetails sku : products) {
            int months = (int) fragment.skuMonthsMap.get(sku.getSku());
            if (months == 1) {
                lowestPrice = sku.getPriceAmountMicros();
                // The first one-month plan in the list sets the reference price.
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemView builds a CommonViewHolder for every view type.
        bindItemView((CommonViewHolder) holder, position);
    }

    public CommonViewHolder createItemView(ViewGroup parent, int viewType) {
        return new CommonViewHolder(R.layout.item_premium_price, parent);
    }

    public void bindItemView(CommonViewHolder holder, int position) {
        SkuDetails sku = products.get(position);

        // A row whose SKU has no month entry throws when unboxed.
        int months = (int) fragment.skuMonthsMap.get(sku.getSku());
        // calculate discount
        if (months > 1 && lowestPrice > 0) {
            // Example: a one-month price of 2,990,000 micros on a 6-month plan gives 17,940,000
            // micros, shown as 17.94. A plan price of 14,990,000 micros gives an actual price of
            // 14.99.
            double displayPrice = months * lowestPrice / 1000000d;
            double actualPrice = sku.getPriceAmountMicros() / 1000000d;

            holder.setText(R.id.tv_tag, String.format(fragment.getString(R.string.premium_discount),
                    PercentUtils.remainingPercent(actualPrice, displayPrice)));
            holder.setVisibility(R.id.tv_tag, View.VISIBLE);

            TextView currentPriceTV = (TextView) holder.getView(R.id.tv_actual_price);
            currentPriceTV.setText("$" + fragment.decimalFormat.format(displayPrice));
            // OR-ing keeps the view's existing paint flags and adds strike-through.
            currentPriceTV.setPaintFlags(currentPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            currentPriceTV.setVisibility(View.VISIBLE);
        } else {
            // Both views are hidden explicitly because RecyclerView reuses holders. A reused row
            // may still show the tag and crossed-out price of a discounted plan.
            holder.setVisibility(R.id.tv_actual_price, View.GONE);
            holder.setVisibility(R.id.tv_tag, View.GONE);
        }
        // set text data
        holder.setText(R.id.tv_sell_price, sku.getPriceCurrencyCode() + fragment.decimalFormat.format(sku.getPriceAmountMicros() / 1000000d));
        holder.setText(R.id.tv_quantity, String.format(fragment.getString(R.string.premium_months), months));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(products);
    }
}
