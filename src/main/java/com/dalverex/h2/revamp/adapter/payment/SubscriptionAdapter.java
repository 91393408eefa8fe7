/*
 * Lists subscribed subscriptions under sticky section headers, one row per subscription showing
 * the plan text, the paid amount and the first paid date. getHeaderId maps coach to 2, clinic to 1
 * and every other category to 0. getHeaderView picks the section title with the same category
 * checks, so rows of one category must sit next to each other to form one section. Row and header
 * views are recycled through holders kept in their tags.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.payment.Subscription;
import com.h2.util.CollectionUtils;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SubscriptionAdapter extends ArrayAdapter<SubscribedSubscription> implements StickyListHeadersAdapter {

    private List<SubscribedSubscription> subscriptions;

    /**
     * Paid dates are parsed with the dash pattern and printed again with the slash pattern, so
     * only the separators change.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    /**
     * Groups thousands and keeps at most one decimal, for example 1234.56 gives "1,234.6" and 1500
     * gives "1,500".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#,###.#");

    public SubscriptionAdapter(Context context, List<SubscribedSubscription> subscriptions) {
        super(context, R.layout.subscription_item_layout, subscriptions);
        this.subscriptions = subscriptions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows read the constructor's list directly by position.
        SubscribedSubscription subscription = this.subscriptions.get(position);
        SubscriptionAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.subscription_item_layout, parent, false);

            viewHolder = new SubscriptionAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (SubscriptionAdapter$ViewHolder) convertView.getTag();
        }

        // Blanking first means a recycled row never keeps the previous row's date when the parsing
        // below throws.
        viewHolder.paymentInPayout.setVisibility(View.GONE);
        viewHolder.column1TitleText.setText("");
        viewHolder.column2TitleText.setText("");
        viewHolder.paidDateTextView.setText("");
        viewHolder.paidTextView.setText("");

        viewHolder.paymentInPayout.setVisibility(View.VISIBLE);
        // These are the coach titles; clinic rows overwrite the first column title further down.
        viewHolder.column1TitleText.setText(H2Application.getInstance().getString(R.string.subscription_info_coaching_original_price_title));
        viewHolder.column2TitleText.setText(H2Application.getInstance().getString(R.string.payment_paid_date));

        try {
            List<String> paidDateList = subscription.getPaidDateList();
            String dateText = "";
            // Only the first paid date is shown. Clinic dates appear as stored, others are
            // reformatted, and a parse failure is printed while the date stays blank.
            if (CollectionUtils.isNotEmpty(paidDateList)) {
                if (subscription.getCategory() == Subscription.Category.CLINIC) {
                    dateText = paidDateList.get(0);
                } else {
                    dateText = slashDateFormat.format(dateFormat.parse(paidDateList.get(0)));
                }
            }
            viewHolder.paidDateTextView.setText(dateText);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String planText, paidText;
        // The selected service plan's name is preferred, with the subscription title as the
        // fallback.
        if (subscription.getSelectServicePlan() == null) {
            planText = subscription.getTitle();
        }
        else {
            planText = subscription.getSelectServicePlan().getName();
        }
        // -1 means no fixed price. Only categories other than coach, and clinic rows without a
        // plan, keep it, and they fall back to currency code plus the plain price.
        int price = -1;
        if (subscription.getCategory() == Subscription.Category.COACH) {
            // A negative coach final price is shown as 0, for example a final price of -5 prints
            // as the zero price.
            if (subscription.getFinalPrice() < 0) {
                price = 0;
            }
            else {
                price = subscription.getFinalPrice();
            }
        }
        else if (subscription.getCategory() == Subscription.Category.CLINIC){
            viewHolder.column1TitleText.setText(H2Application.getInstance().getString(R.string.subscription_info_clinic_original_price_title));
            // The clinic row title is built from the resource format with the plan text and the
            // clinic name.
            planText = String.format(H2Application.getInstance().getString(R.string.subscription_section_clinic_title), planText, subscription.getClinicName());
            // A clinic row with a selected plan shows that plan's special price.
            price = subscription.getSelectServicePlan() == null ? -1 : subscription.getSelectServicePlan().getSpecialPrice();
        }

        // Example: a coach final price of 20 goes through the dollar-sign resource, while price -1
        // with currency code "USD" and price 1500 gives "USD $1,500".
        if(price >=0)
            paidText = String.format(ResourceUtils.getString(R.string.subscription_price_with_dollarsign),price);
        else
            paidText = subscription.getCurrencyCode() +  " $" + amountFormat.format(subscription.getPrice());

        // The coach text is hidden on every row.
        viewHolder.coacherTextView.setVisibility(View.GONE);
        viewHolder.planTextView.setText(planText);
        viewHolder.paidTextView.setText(paidText);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SubscriptionAdapter$HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.layout_subscription_header, parent, false);

            headerViewHolder = new SubscriptionAdapter$HeaderViewHolder(this, convertView);
            convertView.setTag(headerViewHolder);
        }
        else {
            headerViewHolder = (SubscriptionAdapter$HeaderViewHolder)convertView.getTag();
        }
        String subHeaderText = "";
        // Categories other than coach, clinic and premium get an empty header title.
        if(subscriptions.get(position).getCategory() == Subscription.Category.COACH) {
            subHeaderText = H2Application.getInstance().getString(R.string.subscription_section_coaching);
        }
        else if(subscriptions.get(position).getCategory() == Subscription.Category.CLINIC){
            subHeaderText = H2Application.getInstance().getString(R.string.subscription_section_clinic);
        }
        else if(subscriptions.get(position).getCategory() == Subscription.Category.PREMIUM){
             subHeaderText = H2Application.getInstance().getString(R.string.more_after_premium_upgrade);
        }
        headerViewHolder.headerText.setText(subHeaderText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Coach rows get 2, clinic rows 1, and premium and any other category 0.
        long id = subscriptions.get(position).getCategory() == Subscription.Category.COACH ?2: subscriptions.get(position).getCategory() == Subscription.Category.CLINIC ? 1:0;
        return id;
    }
}
