/*
 * Fills partner list rows from Partner records: an avatar, a peer hint icon, an unread badge, the
 * display name with a clinic marker, and a preview and time of the latest message. Rows are
 * recycled through a PartnerAdapter$ViewHolder kept in the view tag, and every value is set
 * through the holder's setters. The preview text depends on the kind of message and on whether the
 * current account sent it.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.model.User;
import com.h2.AccountManager;
import com.h2.image.ImageLoader;
import com.h2.model.db.Message;
import com.h2.model.db.Message.Attribute;
import com.h2.model.db.Partner;
import com.h2.model.db.Partner.Type;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Date;
import java.util.List;

/**
 * Custom Arrayadapter for partners list.
 */
public class PartnerAdapter extends ArrayAdapter<Partner> {

    /**
     * Used to load the preview strings for sticker, voice and photo messages.
     */
    private Context context;
    private List<Partner> partners;
    private LayoutInflater inflater;

    public PartnerAdapter(Context context, int textViewResourceId, List<Partner> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.partners = objects;    
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartnerAdapter$ViewHolder holder = null;
        // Inflated only when no recycled row is passed in; the holder is stored in the tag so that
        // later binds reuse its views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.partner_item, null);
            holder = new PartnerAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PartnerAdapter$ViewHolder) convertView.getTag();
        }
        Partner partner = getItem(position);
        // Clinics always load their picture URL, with ic_h_2 as placeholder for the H2 clinic and
        // ic_clinic for others. Other partners load a non-empty picture with a gender placeholder.
        // With no picture or no partner, only the gender avatar is shown: an empty or male gender
        // gives avatarm_80, anything else avatarf_80.
        if (partner != null && partner.isClinic()) {
            ImageLoader.fromUrl(partner.getPictureUrl()).circleCrop()
                    .placeholder(partner.isH2Clinic() ? R.drawable.ic_h_2 : R.drawable.ic_clinic)
                    .into(holder.mHead);
        } else if (partner != null && !TextUtils.isEmpty(partner.getPictureUrl())) {
            String pictureURL = partner.getPictureUrl().replace("localhost", "192.168.0.116");
            ImageLoader.fromUrl(pictureURL).circleCrop()
                    .placeholder(("".equals(partner.getGender()) || "male".equals(partner.getGender())) ?
                            R.drawable.avatarm_80 : R.drawable.avatarf_80)
                    .into(holder.mHead);
        } else {
            ImageLoader.fromResource(
                    (partner == null || "".equals(partner.getGender()) || "male".equals(partner.getGender())) ? R.drawable.avatarm_80
                    : R.drawable.avatarf_80).into(holder.mHead);
        }

        // Set peer hint indicator visibility
        holder.setPeerHintVisibility(partner != null && partner.isPeerEnabled() ? View.VISIBLE : View.GONE);

        // The badge appears for a non-null, non-zero count and is capped at two digits, so 5 shows
        // as 5 and 150 as 99; null or 0 hides it.
        if (partner != null && partner.getUnreadCount() != null && partner.getUnreadCount() != 0) {
            if (partner.getUnreadCount() > 99) {
                holder.setUnreadVisibility(View.VISIBLE);
                holder.setUnreadText("99");
            } else {
                holder.setUnreadVisibility(View.VISIBLE);
                holder.setUnreadText(String.valueOf(partner.getUnreadCount()));
            }
        } else {
            holder.setUnreadVisibility(View.GONE);
        }

        // A friend with no nickname, or whose nickname equals the first name ignoring case, is
        // shown by full name only; otherwise the full name and nickname fill
        // partner_name_with_nickname. Partner types other than clinic and Friend set neither the
        // name nor the clinic indicator here.
        if (partner != null) {
            if (partner.isClinic()) {
                holder.setPartnerName(partner.getName());
                // show clinic partner indicator
                holder.setClinicVisibility(View.VISIBLE);
            } else if (partner.isTypeEquals(Partner.Type.Friend)) {
                holder.setPartnerName(TextUtils.isEmpty(partner.getNickname()) ? partner.getFullName()
                        : partner.getNickname().equalsIgnoreCase(partner.getFirstName()) ? partner.getFullName() : String
                                .format(ResourceUtils.getString(R.string.partner_name_with_nickname), partner.getFullName(), partner.getNickname()));
                holder.setClinicVisibility(View.GONE);
            }
        }
        Message latestMessage = partner == null ? null : partner.getLatestMessage();
        if (latestMessage != null) {

            final User user = AccountManager.getInstance().getCurrentUser();
            // fromMe is false when no user is signed in, so the preview then uses the received
            // wording.
            boolean fromMe = user != null && latestMessage.getSenderId() == user.getId();

            // Plain and interactive-form messages show their raw content, and sticker, audio and
            // photo messages show a fixed sent or received phrase. Any other kind shows its
            // content with the HTML parsed to plain text. If that content is empty or parsing
            // returns null, the preview is left as it was.
            if (latestMessage.getAttribute() == Message.Attribute.RawMessage || latestMessage.getAttribute() == Message.Attribute.InteractiveForm) {
                holder.setLatestMessage(latestMessage.getContent());
            } else if (latestMessage.getAttribute() == Message.Attribute.Sticker) {
                holder.setLatestMessage(context.getString(fromMe ? R.string.sent_sticker : R.string.received_sticker));
            } else if (latestMessage.getAttribute() == Message.Attribute.Audio) {
                holder.setLatestMessage(context.getString(fromMe ? R.string.sent_voice : R.string.received_voice));
            } else if (latestMessage.getAttribute() == Message.Attribute.Photo) {
                holder.setLatestMessage(context.getString(fromMe ? R.string.sent_photo : R.string.received_photo));
            } else if (!TextUtils.isEmpty(latestMessage.getContent())) {
                if (ResourceUtils.fromHtml(latestMessage.getContent()) != null) {
                    holder.setLatestMessage(ResourceUtils.fromHtml(latestMessage.getContent()).toString());
                }
            }
            if (latestMessage.getCreatedAt() != null) {
                holder.setLatestMessageTime(latestMessage.getCreatedAt());
            } else {
                holder.setLatestMessageTime((Date) null);
            }
        } else {
            // With no partner or no message, both the preview and the time are cleared so that
            // recycled rows show nothing stale.
            holder.setLatestMessage("");
            holder.setLatestMessageTime((Date) null);
        }
        return convertView;
    }
}
