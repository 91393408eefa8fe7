/*
 * Tests MessageCache queries for one user, ME with id 1, against friend partners. store builds a
 * friend-type message whose content is m plus its message id, inserts it and returns the object,
 * so later updates on that object write back to the same row. The cache singleton is emptied
 * before each test.
 */
package com.h2.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalverex.h2.H2TestRunner;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat message cache: a conversation is the messages both ways between me and one partner.
 */
@RunWith(H2TestRunner.class)
public class MessageCacheTest {
    private static final long ME = 1;
    private MessageCache cache;

    @Before
    public void emptyCache() {
        RuntimeEnvironment.getApplication();
        cache = MessageCache.getInstance();
        cache.deleteAll();
    }

    private Message store(long messageId, long from, long to, long time) {
        Message message = new Message();
        message.setMessageId(messageId);
        message.setSenderId(from);
        message.setReceiverId(to);
        message.setType(Partner.Type.Friend.getKey());
        message.setContent("m" + messageId);
        message.setCreatedAt(new Date(time));
        cache.insert(message);
        return message;
    }

    @Test
    public void aFriendConversationHoldsBothDirectionsNewestFirst() {
        store(10, ME, 5, 1000);
        store(11, 5, ME, 2000);
        // Message 12 is between partner 6 and ME, so it is left out of the conversation with
        // partner 5.
        store(12, 6, ME, 3000);
        Partner friend = new Partner();
        friend.setPartnerId(5);
        friend.setType(Partner.Type.Friend.getKey());

        List<Message> conversation = cache.getMessagesByPartner(ME, friend);
        assertEquals(2, conversation.size());
        // Newest first: message 11 at 2000 precedes message 10 at 1000.
        assertEquals("m11", conversation.get(0).getContent());
        assertEquals(Long.valueOf(11), cache.getLatestMessage(ME, friend.getType(), 5L).getMessageId());
        // Before 2000 leaves only message 10, so the bound is exclusive; message 11 is at exactly
        // 2000.
        assertEquals(1, cache.getMessagesBefore(ME, friend.getType(), 5, new Date(2000)).size());
    }

    @Test
    public void unreadAndFormQueriesMatchTheStoredStatusAndAttribute() {
        Message unread = store(20, 5, ME, 1000);
        unread.setStatus(Message.Status.Unread);
        Message form = store(21, 5, ME, 2500);
        form.setStatus(Message.Status.Sent);
        form.setAttribute(Message.Attribute.InteractiveForm);
        form.setIsValid(false);
        // Status and attribute were set after the insert, so update is needed before the queries
        // can see them.
        cache.update(unread);
        cache.update(form);

        // Both messages come from partner 5, but only message 20 still has Unread status.
        List<Message> stillUnread = cache.getUnreadMessages(ME, Partner.Type.Friend.getKey(), 5);
        assertEquals(1, stillUnread.size());
        assertEquals(Message.Status.Unread, stillUnread.get(0).getStatus());
        assertEquals(Long.valueOf(21), cache.getUnvalidatedInteractiveForms().get(0).getMessageId());
        // The form is found from the date 2000 although it was created at 2500, so no exact
        // timestamp is needed. The attribute must still match, as the Sticker lookup returning
        // null shows.
        assertEquals(form.getId(), cache.getMessageByContentAt("m21", new Date(2000), Message.Attribute.InteractiveForm).getId());
        assertNull(cache.getMessageByContentAt("m21", new Date(2000), Message.Attribute.Sticker));
    }
}
