package com.h2.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.h2.image.ImageLoader;
import com.h2.model.api.PeerAlert;
import com.h2.model.api.PeerSimpleUserInfo;
import com.h2.util.CollectionUtils;
import com.h2.util.ResourceUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.OnItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recycler adapter for peer alerts. Each row's avatar and nickname come from a separate
 * identify-to-user map filled through putUserInfo.
 */
public class PeerAlertAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;

    private HashMap<String, PeerSimpleUserInfo> userInfos = new HashMap<>();

    private ArrayList<PeerAlert> alerts = new ArrayList<>();

    public PeerAlertAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Inserts the batch at position and notifies only that range. A null or empty list changes
     * nothing and fires no notification. position must lie within 0..current size, or addAll
     * throws.
     */
    public void addAlerts(int position, ArrayList<PeerAlert> alerts) {
        if (!CollectionUtils.isEmpty(alerts)) {
            this.alerts.addAll(position, alerts);
            notifyItemRangeInserted(position, CollectionUtils.size(alerts));
        }
    }

    /**
     * A later call with the same identify replaces the earlier entry.
     */
    public void putUserInfo(String identify, PeerSimpleUserInfo userInfo) {
        if (userInfos == null) {
            userInfos = new HashMap<>();
        }
        userInfos.put(identify, userInfo);
    }

    public PeerAlert getFirstAlert() {
        return CollectionUtils.isNotEmpty(alerts) ? alerts.get(0) : null;
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    public PeerAlert getAlert(int position) {
        return CollectionUtils.size(alerts) > position ? alerts.get(position) : null;
    }

    public PeerSimpleUserInfo getUserInfo(String identify) {
        return userInfos == null ? null : userInfos.get(identify);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(R.layout.item_peer_alert, parent, listener);
    }

    public void bindAlert(CommonViewHolder holder, int position) {
        PeerAlert alert = alerts.get(position);
        PeerSimpleUserInfo userInfo = userInfos.get(alert.getIdentify());
        ImageLoader.fromUrl(userInfo.getPicture()).circleCrop()
                .placeholder((userInfo != null && userInfo.isFemale()) ? R.drawable.avatarf_80 : R.drawable.avatarm_80)
                .into((ImageView) holder.getView(R.id.iv_avatar));
        // A resource id of zero or below means the type has no text, so the row shows an empty
        // event line.
        int stringEventType = alert.getEventTypeStringRes();
        String stringContent = "";
        if (stringEventType > 0) {
            // Each format string takes different arguments. All take the nickname first.
            // a1c_decline adds the value and unit, and average_bg_decline adds the from and to
            // averages. Any other type leaves the text empty.
            switch (alert.getType()) {
                case "a1c_decline":
                    stringContent = String.format(holder.getResources().getString(stringEventType),
                            userInfo.getNickname(), alert.getA1cDeclineValue(), alert.getUnit());
                    break;
                case "average_bg_decline":
                    stringContent = String.format(holder.getResources().getString(stringEventType),
                            userInfo.getNickname(), alert.getAvgBgFrom(), alert.getAvgBgTo());
                    break;
                case "new_follower":
                case "new_comment":
                case "new_reply":
                    stringContent = String.format(holder.getResources().getString(stringEventType), userInfo.getNickname());
                    break;
            }
        }
        // The text is parsed as HTML, so format strings may carry markup.
        holder.setText(R.id.tv_event, ResourceUtils.fromHtml(stringContent));
        holder.setText(R.id.tv_time, alert.getFormattedCreatedAt());
        // Unread alerts get a pale grey background and read ones white.
        holder.setBackgroundColor(R.id.item_alert_layout,
                ContextCompat.getColor(holder.getContext(),
                        alert.isUnread() ? R.color.pale_grey : R.color.white));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlert((CommonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(alerts);
    }

}
