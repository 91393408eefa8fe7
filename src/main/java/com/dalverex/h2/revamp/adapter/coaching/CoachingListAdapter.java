/*
 * Backs a RecyclerView of available coaching subscriptions, one row per list entry.
 * onCreateViewHolder inflates a row and records the parent's context on the adapter.
 * onBindViewHolder gives the subscription to the holder, which starts loading the program image,
 * and then fills the title, detail, the first plan's price and duration, and a colored status
 * label. Each holder keeps a back reference to the adapter so it can reach that stored context for
 * its image request queue.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.RequestQueueManager;
import com.dalverex.h2.model.payment.AvailableSubscription;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.model.payment.Subscription;
import com.dalverex.h2.revamp.fragment.coaching.SubscriptionSelectListener;
import com.dalverex.h2.util.ServerUrlRewriter;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class CoachingListAdapter extends RecyclerView.Adapter<CoachingListAdapter.ViewHolder>
{

    private List<AvailableSubscription> subscriptions;
    SubscriptionSelectListener listener;
    /**
     * Set each time a row is inflated and read by populateRow and loadImage, so it is null until
     * onCreateViewHolder has run at least once.
     */
    Context context;

    public CoachingListAdapter(List<AvailableSubscription> subscriptions, SubscriptionSelectListener listener)
    {
        super();
        this.subscriptions = subscriptions;
        this.listener = listener;
    }


    /**
     * The int argument is unused; RecyclerView passes the view type here. The row is inflated with
     * the parent for layout params but not attached, because RecyclerView attaches it itself.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int position)
    {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.row_coaching_list_item, parent, false);
        this.context = context;
        return new ViewHolder(this, v);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position)
    {
        return inflateViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i)
    {
        populateRow(holder, i);
    }

    public void populateRow(final ViewHolder holder, int i)
    {
        // setSubscription runs first, so the holder records the subscription and starts its image
        // request before the text views are filled.
        AvailableSubscription subscription = subscriptions.get(i);
        holder.setSubscription(subscription);

        final TextView coachingTitleTextView = holder.coachingTitleTextView;
        final TextView coachingDetailTextView = holder.coachingDetailTextView;
        final TextView coachingPriceTextView = holder.coachingPriceTextView;
        final TextView coachingDurationTextView = holder.coachingDurationTextView;

        final ImageView coachingRatingStar1 = holder.coachingRatingStar1;
        final ImageView coachingRatingStar2 = holder.coachingRatingStar2;
        final ImageView coachingRatingStar3 = holder.coachingRatingStar3;
        final ImageView coachingRatingStar4 = holder.coachingRatingStar4;
        final ImageView coachingRatingStar5 = holder.coachingRatingStar5;

        final TextView coachingRatingTextView = holder.coachingRatingTextView;
        final TextView coachingRatingCountTextView = holder.coachingRatingCountTextView;
        final TextView coachingCommentTextView = holder.coachingCommentTextView;
        final TextView coachingCommentCountTextView = holder.coachingCommentCountTextView;

        coachingTitleTextView.setText(subscription.getTitle());
        coachingDetailTextView.setText(subscription.getDetail());

        List<ServicePlan> servicePlanList = subscription.getServicePlanList();
        // Only the first service plan supplies the price and duration. With a null or empty plan
        // list these two views are not set here.
        if (servicePlanList != null && servicePlanList.size() > 0)
        {
            // String.valueOf turns the special price into text that fills the placeholder of the
            // coaching_list_page_offer_price string resource.
            String specialPrice = String.valueOf(servicePlanList.get(0).getSpecialPrice());
            String price = String.format(context.getResources().getString(R.string.coaching_list_page_offer_price), specialPrice);
            String duration = String.format(context.getResources().getString(R.string.coaching_list_page_offer_duration),
                    servicePlanList.get(0).getSubscriptionType());
            coachingPriceTextView.setText(price);
            coachingDurationTextView.setText(duration);
        }

        
        //Status setting
        Context context = H2Application.getInstance();
        // From here the local context, which is the application instance, shadows the adapter
        // field. REMAIN and CLOSE each fill the coaching_status format with their own word and
        // color. Any other status, including null, blanks the label.
        Subscription.Status status = subscription.getStatus();
        if (status == Subscription.Status.REMAIN)
        {
            String remainString = context.getString(R.string.coaching_status_remain);
            holder.coachingStatusTextView.setText(String.format(context.getString(R.string.coaching_status), remainString));
            holder.coachingStatusTextView
                    .setTextColor(context.getResources().getColor(R.color.coaching_remain_orange));
        }
        else if (status == Subscription.Status.CLOSE)
        {
            String remainString = context.getString(R.string.coaching_status_close);
            holder.coachingStatusTextView.setText(String.format(context.getString(R.string.coaching_status), remainString));
            holder.coachingStatusTextView
                    .setTextColor(context.getResources().getColor(R.color.coaching_close_red));
        }
        else
        {
            // The label must be cleared because holders are recycled and may still show an earlier
            // row's status.
            holder.coachingStatusTextView.setText("");
        }

        // All rating and comment views are hidden on every bind, whatever the subscription holds.
        coachingRatingStar1.setVisibility(View.GONE);
        coachingRatingStar2.setVisibility(View.GONE);
        coachingRatingStar3.setVisibility(View.GONE);
        coachingRatingStar4.setVisibility(View.GONE);
        coachingRatingStar5.setVisibility(View.GONE);
        coachingRatingTextView.setVisibility(View.GONE);
        coachingRatingCountTextView.setVisibility(View.GONE);
        coachingCommentTextView.setVisibility(View.GONE);
        coachingCommentCountTextView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount()
    {
        // The list is read on each call, so after changing it the caller has to notify the adapter
        // for the RecyclerView to see the new count.
        return subscriptions.size();
    }

    /**
     * Holds one row's bound views and the subscription it currently shows. The constructor binds
     * the views, creates an image cache and a click listener that are both given this holder, and
     * attaches the listener to the whole row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        private ImageLoader.ImageCache imageListener;
        private View.OnClickListener clickListener;

        public AvailableSubscription subscription;

        public ViewHolder(CoachingListAdapter adapter, View itemView)
        {
            super(itemView);
            // Fills the @BindView fields declared below from itemView.
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            this.imageListener = new CoachingImageCache(this);
            this.clickListener = new TitleExpandClickListener(this);
            itemView.setOnClickListener(this.clickListener);

        }

        /**
         * The subscription is stored before loading because loadImage reads the URL from this
         * field.
         */
        public void setSubscription(AvailableSubscription subscription)
        {
            this.subscription = subscription;
            loadImage();
        }

        /**
         * If the item has an imageUrl, load it through an ImageLoader with the cache
         */
        private void loadImage()
        {
            // adapter.context is normally set by inflateViewHolder before the holder's view
            // exists, so it is available by the time a row is bound.
            RequestQueue requestQueue = RequestQueueManager.getInstance().getQueue(
                    adapter.context);
            // A new ImageLoader is built on every bind; it shares the request queue but uses this
            // holder's own cache.
            ImageLoader imageLoader = new ImageLoader(requestQueue, imageListener);

            String url = subscription.getImageUrl();
            // A null URL, an empty string and the literal text "null" all count as no image, and
            // then setImageUrl is not called.
            if (url != null && !url.equals("") && !url.equals("null"))
            {
                // The URL goes through ServerUrlRewriter before NetworkImageView fetches it
                // through the loader.
                url = ServerUrlRewriter.rewriteLocalhost(url);
                coachingImageView.setImageUrl(url, imageLoader);
            }
        }

        @BindView(R.id.coaching_program_imageview) NetworkImageView coachingImageView;

        @BindView(R.id.coaching_program_price_textview) TextView coachingPriceTextView;

        @BindView(R.id.coaching_program_duration_textview) TextView coachingDurationTextView;

        @BindView(R.id.coaching_program_title_textview) TextView coachingTitleTextView;
        @BindView(R.id.coaching_program_detail_textview) TextView coachingDetailTextView;
        @BindView(R.id.coaching_program_status) TextView coachingStatusTextView;

        @BindView(R.id.coaching_rating_star_1) ImageView coachingRatingStar1;
        @BindView(R.id.coaching_rating_star_2) ImageView coachingRatingStar2;
        @BindView(R.id.coaching_rating_star_3) ImageView coachingRatingStar3;
        @BindView(R.id.coaching_rating_star_4) ImageView coachingRatingStar4;
        @BindView(R.id.coaching_rating_star_5) ImageView coachingRatingStar5;


        @BindView(R.id.coaching_program_rates_textview) TextView coachingRatingTextView;
        @BindView(R.id.coaching_program_rates_count_textview) TextView coachingRatingCountTextView;
        @BindView(R.id.coaching_program_comments_textview) TextView coachingCommentTextView;
        @BindView(R.id.coaching_program_comments_count_textview) TextView coachingCommentCountTextView;

        /**
         * Back reference used only to read the adapter's context in loadImage.
         */
        final CoachingListAdapter adapter;
    }


}
