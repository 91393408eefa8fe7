/*
 * Feeds a RecyclerView with one row per peer, each row built from the item_peer_simple_info layout
 * inside a CommonViewHolder that carries the shared click listener. setItems swaps the backing
 * list and triggers a full rebind; bindViewHolder then maps one PeerSimpleInfo onto name, age,
 * avatar, diabetes type, average glucose, A1c and a recent-status strip. The private helpers turn
 * string codes for glucose state, update type and status type into drawables, colours and text,
 * falling back to a default for any code they do not list.
 */
package com.h2.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.h2.model.User;
import com.h2.image.ImageLoader;
import com.h2.model.api.PeerSimpleInfo;
import com.h2.model.api.PeerSimpleInfo$BloodGlucoseState;
import com.h2.model.api.PeerSimpleInfo$Status;
import com.h2.model.api.PeerSimpleInfo$UpdateStatusType;
import com.h2.util.CollectionUtils;
import com.h2.util.NumberUtils;
import com.h2.util.ResourceUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.OnItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

/*
 * Adapter for the list of peers' simple info.
 */
public class PeerSimpleInfoAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, held by reference exactly as passed to setItems; it stays null until setItems
     * is called.
     */
    private ArrayList<PeerSimpleInfo> items;

    /**
     * Click listener handed to every view holder built in createPeerViewHolder.
     */
    private OnItemClickListener config;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPeerViewHolder, so the cast to CommonViewHolder holds.
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return createPeerViewHolder(parent, viewType);
    }

    /**
     * Kept private so callers must use the constructor that supplies the click listener.
     */
    private PeerSimpleInfoAdapter() {}

    public PeerSimpleInfoAdapter(OnItemClickListener config) {
        this.config = config;
    }

    public void setItems(ArrayList<PeerSimpleInfo> items) {
        this.items = items;
        // The list is replaced wholesale, so every visible row is rebound rather than animating
        // per-item changes.
        notifyDataSetChanged();
    }

    public ArrayList<PeerSimpleInfo> getItems() {
        return items;
    }

    public PeerSimpleInfo getItem(int index) {
        // Returns null when index is at or past the end, e.g. index 3 on a 3-item list.
        return CollectionUtils.size(items) > index ? items.get(index) : null;
    }


    public CommonViewHolder createPeerViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder = new CommonViewHolder(R.layout.item_peer_simple_info, parent, config);
        return viewHolder;
    }

    public void bindViewHolder(final CommonViewHolder viewHolder, final int position) {
        PeerSimpleInfo item = items.get(position);

        viewHolder.setText(R.id.tv_name, item.getNickname());
        // An age of zero or below hides the label, though its text is still formatted and set on
        // the next line.
        viewHolder.setVisibility(R.id.tv_age, item.getAge() > 0 ? View.VISIBLE : View.GONE);
        viewHolder.setText(R.id.tv_age, String.format(ResourceUtils.getString(R.string.years_old), item.getAge()));

        // Any gender other than "female" (case-insensitive), including null, gets the male
        // placeholder.
        ImageLoader.fromUrl(item.getPicture()).circleCrop()
                .placeholder("female".equalsIgnoreCase(item.getGender()) ? R.drawable.avatarf_80
                        : R.drawable.avatarm_80)
                .into((ImageView) viewHolder.getView(R.id.iv_avatar));

        viewHolder.setFormattedText(R.id.tv_diabetes_type, User.DiabetesType.getPeerAdvStringRes(item.getDiabetesType()));

        // The colour follows the reported state even when the value is treated as missing below;
        // the string switch in bloodGlucoseColorRes needs a non-null state or it throws
        // NullPointerException.
        viewHolder.setTextColorRes(R.id.tv_avg_bg, bloodGlucoseColorRes(item.getAverageBGState()));
        // Values under 0.01 count as no reading: the text becomes N/A and the icon is forced to
        // the normal one whatever state was reported.
        if (item.getAverageBGValue() < 0.01) {
            viewHolder.setText(R.id.tv_avg_bg, ResourceUtils.getString(R.string.peer_na));
            viewHolder.setImageResource(R.id.iv_bg, bloodGlucoseIconRes("normal"));
        } else {
            // mg/dL readings are truncated to whole numbers, e.g. 123.7 shows as 123; any other
            // unit goes through NumberUtils.formatFloat.
            if ("mg/dL".equalsIgnoreCase(item.getAverageBGUnit())) {
                viewHolder.setText(R.id.tv_avg_bg, String.valueOf((int) item.getAverageBGValue()));
            } else {
                viewHolder.setText(R.id.tv_avg_bg, NumberUtils.formatFloat((float) item.getAverageBGValue()));
            }
            viewHolder.setImageResource(R.id.iv_bg, bloodGlucoseIconRes(item.getAverageBGState()));
        }
        // A1c uses the same below-0.01-means-N/A rule as the average glucose.
        viewHolder.setText(R.id.tv_a1c, item.getA1c() < 0.01 ?
                ResourceUtils.getString(R.string.peer_na) : NumberUtils.formatFloat(item.getA1c()));

        PeerSimpleInfo$Status recentStatus = item.getRecentStatus();
        // A missing status, or one with an empty type, hides the whole status strip.
        if (recentStatus == null || TextUtils.isEmpty(recentStatus.getType())) {
            viewHolder.setVisibility(R.id.user_status_layout, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.user_status_layout, View.VISIBLE);
            boolean isUserUpdateStatus = item.isUserExperienceUpdated();
            String recentStatusType = recentStatus.getType();
            // All four views get an explicit visibility in both branches because a recycled holder
            // keeps whatever the previous row set.
            viewHolder.setVisibility(R.id.iv_user_status_arrow, isUserUpdateStatus ?
                    View.GONE : View.VISIBLE);
            viewHolder.setVisibility(R.id.tv_user_status, isUserUpdateStatus ?
                    View.GONE : View.VISIBLE);
            viewHolder.setVisibility(R.id.tv_user_update, isUserUpdateStatus ?
                    View.VISIBLE : View.GONE);
            viewHolder.setVisibility(R.id.tv_update_status, isUserUpdateStatus ?
                    View.VISIBLE : View.GONE);
            // Updated experiences show the type icon to the left of tv_user_update plus the status
            // content; otherwise only the status text with its arrow is shown.
            if (isUserUpdateStatus) {
                ((TextView) viewHolder.getView(R.id.tv_user_update))
                        .setCompoundDrawablesWithIntrinsicBounds(
                                updateStatusIconRes(recentStatusType), 0, 0, 0);
                viewHolder.setText(R.id.tv_user_update, statusText(recentStatus));
                viewHolder.setText(R.id.tv_update_status, recentStatus.getContent());
            } else {
                viewHolder.setText(R.id.tv_user_status, statusText(recentStatus));
            }

        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }



    /*
      @return        the Res Id of the BloodGlucose Icon.
     */
    private int bloodGlucoseIconRes(@PeerSimpleInfo$BloodGlucoseState String glucoseState) {
        // Unlisted states keep the normal icon, same as "normal"; a null state throws from the
        // string switch.
        int iconRes = R.drawable.icon_bloodsugar_normal;
        switch (glucoseState) {
            case "normal" :
                break;
            case "hypo" : iconRes = R.drawable.icon_bloodsugar_low; break;
            case "hyper": iconRes = R.drawable.icon_bloodsugar_high; break;
        }
        return iconRes;
    }

    /*
      @return        the Res Id of the BloodGlucose text color.
     */
    private int bloodGlucoseColorRes(@PeerSimpleInfo$BloodGlucoseState String glucoseState) {
        // Same mapping as bloodGlucoseIconRes but for text colour, with seafoam_blue as the
        // default.
        int colorRes = R.color.seafoam_blue;
        switch (glucoseState) {
            case "normal" :
                break;
            case "hypo" : colorRes = R.color.lightish_purple; break;
            case "hyper": colorRes = R.color.pumpkin_orange; break;
        }
        return colorRes;
    }


    private int updateStatusIconRes(@PeerSimpleInfo$UpdateStatusType String updateStatusType) {
        // Story updates and any unlisted type fall back to the pencil icon.
        int iconRes = R.drawable.icon_pencil;
        switch (updateStatusType) {
            case "experience_story_updated":
                break;
            case "experience_food_updated":
                iconRes = R.drawable.ic_food;
                break;
            case "experience_sport_updated":
                iconRes = R.drawable.ic_exercise;
                break;
            case "experience_medication_updated":
                iconRes = R.drawable.ic_medicine;
                break;
        }
        return iconRes;
    }

    /*
        @return        the status text.
     */
    private String statusText(PeerSimpleInfo$Status peerStatus) {
        // Stays null for any type not listed below, so the caller sets null text on its TextView.
        String statusText = null;
        switch (peerStatus.getType()) {
            case "new_comment":
                statusText = ResourceUtils.getString(R.string.peer_recent_status_new_comment);
                break;
            case "a1c_decline":
                // The A1c drop passes the formatted status value and its unit into the template.
                statusText = String.format(ResourceUtils.getString(R.string.peer_recent_status_a1c),
                        NumberUtils.formatFloat((float) peerStatus.getValue()), peerStatus.getUnit());
                break;
            case "average_bg_decline":
                // For mg/dL the from and to values are truncated, e.g. 150.6 to 130.2 gives 150
                // and 130; other units keep the formatFloat output.
                statusText = "mg/dL".equalsIgnoreCase(peerStatus.getUnit()) ?
                        String.format(ResourceUtils.getString(R.string.peer_recent_status_avg_bg),
                                (int) peerStatus.getFrom(), (int) peerStatus.getTo())
                        : String.format(ResourceUtils.getString(R.string.peer_recent_status_avg_bg),
                        NumberUtils.formatFloat((float) peerStatus.getFrom()),
                        NumberUtils.formatFloat((float) peerStatus.getTo()));
                break;
            case "experience_food_updated":
                statusText = ResourceUtils.getString(R.string.peer_recent_status_exp_food);
                break;
            case "experience_sport_updated":
                statusText = ResourceUtils.getString(R.string.peer_recent_status_exp_sport);
                break;
            case "experience_medication_updated":
                statusText = ResourceUtils.getString(R.string.peer_recent_status_exp_medication);
                break;
            case "experience_story_updated":
                statusText = ResourceUtils.getString(R.string.peer_recent_status_exp_story);
                break;
        }
        return statusText;
    }
}
