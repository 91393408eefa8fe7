/*
 * Renders pending invitations in a list and sends the user's answer to each one. getView reuses
 * rows through a holder stored in the view tag. It fills in the inviter's name, avatar and peer
 * hint, and attaches fresh click listeners bound to that row's invitation. The accept and decline
 * listeners open confirmation dialogs whose Yes buttons call respondToInvitation. That method
 * posts the answer through H2Api while a progress dialog is shown, or reports that the network is
 * offline; tapping the row itself opens a peer profile.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.util.DialogHelper;
import com.h2.image.ImageLoader;
import com.h2.model.db.Invitation;
import com.h2.util.NetworkUtils;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class InvitationAdapter extends ArrayAdapter<Invitation> {

    /**
     * Package-visible so that the click listeners can build dialogs and log analytics with it.
     */
    Context context;
    private LayoutInflater inflater;
    private List<Invitation> invitations;

    public InvitationAdapter(Context context, int resource, List<Invitation> objects) {
        super(context, resource, objects);
        this.invitations = objects;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitationAdapter$ViewHolder holder = null;
        // A new row is inflated only when the list passes none to recycle; its holder goes into
        // the tag so that later calls skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pending_partner_item, null);
            holder = new InvitationAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InvitationAdapter$ViewHolder) convertView.getTag();
        }

        Invitation pendingFriend = getItem(position);

        if (pendingFriend != null) {
            String name = null;
            // With no nickname only the name is shown; otherwise the name and nickname fill the
            // partner_name_with_nickname format string.
            if (TextUtils.isEmpty(pendingFriend.getInviterNickname())) {
                name = pendingFriend.getInviterName();
            } else {
                name = String.format(ResourceUtils.getString(R.string.partner_name_with_nickname), pendingFriend.getInviterName(),
                        TextUtils.isEmpty(pendingFriend.getInviterNickname()) ? "" : pendingFriend.getInviterNickname());
            }
            holder.partnerName.setText(name);
        }

        // Both the placeholder and the fallback avatar depend on gender: an empty string or male
        // gives avatarm_80, and any other value, including null, gives avatarf_80.
        if (!TextUtils.isEmpty(pendingFriend.getPictureUrl())) {
            String pictureURL = pendingFriend.getPictureUrl().replace("localhost", "192.168.0.116");
            ImageLoader.fromUrl(pictureURL).circleCrop()
                    .placeholder(("".equals(pendingFriend.getInviterGender()) || "male".equals(pendingFriend.getInviterGender())) ?
                            R.drawable.avatarm_80
                            : R.drawable.avatarf_80)
                    .into(holder.head);
        } else {
            ImageLoader.fromResource(("".equals(pendingFriend.getInviterGender()) || "male".equals(pendingFriend.getInviterGender())) ? R.drawable.avatarm_80
                    : R.drawable.avatarf_80).into(holder.head);
        }

        holder.mPeerHintIV.setVisibility(pendingFriend != null && pendingFriend.isPeerEnabled() ? View.VISIBLE : View.GONE);

        // Listeners are recreated on every bind so that a recycled row never acts on the
        // invitation it showed before.
        holder.root.setOnClickListener(new InvitationRootClickListener(this, pendingFriend));
        holder.declineButton.setOnClickListener(new DeclineClickListener(this, pendingFriend));
        holder.acceptButton.setOnClickListener(new AcceptClickListener(this, pendingFriend));

        return convertView;
    }

    /**
     * answer is true to accept and false to decline. When offline, only a message is shown and
     * nothing is sent; otherwise the success and error listeners receive this adapter and the
     * progress dialog opened here.
     */
    public void respondToInvitation(Invitation pendingFriend, boolean answer) {
        if ((!NetworkUtils.isNetworkAvailable(getContext()))) {
            DialogHelper.showMessage(getContext(), getContext().getResources().getString(R.string.notice_network_offline));
        } else {

            SyncProgressDialog progressDialog = SyncProgressDialog.showDialog(getContext(), "", getContext().getString(R.string.loading));
            H2Api.respondInviteWithListener(getContext(), pendingFriend.getInviteCode(), answer,
                    new InvitationSuccessListener(this, progressDialog),
                    new InvitationErrorListener(this, progressDialog));

        }
    }

}
