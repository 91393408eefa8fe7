/*
 * Guava predicate that passes only messages that are not yet in the fragment's messages list and
 * that belong to the current chat partner. A partner whose type is not clinic, coach or friend
 * matches no message.
 */
package com.h2.fragment;

import com.google.common.base.Predicate;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;

class ChatPartnerMessageFilter implements Predicate<Message> {
  final H2ChatFragment fragment;

  ChatPartnerMessageFilter(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean apply(Message message) {
    boolean isForPartner = false;
    // contains uses Message.equals, so a message already shown is rejected before any id is
    // compared.
    if (!this.fragment.messages.contains(message)) {
      // clinic and coach chats match on the clinic id, friend chats on sender or receiver
      if ((!this.fragment.chatPartner.isTypeEquals(Partner.Type.Clinic)) && (!this.fragment.chatPartner.isTypeEquals(Partner.Type.Coach))) {
        // Ids are compared as long values; for example, friend partner 42 matches a message whose
        // receiverId is 42, whatever its senderId.
        if (this.fragment.chatPartner.isTypeEquals(Partner.Type.Friend)
            && (this.fragment.chatPartner.getPartnerId().longValue() == message.getReceiverId().longValue()
            || this.fragment.chatPartner.getPartnerId().longValue() == message.getSenderId().longValue())) {
          isForPartner = true;
        }
      } else {
        isForPartner = this.fragment.chatPartner.getPartnerId().longValue() == message.getClinicId().longValue();
      }
    }
    return isForPartner;
  }
}
